/*
 * Runs the app's main screen: on creation it records screen metrics, builds the MainView,
 * registers it as an observer of the shared weather and environment data, and requests data for
 * the stored city id. Most getters read the current city id from SettingHelper on each call and
 * pass it to those data objects. A speak toggle builds a spoken weather and air-quality report for
 * TextToSpeech, while the Scanner handler polls until playback ends and then clears the speaking
 * flag. Clicks on monitoring sites open detail screens chosen by site type, and onInit checks the
 * installed TTS engines and may offer a download dialog.
 */
package cn.mivino.android.tzdp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Toast;

import cn.mivino.android.tzdp.city.SearchCityActivity;
import cn.mivino.android.tzdp.download.DownloadService;
import cn.mivino.android.tzdp.entity.MenuListInfo;
import cn.mivino.android.tzdp.entity.NoticeInfo;
import cn.mivino.android.tzdp.env.AbstractEnvPoint;
import cn.mivino.android.tzdp.env.HcEnvData;
import cn.mivino.android.tzdp.env.SiteSourceActivity;
import cn.mivino.android.tzdp.env.WaterSiteActivity;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.env.aqi.AirSiteInfo;
import cn.mivino.android.tzdp.env.aqi.EnvSiteActivity;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterEnvInfo;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterSiteInfo;
import cn.mivino.android.tzdp.env.gassource.GasSourceEnvInfo;
import cn.mivino.android.tzdp.env.gassource.GasSourceSiteInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterEnvInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterSiteInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceEnvInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteInfo;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.sql.SettingHelper;
import cn.mivino.android.tzdp.warning.WarningInfo;
import cn.mivino.android.tzdp.weather.WeatherCityInfo;
import cn.mivino.android.tzdp.weather.WeatherData;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends HcBaseActivity implements TextToSpeech.OnInitListener {

	private static final String TAG = "MainActivity#";

	/**
	 * Poll interval of the Scanner while speech is playing, in milliseconds (10,000 ms).
	 */
	private static final int HANDLER_TIME = 10 * 1000;

	/**
	 * True while a report is being spoken or queued; speak() toggles it, and the Scanner clears it
	 * once the engine stops speaking.
	 */
	private boolean isSpeek = false;

	private DisplayMetrics mMetrics;

	private HcDrawerView mDrawerView;

	private Display mDisplay;

	/**
	 * Air-quality labels from a string array, indexed by the 0..6 result of getQualite.
	 */
	private String[] arrqStr;

	private Scanner mScanner;

	private TextToSpeech mSpeech;

	/**
	 * Static, so the static getViewPage can reach it without an instance; it is set to null in
	 * onDestroy.
	 */
	private static MainView mMainView;

	private HcEnvData mEnvData;

	private WeatherCityInfo mWeatherInfo;

	private WeatherData mWeatherData;

	private DownloadService service;

	/**
	 * The download link that getDownload opens when showDownloadDialog is called with isFour true.
	 */
	private static final String URL_PATH = "http://pan.baidu.com/share/link?shareid=100001&uk=1000000001";

	/**
	 * The download link that getDownload opens when isFour is false.
	 */
	private static final String URL_PATH23 = "http://pan.baidu.com/share/link?shareid=100002&uk=1000000001";

	/**
	 * Age limit for weather data before speech() adds a stale-data warning: 1000*60*60*2 =
	 * 7,200,000 ms, or two hours.
	 */
	public static final int SPEEK_UPDATE_TIME = 1000 * 60 * 60 * 2;

	private AirEnvInfo mAirInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen density and width are saved to SettingHelper before the layout is inflated, so
		// other screens can read them later.
		mDisplay = getWindowManager().getDefaultDisplay();
		mMetrics = new DisplayMetrics();
		mDisplay.getMetrics(mMetrics);
		SettingHelper.setScreenMetrics(MainActivity.this, mMetrics.density);
		SettingHelper.setScreenWidth(MainActivity.this, mDisplay.getWidth());
		setContentView(R.layout.activity_main);
		mDrawerView = ((HcDrawerView) findViewById(R.id.main_drawer_view));
		isSpeek = false;
		mScanner = new Scanner();
		// The speech engine is taken from the application rather than created here; onDestroy
		// still stops and shuts it down.
		mSpeech = HcApplication.getSpeech(this);
		arrqStr = getResources().getStringArray(R.array.qualite);
		// Both data objects are shared instances, so observers added here stay attached after this
		// activity ends unless onDestroy removes them.
		mWeatherData = WeatherData.getWeatherData();
		mEnvData = HcEnvData.getEnvData();
		// Sets the city on MainView's static field before the view is constructed.
		MainView.setCityID(SettingHelper.getCityId(this));
		SearchCityActivity.titname = SettingHelper.getCityName(this);
		mMainView = new MainView(this, null);
		mDrawerView.setOnClickListener(mMainView,
				R.id.drawer_second_right_btn);
		// Must come after the data objects are fetched, because addObserver registers the view on
		// both of them.
		this.addObserver(mMainView);
		// Requests weather and environment data for the stored city; results reach mMainView
		// through the observers registered just above.
		updateData();
		LayoutInflater.from(this).inflate(R.layout.newdrink_layout, null);
		startService(new Intent(this, DownloadService.class));
		LOG.Debug(MainActivity.TAG + "it is onCreate!");
		Toast.makeText(this, "oncreate", Toast.LENGTH_SHORT);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Jumps to the last page of the main view whenever the activity is brought back with a new
		// intent.
		mMainView.setViewPage(mMainView.getPagesize() - 1);
	}

	public void onResponseFail() {
	}

	@Override
	public void onResponse(CMYJSONObject json) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		LOG.Debug(MainActivity.TAG + "it is onResume!");
		Toast.makeText(this, "onResume", Toast.LENGTH_SHORT);
		mMainView.changePages();
		hideMenu();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Dispatch for drawer clicks: the title opens city search, and the second right button toggles
	 * the spoken report.
	 */
	public void startAction(int id) {
		switch (id) {
		case R.id.drawer_title:
			launchCity();
			break;
		case R.id.drawer_second_right_btn:
			speak();
			break;
		}
	}

	private void launchCity() {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, SearchCityActivity.class);
		startActivity(intent);
		// The activity finishes itself here, so the main screen is rebuilt from onCreate when the
		// user returns from city search.
		this.finish();
	}

	/**
	 * Returns true only when there is an active, connected network; when there is none it also
	 * shows the network-error toast before returning false.
	 */
	public static boolean isNetWorkAvailable(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		connected = networkInfo != null && networkInfo.isConnected();
		if (!connected) {
			HcUtil.showToast(context,
					context.getResources().getString(R.string.network_error));
		}
		return connected;
	}

	/**
	 * Same check as the Context version, but it uses the application context for both the system
	 * service and the toast.
	 */
	public static boolean isNetWorkAvailable() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) HcApplication
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		connected = networkInfo != null && networkInfo.isConnected();
		if (!connected) {
			HcUtil.showToast(
					HcApplication.getContext(),
					HcApplication.getContext().getResources()
							.getString(R.string.network_error));
		}
		return connected;
	}

	@Override
	protected void onDestroy() {
		// All observers are dropped from the shared weather data, then the city data singleton is
		// re-added so it keeps receiving weather updates after this screen is gone.
		if (mWeatherData != null) {
			mWeatherData.deleteObservers();
			mWeatherData.addObserver(cn.mivino.android.tzdp.city.HcCityData.getInstence());
			mWeatherData = null;
		}
		if (mEnvData != null) {
			mMainView.cleanObserver();
			mEnvData.deleteObserver(mMainView);
			mEnvData = null;
		}
		if (mMainView != null) {
			mMainView = null;
		}
		// Stops any pending Scanner poll so no message reaches the handler after destruction.
		mScanner.pause();
		MainActivity.cleantemp(this);
		super.onDestroy();
		if (mSpeech != null) {
			mSpeech.stop();
			mSpeech.shutdown();
		}
	}

	/**
	 * Deletes the two WebView database files kept by the given context.
	 */
	public static void cleantemp(Context context) {
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
	}

	/**
	 * Registers one observer on both the weather and the environment data; both fields must
	 * already be set, as onCreate ensures.
	 */
	public void addObserver(Observer obs) {
		this.mWeatherData.addObserver(obs);
		this.mEnvData.addObserver(obs);
	}

	public void addObserver(Observer obs, Observable obi) {
		obi.addObserver(obs);
	}

	public WeatherCityInfo getWeatherInfo() {
		// Like the other getters below, it reads the city id on each call, so a city change in
		// settings is picked up at once.
		return mWeatherData.getWeatherInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public WarningInfo getWarningInfo() {
		return mWeatherData.getWarningInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public AirEnvInfo getAirEnvInfo() {
		return this.mEnvData.getAirSiteList(SettingHelper
				.getCityId(MainActivity.this));
	}

	public AirEnvInfo getReAirEnvInfo() {
		return this.mEnvData.getReAirSiteList(SettingHelper
				.getCityId(MainActivity.this));
	}

	public MenuListInfo getMenuListInfo() {
		return mEnvData.requstMenuListInfo();
	}

	public NoticeInfo getNoticeInfo(int way, int startNum, int endNum,
			String mid) {
		return mEnvData.requstNoticeInfo(way, startNum, endNum, mid);
	}

	public void getCityRank(String cityId) {
		this.mEnvData.getAllCityRank(MainActivity.this);
	}

	public void getCityRank() {
		this.mEnvData.getAllCityRank(MainActivity.this);
	}

	public void addWeatherObserver(Observer obj) {
		mWeatherData.addObserver(obj);
	}

	public void addEnvObserver(Observer obj) {
		mEnvData.addObserver(obj);
	}

	private void hideMenu() {
		mMainView.hideDrawMenu();
	}

	public DrinkWaterEnvInfo getDrinkWaterEnvInfo() {
		return this.mEnvData.getDrinkWaterEnvInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public SurfaceWaterEnvInfo getSurfaceWaterEnvInfo() {
		return this.mEnvData.getSurfaceWaterEnvInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public WaterSourceEnvInfo getWaterSourceInfo() {
		return this.mEnvData.getWaterSourceInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public GasSourceEnvInfo getGasSourceInfo() {
		return this.mEnvData.getGasSourceInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public DrinkWaterEnvInfo getReDrinkWaterEnvInfo() {
		return this.mEnvData.getReDrinkWaterEnvInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public SurfaceWaterEnvInfo getReSurfaceWaterEnvInfo() {
		return this.mEnvData.getReSurfaceWaterEnvInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public WaterSourceEnvInfo getReWaterSourceInfo() {
		return this.mEnvData.getReWaterSourceInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	public GasSourceEnvInfo getReGasSourceInfo() {
		return this.mEnvData.getReGasSourceInfo(SettingHelper
				.getCityId(MainActivity.this));
	}

	/**
	 * Starts fresh requests for the stored city; observers are notified by the data objects, not
	 * by a return value.
	 */
	public void updateData() {
		String cityid = SettingHelper.getCityId(MainActivity.this);
		mWeatherData.updateCityData(cityid);
		mEnvData.requestEnv(cityid);
	}

	/**
	 * The site is first stored in the environment data, where the detail screen can find it; the
	 * type code passed on is 1 for drinking water, 2 for surface water, 3 for water sources and 4
	 * for gas sources, while air sites use their own screen with no code.
	 */
	public void setClickSite(AbstractEnvPoint site) {
		mEnvData.setClickSite(site);
		if (site instanceof AirSiteInfo) {
			startAirSiteActivity();
		} else if (site instanceof DrinkWaterSiteInfo) {
			startWaterSiteActivity(1);
		} else if (site instanceof SurfaceWaterSiteInfo) {
			startWaterSiteActivity(2);
		} else if (site instanceof GasSourceSiteInfo) {
			startSiteSourceActivity(4);
		} else if (site instanceof WaterSourceSiteInfo) {
			startSiteSourceActivity(3);
		}
	}

	private void startAirSiteActivity() {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, EnvSiteActivity.class);
		this.startActivity(intent);
	}

	private void startWaterSiteActivity(int type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.setClass(MainActivity.this, WaterSiteActivity.class);
		this.startActivity(intent);
	}

	private void startSiteSourceActivity(int type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.setClass(MainActivity.this, SiteSourceActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Ignores positions at or past the indicator's item count, so an out-of-range page is never
	 * sent to the view.
	 */
	public void setViewPage(int pagePosition) {
		if (pagePosition < HcIndicateView.mTotalItems)
			mMainView.setViewPage(pagePosition);
	}

	@SuppressLint("HandlerLeak")
	private class Scanner extends Handler {

		/**
		 * Sends a message only if none is queued, so repeated calls never start parallel polling
		 * loops.
		 */
		void resume() {
			// 如果scanner没有运行，把 scanner加入到消息队列中（避免阻塞UI线程）
			if (!this.hasMessages(0)) {
				// 发送以message
				this.sendEmptyMessage(0);
			}
		}

		void pause() {
			// 暂停时删除所有回调消息
			this.removeMessages(0);
		}

		@Override
		public void handleMessage(Message msg) {
			// Each tick either ends the loop or schedules the next tick in 10 s. The loop ends
			// when speaking was turned off, or when the engine has gone quiet, in which case
			// isSpeek is cleared so the next speak() starts a new report.
			if (!isSpeek) {
				pause();
			} else {
				if (mSpeech != null && !mSpeech.isSpeaking()) {
					isSpeek = false;
					pause();
				} else {
					this.sendEmptyMessageDelayed(0, HANDLER_TIME);
				}
			}

		}
	}

	@Override
	public void onInit(int status) {
		LOG.Debug("Main activity onInit! status = " + status);
		// Only when the default engine is one specific package does it go on; then, depending on
		// HcApplication.sdkVersion(), it checks for one of two replacement engines, offers the
		// download dialog if it is missing, and otherwise asks the user to pick the engine in
		// system settings when it is not the default.
		if (mSpeech != null) {
			String tts = mSpeech.getDefaultEngine();
			LOG.Debug("engine = " + tts);
			if (tts == null || !tts.equals("com.svox.pico")) {
			} else {
				if (!HcApplication.sdkVersion()) {
					if (!isEngineInstalled()) {
						showDownloadDialog(false);
					} else if (!tts.equals("com.king.envtts")) {
						Toast.makeText(getApplicationContext(), "请到系统设置里面设置TTS引擎！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (!isEngineInstalled("com.iflytek.tts")) {
						showDownloadDialog(true);
					} else if (!tts.equals("com.iflytek.tts")) {
						Toast.makeText(getApplicationContext(), "请到系统设置里面设置TTS引擎！", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		}
	}

	/**
	 * Looks for an activity answering the TTS start-engine action in one fixed package; it returns
	 * true on the first match and false when none of the resolved activities belong to that
	 * package.
	 */
	private boolean isEngineInstalled() {
		Intent intent = new Intent("android.intent.action.START_TTS_ENGINE");
		ResolveInfo[] arr = new ResolveInfo[0];
		boolean flag = false;
		PackageManager pm = getPackageManager();
		for (ResolveInfo engine : pm.queryIntentActivities(intent, 0).toArray(
				arr)) {
			if (engine.activityInfo.packageName.equals("com.king.envtts")) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns true only when exactly one TTS service resolves in the named package and it carries
	 * service info; a null name returns false.
	 */
	private boolean isEngineInstalled(String name) {
		boolean retval = false;
		if (name != null) {
			PackageManager pm = getPackageManager();
			Intent intent = new Intent("android.intent.action.TTS_SERVICE");
			intent.setPackage(name);
			// 查询指定包名的TTS引擎服务
			List<ResolveInfo> list = pm.queryIntentServices(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (list != null) {
				if (list.size() == 1)// 安装了指定包名的引擎
				{
					retval = (list.get(0).serviceInfo != null);
				}
			}
		}
		return retval;
	}

	/**
	 * The dialog cannot be dismissed by Back or an outside tap, so the user must pick a button. OK
	 * starts the download only when a network is present, otherwise it shows a toast, and either
	 * way the dialog closes.
	 */
	private void showDownloadDialog(final boolean isFour) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		builder.setMessage(this.getResources().getString(R.string.download_title));

		builder.setCancelable(false);
		builder.setPositiveButton(this.getResources().getString(R.string.set_alarm_ok_btn),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isNetWorkAvailable(getApplicationContext())) {
							getDownload(isFour);
						} else {
							Toast.makeText(getApplicationContext(), "网络不可用！",
									Toast.LENGTH_SHORT).show();
						}
						dialog.cancel();
					}
				});

		builder.setNegativeButton(this.getResources().getString(R.string.set_alarm_canel_btn),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog downAlert = builder.create();
		downAlert.show();
	}

	/**
	 * Opens the chosen link in a viewer activity with request code 0. The result code is still
	 * passed through onActivityResult.
	 */
	private void getDownload(boolean isFour) {

		Uri marketUri = null;
		if (isFour)
			marketUri = Uri.parse(URL_PATH);
		else
			marketUri = Uri.parse(URL_PATH23);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		this.startActivityForResult(marketIntent, 0);

	}

	/**
	 * Loads the period-of-day labels into the shared HcApplication cache on the first call, then
	 * indexes them by the current hour.
	 */
	public static String getAM_PM(Context context) {
		if (HcApplication.mAmPm == null) {
			HcApplication.mAmPm = context.getResources().getStringArray(
					R.array.am_pm);
		}
		return HcApplication.mAmPm[getAM_PM()];
	}

	/**
	 * The hour bands below are inclusive and together cover 0..23. Each later pair gives the hours
	 * in which configSpeech adds one optional item to the report.
	 */
	private static final int MORNINT_START = 5;
	private static final int MORNINT_END = 10;
	private static final int NOON_START = 11;
	private static final int NOON_END = 12;
	private static final int AFTERNOON_START = 13;
	private static final int AFTERNOON_END = 18;
	private static final int NIGHT_START = 19;
	private static final int NIGHT_END = 23;
	private static final int NIGHT_START_02 = 0;
	private static final int NIGHT_END_02 = 4;

	private static final int CL_START_TIME = 0;
	private static final int CL_END_TIME = 7;

	private static final int ZWX_START_TIME = 0;
	private static final int ZWX_END_TIME = 17;

	private static final int LY_START_TIME = 0;
	private static final int LY_END_TIME = 14;

	private static final int GJ_START_TIME = 9;
	private static final int GJ_END_TIME = 22;

	/**
	 * Maps the current hour to a period index: hour 8 gives 0, 12 gives 1, 15 gives 2, 21 gives 3
	 * and 3 gives 4; -1 is returned only for an hour outside 0..23.
	 */
	private static int getAM_PM() {
		int hour = HcUtil.getHour();
		int i = -1;
		if (MORNINT_START <= hour && hour <= MORNINT_END) {
			i = 0;
		} else if (NOON_START <= hour && hour <= NOON_END) {
			i = 1;
		} else if (AFTERNOON_START <= hour && hour <= AFTERNOON_END) {
			i = 2;
		} else if (NIGHT_START <= hour && hour <= NIGHT_END) {
			i = 3;
		} else if (NIGHT_START_02 <= hour && hour <= NIGHT_END_02) {
			i = 4;
		}
		return i;
	}

	/**
	 * Appends the report's closing part to sb. Optional items whose hour band contains the current
	 * hour are collected first in allSb; at hour 8, for example, the 0..17 and 0..14 bands apply
	 * but 0..7 and 9..22 do not. After that come the opening phrase, any festival greeting, those
	 * items, and tomorrow's weather when at least two days are present.
	 */
	public static void configSpeech(WeatherCityInfo info, StringBuilder sb,
			Context context) {
		StringBuilder allSb = new StringBuilder();
		int hour = HcUtil.getHour();
		LOG.D("Main #it is in configSpeech hour = " + hour);
		if (CL_START_TIME <= hour && hour <= CL_END_TIME) {
			LOG.D(" CL = " + info.getCL());
			if (!TextUtils.isEmpty(info.getCL())) {
				allSb.append(context.getResources().getString(R.string.city_zs_cl, info.getCL()));
			}
		}

		if (ZWX_START_TIME <= hour && hour <= ZWX_END_TIME) {
			LOG.D(" ZWX = " + info.getZWX());
			if (!TextUtils.isEmpty(info.getZWX()))
				allSb.append(HcApplication.mZWX[getZwx(info.getZWX())]);
		}

		if (LY_START_TIME <= hour && hour <= LY_END_TIME) {
			LOG.D(" LY = " + info.getLY());
			if (!TextUtils.isEmpty(info.getLY())) {
				allSb.append(context.getResources().getString(R.string.city_zs_ly, info.getLY()));
			}
		}

		if (GJ_START_TIME <= hour && hour <= GJ_END_TIME) {
			LOG.D(" GJ = " + info.getLVY());
			if (!TextUtils.isEmpty(info.getLVY())) {
				allSb.append(context.getResources().getString(R.string.city_zs_lvy, info.getLVY()));
			}
		}

		if (info.getDaysWeather().size() > 0) {
			WeatherCityInfo.DayInfo today = info.getDaysWeather().get(0);
			// A rain reminder is added when today's weather text contains the character for rain.
			if (today.getWeather().contains("雨")) {
				allSb.append(context.getResources().getString(R.string.speek_rain));
			}
		}
		sb.append(context.getResources().getString(R.string.speek_start));
		int position = HcUtil.getFestival();
		if (position != -1) {
			sb.append(HcApplication.mFestival[position]);
		}
		if (allSb.length() > 0)
			sb.append(allSb.toString());
		if (info.getDaysWeather().size() >= 2) {
			WeatherCityInfo.DayInfo tomorrow = info.getDaysWeather().get(1);
			sb.append("明天天气，" + tomorrow.getWeather() + ",");
			sb.append(tomorrow.getLowTemp() + "到" + tomorrow.getHighTemp() + "。");
		}
	}

	/**
	 * Order matters here: "最弱" is tested before the exact "弱", and the exact "强" before containing
	 * "很强". Any other text, including a medium level, falls back to index 2.
	 */
	private static int getZwx(String zwx) {
		if (zwx.contains("最弱")) {
			return 0;
		} else if (zwx.equals("弱")) {
			return 1;
		} else if (zwx.equals("强")) {
			return 3;
		} else if (zwx.contains("很强")) {
			return 4;
		}
		return 2;
	}

	/**
	 * Stops any current speech and starts the Scanner before building the text, so polling covers
	 * the new utterance.
	 */
	private void speech() {
		if (mSpeech != null) {
			mSpeech.stop();
			mScanner.resume();
			String cityName = SettingHelper.getCityName(getApplicationContext());
			String cityId = SettingHelper.getCityId(getApplicationContext());
			LOG.D(cityName);
			StringBuilder sb = new StringBuilder();
			mWeatherInfo = mWeatherData.getWeatherInfo(cityId);
			mAirInfo = mEnvData.getAirEnvInfo(cityId);
			if (mWeatherInfo != null) {
				// Uses the absolute difference, so a last-update time in the future is also
				// measured as age.
				long time = Math.abs(System.currentTimeMillis()
						- mWeatherInfo.getLastTime());
				if (time >= SPEEK_UPDATE_TIME) {
					sb.append("您的天气数据已经超过2小时未更新，请更新最新数据！");
				}
				if (mWeatherInfo.getDaysWeather().size() > 0) {
					WeatherCityInfo.DayInfo tonight = mWeatherInfo.getDaysWeather().get(0);
					// The period prefix is added only when the hour maps to a valid index.
					if (MainActivity.getAM_PM() != -1)
						sb.append(HcApplication.mAmPm[MainActivity.getAM_PM()]);
					sb.append(cityName);
					sb.append(this.getResources().getString(R.string.city_date,
							HcUtil.getDate(mWeatherInfo.getLastTime()), HcUtil
									.getUpdateTime(mWeatherInfo.getPublished())));
					sb.append(tonight.getWeather() + ",");
					sb.append(tonight.getWind() + ",");
					sb.append("湿度" + mWeatherInfo.getSD() + ",");
					sb.append(tonight.getLowTemp() + "到" + tonight.getHighTemp());
				}

			}

			if (mAirInfo != null) {
				sb.append(this.getResources().getString(R.string.city_aqi,
						mAirInfo.getAqi()));
				sb.append(this.getResources().getString(R.string.city_qualite,
						arrqStr[getQualite(mAirInfo.getAqi())]));
				// The cached weather and air objects are cleared after use, so each report reads
				// fresh data.
				mAirInfo = null;
			}
			if (mWeatherInfo != null) {
				configSpeech(mWeatherInfo, sb, getApplicationContext());
				mWeatherInfo = null;
			}
			if (SettingHelper.getWarning(getApplicationContext())) {
			}
			// When neither weather nor air data produced any text, a fallback phrase is spoken
			// instead, followed by the closing phrase.
			if (sb.length() == 0) {
				sb.append(this.getResources().getString(R.string.speek));
			}
			sb.append("播报完毕！");
			// Any earlier utterance was stopped at the start of this method, so the queue holds
			// only this text.
			mSpeech.speak(sb.toString(), TextToSpeech.QUEUE_ADD, null);
		}
	}

	/**
	 * Toggles the report. When isSpeek was still true but the engine had already gone quiet before
	 * the Scanner noticed, the flag is cleared and speak() calls itself once, which starts a new
	 * report instead of just stopping.
	 */
	public void speak() {
		if (!isSpeek) {
			isSpeek = true;
			speech();
		} else {
			isSpeek = false;
			mScanner.pause();
			if (mSpeech != null) {
				if (!mSpeech.isSpeaking())
					speak();
				else
					mSpeech.stop();
			}
		}
	}

	/**
	 * Maps an AQI value to one of seven bands 50 points wide, with each upper bound inclusive: 120
	 * gives 2, 300 gives 5, 301 gives 6. Zero and negative values give 0.
	 */
	public static int getQualite(int qualitys) {
		if (qualitys <= 50) {
			return 0;
		} else if (50 < qualitys && qualitys <= 100) {
			return 1;
		} else if (100 < qualitys && qualitys <= 150) {
			return 2;
		} else if (150 < qualitys && qualitys <= 200) {
			return 3;
		} else if (200 < qualitys && qualitys <= 250) {
			return 4;
		} else if (250 < qualitys && qualitys <= 300) {
			return 5;
		} else if (300 < qualitys) {
			return 6;
		}
		return 0;
	}

	public void getCityGeoCode(String city) {
		mEnvData.requestGeoCode(city);
	}

	/**
	 * Returns 0 when no main view exists, such as after onDestroy.
	 */
	public static int getViewPage() {
		if (mMainView != null) {
			return mMainView.mCurrentPage;
		}
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the knowledge page, second to last in every layout, the main view handles keys and
		// decides whether they are consumed.
		if (getViewPage() == mMainView.getPagesize() - 2) {
			return mMainView.OnKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code: a city change updates the drawer
		// title from the "name" extra, and codes 11, 22 and 33 switch the main view to pages 1, 2
		// and 3.
		switch (resultCode) {
		case SearchCityActivity.CHANGED:
			mDrawerView.setTitle(data.getStringExtra("name"));
			break;
		case 11:
			mMainView.SetChangePages(1);
			break;
		case 22:
			mMainView.SetChangePages(2);
			break;
		case 33:
			mMainView.SetChangePages(3);
			break;
		}
	}
}
