/*
 * Drives the home weather page. It requests weather, air-quality, notice and air-forecast data for
 * MainView.NORMAL_CITY_ID and fills the page's labels, icons and backgrounds from whatever each
 * JSON response parses into. setContentView looks up the views while isFirst is true, builds a
 * loading dialog and chains three WebViews so that web1 finishing its page starts web2.
 * initialized then fires the four requests through a shared responseHandler, and onResponse runs
 * each response through four parsers, updating only the sections whose key field parsed. A refresh
 * tap restarts three of the requests behind a spinning progress image, which update hides when any
 * observed event arrives.
 */
package cn.mivino.android.tzdp.weather;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivino.android.tzdp.AbstractPage;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.MainView;
import cn.mivino.android.tzdp.NoticeDetailActivity;
import cn.mivino.android.tzdp.PopTextView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.WeatherDetailActivity;
import cn.mivino.android.tzdp.entity.AirYBInfo;
import cn.mivino.android.tzdp.entity.CityAIRInfo;
import cn.mivino.android.tzdp.entity.CityAQIInfo;
import cn.mivino.android.tzdp.entity.NoticeInfo;
import cn.mivino.android.tzdp.entity.NoticeTest;
import cn.mivino.android.tzdp.entity.WeatherInfo;
import cn.mivino.android.tzdp.env.Web2AqiActivity;
import cn.mivino.android.tzdp.env.WebAqiActivity;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.http.ResponseCategory;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.WorkAvailable;
import cn.mivino.android.tzdp.sql.SettingHelper;
import cn.mivino.android.tzdp.utils.PowerImageView;
import cn.mivino.android.tzdp.utils.UtilsJson;
import cn.mivino.android.tzdp.view.MyLinearLayout;

import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherView extends AbstractPage {

	private static final String Url = "http://203.0.113.10:8080/tzdp/html5/bGraph-aqis-zj";
	private static final String Url1 = "http://203.0.113.10:8080/tzdp/html5/bGraph-aqis-tz";
	/**
	 * Bundled page loaded into web3; once it finishes, web3's client calls loadair with the
	 * current city id.
	 */
	private static final String loadurl = "file:///android_asset/homeweather/weather/weaather.html";
	/**
	 * Bundled page shared by web1 and web2. Each view then calls setRegion with its own index, 0
	 * for web1 and 1 for web2, before start.
	 */
	private static final String loadur2 = "file:///android_asset/homeweather/bGraph/aqis.html";
	/**
	 * Id of the first notice with msgtype 1 from the latest updateNotice, as a string. It is sent
	 * as the "id" extra when the notice row is tapped, and stays null until such a notice has
	 * arrived.
	 */
	private String noticeID;

	private PopTextView mPopView;
	private boolean isWebCanOnClock = true;
	/**
	 * Set back to true by HelloWebViewClient whenever a page load or SSL error is reported.
	 */
	private boolean isWebLoadFirst = true;
	/**
	 * Public and read by runToastJavaScript.getWidth and getHeight, which return them as decimal
	 * strings, so an unset size reaches the caller as "0".
	 */
	public int webview_Width = 0;
	public int webview_Height = 0;
	private LinearLayout linearLayout;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;
	private LinearLayout layout5;
	private String city_Province;

	private LinearLayout noticelayout;
	private TextView gonetittext;
	private TextView titletext;
	private PowerImageView imggb;

	/**
	 * Frame animation taken from the background of the loading dialog's image after setContentView
	 * sets image_animation on it.
	 */
	AnimationDrawable mDrawable;
	ImageView img_dialog_clear;
	/**
	 * Cancelable dialog built once in setContentView from the dialog_clear layout with the
	 * MyDialog style; its text is set to the webview_dialog_loading string.
	 */
	Dialog mDialog;
	TextView tv_dialog_warn;
	float mRawX;
	float mRawY;

	private View view1;
	private View view2;
	private View lview1;
	private View lview2;
	private View lview3;

	private ImageView tqstate;
	private TextView tqvalue;

	private TextView tqAQIzs;
	private TextView tqzsstate;
	private TextView tqpm25ld;
	private TextView textwxts;
	private TextView jjAQIzs;
	private TextView jjzsstate;
	private TextView hyAQIzs;
	private TextView hyzsstate;
	private TextView lqAQIzs;
	private TextView lqzsstate;
	private TextView jjpm;
	private TextView hypm;
	private TextView lqpm;

	private TextView pm1;

	private LinearLayout yb1;
	private LinearLayout yb2;

	private TextView sy1;
	private TextView sy2;
	private TextView sy3;

	private TextView tqzldate1;
	private TextView tqzldate2;
	private TextView tqzldate3;

	private TextView tqzlaqi1;
	private TextView tqzlaqi2;
	private TextView tqzlaqi3;

	private TextView tqzlstate1;
	private TextView tqzlstate2;
	private TextView tqzlstate3;
	private TextView tqzlstate4;
	private TextView tqzlstate5;
	private TextView tqzlstate7;

	private TextView tqzlh1;
	private TextView tqzlh2;
	private TextView tqzlh3;

	private TextView test8;
	private TextView test9;
	private TextView test10;

	private MyLinearLayout layoutweb1;
	private MyLinearLayout layoutweb2;

	private WebView web1;
	private WebView web2;
	private WebView web3;

	private LinearLayout mAqiLayout;
	private TextView mAqiUpdateTime;

	/**
	 * Container of the refresh spinner. It is made visible on a refresh tap and hidden by update,
	 * and its visibility also decides whether update shows the session-timeout toast.
	 */
	private LinearLayout mProParent;
	private ImageView mProgressBar;
	/**
	 * Taken lazily from mProgressBar's drawable on the first refresh tap, then reused; it stays
	 * null while that drawable is not an AnimationDrawable.
	 */
	private AnimationDrawable mAnimation;
	/**
	 * Starts true and is private, and this class only reads it, so each call of onResponseFail
	 * here reaches the toast branch.
	 */
	private boolean fist = true;
	private RelativeLayout mWeatherDetail;

	/**
	 * Recreated by each initWeather call and dismissed by onResponse and onResponseFail, so
	 * initWeather must have run before any response callback arrives.
	 */
	private ProgressDialog dialog;
	private TextView mDate;
	private TextView mUpdateTime;
	private MainActivity mActivity;

	/**
	 * Matches the length of WEEK, one entry per day from Sunday.
	 */
	public static final int WEEKDAYS = 7;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1. Calendar.SUNDAY is 1, so index 0 is 周日 and index 6
	 * is 周六.
	 */
	public static String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private MainView mMainView;

	public void setMainView(MainView view) {
		mMainView = view;
	}

	/**
	 * The cast means this page only works inside MainActivity; any other Activity throws
	 * ClassCastException here.
	 */
	public WeatherView(Activity context, ViewGroup group) {
		super(context, group);
		mActivity = (MainActivity) context;
	}

	/**
	 * Failure toasts appear only while fist is true. The toast tells a request failure apart from
	 * having no network at all.
	 */
	@Override
	public void onResponseFail() {
		// Closes the progress dialog before any toast, so a failed request never leaves the
		// spinner up.
		dialog.dismiss();
		if (fist) {
			// Decides which of the two toasts appears. A failure with the network up shows 获取数据失败,
			// and one without a network shows 无网络连接.
			boolean isnet = WorkAvailable.isNetworkAvailable(mContext);
			if (isnet) {
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * onResponse does not look at responseCode. Each response text goes through all four parsers,
	 * and a section is redrawn only when its parser returns an object whose key field is non-null:
	 * city for weather, messagelist for notices, warm_tip for live air and list for the forecast.
	 * For example, an air response that has warm_tip but no city updates only the live AQI block.
	 * Any response, even one matching no parser, dismisses the dialog opened by initWeather.
	 */
	@Override
	public void onResponse(CMYJSONObject response) {

		dialog.dismiss();
		// response.toString() is serialized again for each parser, so each parser works from its
		// own copy of the text.
		WeatherInfo info = UtilsJson.WeatherInfoparseJson(response.toString());
		if (info != null && info.getCity() != null) {
			updateWeather(info);
		}

		NoticeInfo noticeinfo = UtilsJson.NoticeInfoparseJson(response
				.toString());
		if (noticeinfo != null && noticeinfo.getMessagelist() != null) {
			updateNotice(noticeinfo);
		}

		CityAIRInfo business = UtilsJson
				.CityAIRInfoparseJson(response.toString());
		if (business != null && business.getWarm_tip() != null) {
			updataCityAIRinfo(business);
		}

		AirYBInfo ybinfo = UtilsJson.AirYBInfoparseJson(response.toString());
		if (ybinfo != null && ybinfo.getList() != null) {
			updateAirYBinfo(ybinfo);
		}
	}

	/**
	 * Colors the background of views by the category label in name. The six labels are distinct,
	 * so at most one branch fires. Any other text, including null, leaves the background
	 * unchanged, so the view keeps whatever color an earlier call gave it.
	 */
	public void setTextState(TextView views, String name) {
		if ("优".equals(name)) {
			views.setBackgroundColor(Color.parseColor("#00E400"));
		}
		if ("良".equals(name)) {
			views.setBackgroundColor(Color.parseColor("#F0DB32"));
		}
		if ("轻度污染".equals(name)) {
			views.setBackgroundColor(Color.parseColor("#FF7E00"));
		}
		if ("中度污染".equals(name)) {
			views.setBackgroundColor(Color.parseColor("#FE0000"));
		}
		if ("重度污染".equals(name)) {
			views.setBackgroundColor(Color.parseColor("#98004B"));
		}
		if ("严重污染".equals(name)) {
			views.setBackgroundColor(Color.parseColor("#7D0024"));
		}
	}

	/**
	 * Fills the live air block from one CityAIRInfo. The city-wide AQI, category, PM2.5 and tip
	 * are always written. The three sub-area rows, jj, hy and lq, are written only when
	 * getTzareaInfo() is non-null; otherwise they keep the values from the previous update.
	 */
	private void updataCityAIRinfo(CityAIRInfo cityair) {
		if (cityair.getPublishtime() != null) {
			mDate.setText(cityair.getPublishtime());
		} else {
			mDate.setText("");
		}
		// Writes "-" into the passed object itself, so the caller's CityAIRInfo no longer holds
		// null afterwards.
		if (cityair.getAqi() == null)
			cityair.setAqi("-");

		tqAQIzs.setText(cityair.getAqi());
		tqzsstate.setText(cityair.getAir_desc());
		// Runs after setText so the label gets its category color. An unrecognized category keeps
		// the old color, as setTextState explains.
		setTextState(tqzsstate, cityair.getAir_desc());
		// Plain string concatenation. A value of 35 with a unit of μg/m³ shows "35μg/m³", and a
		// null part appears as the text "null".
		tqpm25ld.setText(cityair.getPm25value() + cityair
				.getPm25unit());
		textwxts.setText(cityair.getWarm_tip());
		if (cityair.getTzareaInfo() != null) {
			String jj_aqi = cityair.getTzareaInfo().getJj_aqi();
			// Placing "".equals first keeps this null-safe. Null and "" both show "AQI:-", and any
			// other value shows "AQI:" followed by it, for example "AQI:72".
			if ("".equals(jj_aqi) || jj_aqi == null) {
				jjAQIzs.setText("AQI:-");
			} else {
				jjAQIzs.setText("AQI:" + jj_aqi);
			}
			String hy_aqi = cityair.getTzareaInfo().getHy_aqi();
			if ("".equals(hy_aqi) || hy_aqi == null) {
				hyAQIzs.setText("AQI:-");
			} else {
				hyAQIzs.setText("AQI:" + hy_aqi);
			}
			String lq_aqi = cityair.getTzareaInfo().getLq_aqi();
			if ("".equals(lq_aqi) || lq_aqi == null) {
				lqAQIzs.setText("AQI:-");
			} else {
				lqAQIzs.setText("AQI:" + lq_aqi);
			}
			// The jj label is only ever made visible here and is never hidden again, unlike hy and
			// lq below. A null field counts as non-empty, because "".equals(null) is false.
			if (!"".equals(cityair.getTzareaInfo().getJj_aqi())
					|| !"".equals(cityair.getTzareaInfo().getJj_airdesc())) {
				jjzsstate.setText(cityair.getTzareaInfo().getJj_airdesc());
				setTextState(jjzsstate, cityair.getTzareaInfo().getJj_airdesc());
				jjzsstate.setVisibility(View.VISIBLE);
			}
			// The hy label is hidden only when both its description and its AQI are exactly "".
			// Otherwise it is shown and colored by its description.
			if (!"".equals(cityair.getTzareaInfo().getHy_airdesc())
					|| !"".equals(cityair.getTzareaInfo().getHy_aqi())) {
				hyzsstate.setVisibility(View.VISIBLE);
				hyzsstate.setText(cityair.getTzareaInfo().getHy_airdesc());
				setTextState(hyzsstate, cityair.getTzareaInfo().getHy_airdesc());

			} else {

				hyzsstate.setVisibility(View.GONE);
			}
			// Same rule as hy. lq is hidden only when both lq fields are exactly "".
			if (!"".equals(cityair.getTzareaInfo().getLq_airdesc())
					|| !"".equals(cityair.getTzareaInfo().getLq_aqi())) {
				lqzsstate.setVisibility(View.VISIBLE);
				lqzsstate.setText(cityair.getTzareaInfo().getLq_airdesc());
				setTextState(lqzsstate, cityair.getTzareaInfo().getLq_airdesc());
			} else {
				lqzsstate.setVisibility(View.GONE);
			}
			// Only an exact "" becomes "-". A null PM2.5 value takes the other branch and is
			// passed to setText as null.
			String jj_pm25 = cityair.getTzareaInfo().getJj_pm25();
			if (!"".equals(jj_pm25)) {
				jjpm.setText(cityair.getTzareaInfo().getJj_pm25());
			} else {
				jjpm.setText("-");
			}
			String hy_pm25 = cityair.getTzareaInfo().getHy_pm25();
			if (!"".equals(hy_pm25)) {
				hypm.setText(cityair.getTzareaInfo().getHy_pm25());
			} else {
				hypm.setText("-");
			}
			String lq_pm25 = cityair.getTzareaInfo().getLq_pm25();
			if (!"".equals(lq_pm25)) {
				lqpm.setText(cityair.getTzareaInfo().getLq_pm25());
			} else {
				lqpm.setText("-");
			}

		}

	}

	/**
	 * Observer callback. data must be non-null, because it is logged through toString() before any
	 * type check.
	 */
	@Override
	public void update(Observable observable, Object data) {
		LOG.Debug("WeatherView update = " + data.toString());
		// Only NoticeInfo and SESSION_TIMEOUT lead to work here. The other matched kinds fall
		// through to the shared cleanup below.
		if (data instanceof WeatherCityInfo) {
		} else if (data instanceof NoticeInfo) {// 公告
			updateNotice((NoticeInfo) data);
		} else if (data instanceof AirEnvInfo) {
		} else if (data == ResponseCategory.SESSION_TIMEOUT) {// 一旦有错误，立即关闭动画
			// The service-error toast appears only while a refresh spinner is visible, so a
			// timeout with no refresh in progress stays silent.
			if (mProParent != null && mProParent.getVisibility() == View.VISIBLE) {
				HcUtil.showToast(
						mActivity,
						mActivity.getResources().getString(
								R.string.homme_service_error));
			}
		} else if (data == ResponseCategory.PARSE_JSON_ERROR) {// 解析错误
			if (mProParent != null && mProParent.getVisibility() == View.VISIBLE) {
			}
		} else if (data == ResponseCategory.PARSE_JSON_AIR_ERROR) {
			if (mProParent != null && mProParent.getVisibility() == View.VISIBLE) {
			}
		} else if (data == ResponseCategory.PARSE_JSON_WEATHER_ERROR) {
			if (mProParent != null && mProParent.getVisibility() == View.VISIBLE) {

			}
		}
		// Runs for every event, whatever its kind. The first event after a refresh tap hides the
		// spinner and stops the animation, even though the tap started three requests.
		if (mProParent != null && mProParent.getVisibility() == View.VISIBLE) {
			mProParent.setVisibility(View.GONE);
		}
		if (mAnimation != null) {
			mAnimation.stop();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id. The notice row opens NoticeDetailActivity with noticeID,
		// which may be null. The update label refreshes only with a network, the weather panel
		// opens WeatherDetailActivity, and home_aqi_web opens WebAqiActivity.
		switch (v.getId()) {
		case R.id.layout1:
			Intent noticeIntent = new Intent();
			noticeIntent.putExtra("id", noticeID);
			noticeIntent.setClass(mActivity, NoticeDetailActivity.class);
			mActivity.startActivity(noticeIntent);
			break;

		case R.id.home_update:
			// Without a network the tap does nothing, so no spinner appears and no request is
			// sent.
			if (MainActivity.isNetWorkAvailable()) {
				if (mProParent.getVisibility() != View.VISIBLE) {
					mProParent.setVisibility(View.VISIBLE);
				}
				// First tap: the drawable is cast and started only if it is an AnimationDrawable,
				// otherwise mAnimation stays null and the next tap tries again. Later taps restart
				// the cached animation.
				if (mAnimation == null) {
					Drawable drawable = mProgressBar.getDrawable();
					if (drawable != null && drawable instanceof AnimationDrawable) {
						mAnimation = (AnimationDrawable) drawable;
						mAnimation.start();
					}
				} else {
					mAnimation.start();
				}
				// Refreshes weather, live air and notices only. The air forecast is loaded by
				// initialized alone, so it is not refreshed here. initWeather also opens a new
				// progress dialog.
				initWeather();
				initAqi();
				initNotice();
			}
			break;

		case R.id.home_weather:
			mActivity.startActivity(new Intent(mActivity, WeatherDetailActivity.class));
			break;

		case R.id.home_aqi_web:
			Intent aqiIntent = new Intent();
			aqiIntent.setClass(mActivity, WebAqiActivity.class);
			mActivity.startActivity(aqiIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * Resets the page text and starts all four requests. Each init method sets responseCode just
	 * before its own request, so after this call responseCode holds 4 from initAirYb, the last one
	 * sent.
	 */
	@Override
	public void initialized() {
		gonetittext.setFocusable(true);
		gonetittext.setFocusableInTouchMode(true);
		gonetittext.requestFocus();
		mPopView.setText("");
		// Fills the home_push_time format string with an empty argument, so the update label shows
		// no time until changed.
		mUpdateTime.setText(mActivity.getResources().getString(
				R.string.home_push_time, ""));
		initWeather();
		initNotice();
		initAqi();
		initAirYb();
		isWebCanOnClock = true;
	}

	/**
	 * The block guarded by isFirst runs while isFirst is true: it looks up the views, wires the
	 * listeners and starts the three WebView loads. The visibility switch at the end runs on every
	 * call, so a change of MainView.NORMAL_CITY_ID takes effect each time the content is set.
	 */
	@Override
	public void setContentView() {
		if (isFirst) {
			mPopView = (PopTextView) mView.findViewById(R.id.home_weather_system);
			imggb = (PowerImageView) mView.findViewById(R.id.imgbb);
			titletext = (TextView) mView.findViewById(R.id.weather_title_text);
			gonetittext = (TextView) mView.findViewById(R.id.gone_tittext);
			mDate = (TextView) mView.findViewById(R.id.home_date);
			mUpdateTime = (TextView) mView.findViewById(R.id.home_update);
			linearLayout = (LinearLayout) mView.findViewById(R.id.tzlayout_isno);
			linearLayout2 = (LinearLayout) mView.findViewById(R.id.layout_web1);
			linearLayout3 = (LinearLayout) mView.findViewById(R.id.layout_web2);
			layout5 = (LinearLayout) mView.findViewById(R.id.layout5);
			view1 = mView.findViewById(R.id.view1);
			view2 = mView.findViewById(R.id.view2);
			lview1 = mView.findViewById(R.id.lvview1);
			lview2 = mView.findViewById(R.id.lvview2);
			lview3 = mView.findViewById(R.id.lvview3);
			pm1 = (TextView) mView.findViewById(R.id.textpm1);
			yb1 = (LinearLayout) mView.findViewById(R.id.weather_yb_layout1);
			yb2 = (LinearLayout) mView.findViewById(R.id.weather_yb_layout2);
			/* 实况 */
			tqAQIzs = (TextView) mView.findViewById(R.id.textzs1);
			jjAQIzs = (TextView) mView.findViewById(R.id.textzs2);
			hyAQIzs = (TextView) mView.findViewById(R.id.textzs4);
			lqAQIzs = (TextView) mView.findViewById(R.id.textzs3);
			tqzsstate = (TextView) mView.findViewById(R.id.zsstate1);
			jjzsstate = (TextView) mView.findViewById(R.id.zsstate2);
			hyzsstate = (TextView) mView.findViewById(R.id.zsstate3);
			lqzsstate = (TextView) mView.findViewById(R.id.zsstate4);
			tqpm25ld = (TextView) mView.findViewById(R.id.textld);
			textwxts = (TextView) mView.findViewById(R.id.textwxts);
			jjpm = (TextView) mView.findViewById(R.id.textpm2);
			hypm = (TextView) mView.findViewById(R.id.textpm3);
			lqpm = (TextView) mView.findViewById(R.id.textpm4);

			tqzldate1 = (TextView) mView.findViewById(R.id.tqzldate1);
			tqzldate2 = (TextView) mView.findViewById(R.id.tqzldate2);
			tqzldate3 = (TextView) mView.findViewById(R.id.tqzldate3);

			tqzlaqi1 = (TextView) mView.findViewById(R.id.tqzlaqi1);
			tqzlaqi2 = (TextView) mView.findViewById(R.id.tqzlaqi2);
			tqzlaqi3 = (TextView) mView.findViewById(R.id.tqzlaqi3);

			tqzlstate1 = (TextView) mView.findViewById(R.id.tqzlstate1);
			tqzlstate2 = (TextView) mView.findViewById(R.id.tqzlstate2);
			tqzlstate3 = (TextView) mView.findViewById(R.id.tqzlstate3);
			tqzlstate4 = (TextView) mView.findViewById(R.id.tqzlstate4);
			tqzlstate5 = (TextView) mView.findViewById(R.id.tqzlstate5);
			tqzlstate7 = (TextView) mView.findViewById(R.id.tqzlstate7);
			tqzlh1 = (TextView) mView.findViewById(R.id.tqzlh);
			tqzlh2 = (TextView) mView.findViewById(R.id.tqzlh2);
			tqzlh3 = (TextView) mView.findViewById(R.id.tqzlh3);
			test8 = (TextView) mView.findViewById(R.id.home_test8);
			test9 = (TextView) mView.findViewById(R.id.home_test9);
			test10 = (TextView) mView.findViewById(R.id.home_test10);

			sy1 = (TextView) mView.findViewById(R.id.tqzl1sy);
			sy2 = (TextView) mView.findViewById(R.id.tqzl2sy);
			sy3 = (TextView) mView.findViewById(R.id.tqzl3sy);
			mWeatherDetail = (RelativeLayout) mView.findViewById(R.id.home_weather);
			noticelayout = (LinearLayout) mView.findViewById(R.id.layout1);
			noticelayout.setOnClickListener(this);

			layoutweb1 = (MyLinearLayout) mView.findViewById(R.id.layoutweb1);
			layoutweb2 = (MyLinearLayout) mView.findViewById(R.id.layoutweb2);
			web1 = (WebView) mView.findViewById(R.id.qxpmweb1);
			web2 = (WebView) mView.findViewById(R.id.qxpmweb2);
			web3 = (WebView) mView.findViewById(R.id.qxpmweb3);
			// 天气
			tqstate = (ImageView) mView.findViewById(R.id.tqstate);
			tqvalue = (TextView) mView.findViewById(R.id.tqvalue);
			mAqiLayout = (LinearLayout) mView.findViewById(R.id.layout_webaqi);
			mAqiUpdateTime = (TextView) mView.findViewById(R.id.home_aqi_update);
			mProParent = (LinearLayout) mView.findViewById(R.id.progr_layout);
			mProgressBar = (ImageView) mView.findViewById(R.id.home_progressbar);
			mWeatherDetail.setOnClickListener(this);
			mUpdateTime.setOnClickListener(this);

			// Inflated with no parent because the view becomes the dialog's own content.
			View enterView = mActivity.getLayoutInflater().inflate(
					R.layout.dialog_clear, null);
			mDialog = new Dialog(mActivity, R.style.MyDialog);
			mDialog.setContentView(enterView);
			mDialog.setCancelable(true);
			img_dialog_clear = (ImageView) enterView.findViewById(R.id.imageView1);
			// The background must be set before getBackground is read. The cast below succeeds
			// only if image_animation produces an AnimationDrawable.
			img_dialog_clear.setBackgroundResource(R.drawable.image_animation);
			mDrawable = (AnimationDrawable) img_dialog_clear.getBackground();

			tv_dialog_warn = (TextView) enterView.findViewById(R.id.textView1);
			tv_dialog_warn.setText(R.string.webview_dialog_loading);
			// Settings are applied before the clients are attached and before the first loadUrl,
			// so the initial page loads already use JavaScript and the chosen image policy.
			initweb();
			// When web1 finishes, images are switched back on if initweb disabled them, which
			// happens only below KitKat. The page's region and start scripts then run, and only
			// then does web2 begin loading the same page. The two charts therefore load one after
			// the other, never in parallel.
			web1.setWebViewClient(new android.webkit.WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (!web1.getSettings().getLoadsImagesAutomatically()) {
						web1.getSettings().setLoadsImagesAutomatically(true);
					}
					// Each javascript: URL runs in the page just loaded. setRegion is called
					// before start, so the region is set when drawing begins.
					web1.loadUrl("javascript:setRegion(0)");
					web1.loadUrl("javascript:start()");
					web2.loadUrl(loadur2);

				}
			});
			// Taps on the WebView area are left to the surrounding MyLinearLayout listeners set
			// below.
			web1.setClickable(false);

			web2.setWebViewClient(new android.webkit.WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (!web2.getSettings().getLoadsImagesAutomatically()) {
						web2.getSettings().setLoadsImagesAutomatically(true);
					}
					// Region 1 distinguishes web2's chart from web1's region 0 on the same page.
					web2.loadUrl("javascript:setRegion(1)");
					web2.loadUrl("javascript:start()");

				}
			});
			web2.setClickable(false);

			web3.setWebViewClient(new android.webkit.WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					if (!web3.getSettings().getLoadsImagesAutomatically()) {
						web3.getSettings().setLoadsImagesAutomatically(true);
					}
					// Passes the current city id as a single-quoted JavaScript string argument to
					// the page's loadair function.
					web3.loadUrl("javascript:loadair('" + MainView.NORMAL_CITY_ID
							+ "')");

				}
			});
			web3.setClickable(false);
			// web1 and web3 start loading now. web2 starts from web1's onPageFinished.
			web1.loadUrl(loadur2);
			web3.loadUrl(loadurl);
			// The two chart containers open different screens: layoutweb1 opens WebAqiActivity and
			// layoutweb2 opens Web2AqiActivity.
			layoutweb1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mActivity, WebAqiActivity.class);
					mActivity.startActivity(intent);
				}
			});
			layoutweb2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mActivity, Web2AqiActivity.class);
					mActivity.startActivity(intent);
				}
			});
		}
		// For city id 331000 the sub-area rows and their divider views are shown; for any other id
		// they are hidden. A null NORMAL_CITY_ID would throw here, because equals is called on it.
		if (MainView.NORMAL_CITY_ID.equals("331000")) {
			linearLayout.setVisibility(View.VISIBLE);
			linearLayout2.setVisibility(View.VISIBLE);
			linearLayout3.setVisibility(View.VISIBLE);
			lview1.setVisibility(View.VISIBLE);
			lview2.setVisibility(View.VISIBLE);
			lview3.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		} else {
			linearLayout.setVisibility(View.GONE);
			linearLayout2.setVisibility(View.GONE);
			linearLayout3.setVisibility(View.GONE);
			lview1.setVisibility(View.GONE);
			lview2.setVisibility(View.GONE);
			lview3.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows a non-indeterminate, cancelable progress dialog with empty title and stores it in
	 * dialog, replacing any earlier reference. It then sets responseCode to 1 before sending the
	 * weather request.
	 */
	private void initWeather() {
		dialog = ProgressDialog.show(mActivity, "", "获取数据中", false, true);
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("cityid", MainView.NORMAL_CITY_ID);
		responseCode = 1;
		CMYHttpBusinessAPI.get("weather", params, responseHandler);
	}

	/**
	 * Below KitKat, web1 starts with automatic image loading off and its onPageFinished turns it
	 * back on; web2 and web3 load images at once on every version. All three get JavaScript and
	 * DOM storage enabled, zoom disabled, form and password saving off, and the default cache
	 * mode.
	 */
	public void initweb() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			web1.getSettings().setLoadsImagesAutomatically(true);
			web2.getSettings().setLoadsImagesAutomatically(true);
			web3.getSettings().setLoadsImagesAutomatically(true);

		} else {
			web1.getSettings().setLoadsImagesAutomatically(false);
			web2.getSettings().setLoadsImagesAutomatically(true);
			web3.getSettings().setLoadsImagesAutomatically(true);

		}
		android.webkit.WebSettings mSettings = web1.getSettings();
		android.webkit.WebSettings mSettings2 = web2.getSettings();
		android.webkit.WebSettings mSettings3 = web3.getSettings();

		mSettings.setJavaScriptEnabled(true);
		mSettings2.setJavaScriptEnabled(true);
		mSettings3.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setSupportZoom(false);
		mSettings.setCacheMode(mSettings.LOAD_DEFAULT);
		mSettings.setDomStorageEnabled(true);

		mSettings2.setSaveFormData(false);
		mSettings2.setSavePassword(false);
		mSettings2.setCacheMode(mSettings.LOAD_DEFAULT);
		mSettings2.setSupportZoom(false);
		mSettings2.setDomStorageEnabled(true);

		mSettings3.setSaveFormData(false);
		mSettings3.setSavePassword(false);
		mSettings3.setSupportZoom(false);

		mSettings3.setCacheMode(mSettings.LOAD_DEFAULT);
		mSettings3.setDomStorageEnabled(true);

	}

	/**
	 * 公告
	 */
	private void initNotice() {
		// Requests up to 10 entries with type 0 and msgtype 2 and an empty referid. updateNotice
		// then keeps only items whose msgtype is 1.
		RequestParams params = new RequestParams();
		params.put("type", "0");
		params.put("msgtype", "2");
		params.put("num", "10");
		params.put("referid", "");
		responseCode = 3;
		CMYHttpBusinessAPI.get("getwarnings", params, responseHandler);
	}

	/**
	 * Maps an AQI to its category label. The ranges leave no gaps between integers, so every int
	 * gets a label: for example 50 gives 优, 51 gives 良, 150 gives 轻度污染, 300 gives 重度污染 and 301
	 * gives 严重污染. Values below 0 also fall into the first branch.
	 */
	private String resultSB(int aqi) {
		String result = "";
		if (aqi <= 50) {
			result = "优";
		} else if (aqi >= 51 && aqi <= 100) {
			result = "良";
		} else if (aqi >= 101 && aqi <= 150) {
			result = "轻度污染";
		} else if (aqi >= 151 && aqi <= 200) {
			result = "中度污染";
		} else if (aqi >= 201 && aqi <= 300) {
			result = "重度污染";
		} else if (aqi > 300) {
			result = "严重污染";
		}
		return result;
	}

	/**
	 * Needs at least three list entries, read by position 0, 1 and 2; fewer throws
	 * IndexOutOfBoundsException. An AQI may be one number or a range "low-high". For a range, each
	 * end gets a category. For example, "45-80" gives 优 and 良, and both labels show with their
	 * separator. "60-90" gives 良 twice, so the second label and the separator are hidden. An
	 * empty or placeholder "-" AQI shows "-". A part that is not an integer throws
	 * NumberFormatException.
	 */
	private void updateAirYBinfo(AirYBInfo ybinfo) {
		// A null date leaves the previous text in place instead of clearing it.
		if (ybinfo.getList().get(0).getForedate() != null) {
			tqzldate1.setText(ybinfo.getList().get(0).getForedate());
		}

		if (ybinfo.getList().get(1).getForedate() != null) {
			tqzldate2.setText(ybinfo.getList().get(1).getForedate());
		}

		if (ybinfo.getList().get(2).getForedate() != null) {
			tqzldate3.setText(ybinfo.getList().get(2).getForedate());
		}

		if (ybinfo.getList().get(0).getAqi() != null
				&& !"".equals(ybinfo.getList().get(0).getAqi())
				&& !"-".equals(ybinfo.getList().get(0).getAqi())) {

			tqzlaqi1.setText(ybinfo.getList().get(0).getAqi());
			// Splitting "45-80" on "-" gives ["45", "80"] and takes the range branch. A plain "72"
			// gives one element and takes the single-value branch.
			String[] aq = ybinfo.getList().get(0).getAqi().split("-");
			if (aq.length > 1) {
				tqzlstate1.setText(resultSB(Integer.parseInt(aq[0])));
				setTextState(tqzlstate1, resultSB(Integer.parseInt(aq[0])));
				tqzlstate2.setText(resultSB(Integer.parseInt(aq[1])));
				setTextState(tqzlstate2, resultSB(Integer.parseInt(aq[1])));
				// Comparing the rendered texts decides visibility. With equal categories only one
				// label shows, and the separator tqzlh1 goes with the second label.
				if (!tqzlstate1.getText().equals(tqzlstate2.getText())) {
					tqzlstate2.setVisibility(View.VISIBLE);
					tqzlh1.setVisibility(View.VISIBLE);
				} else {
					tqzlstate2.setVisibility(View.GONE);
					tqzlh1.setVisibility(View.GONE);
				}
			} else {
				tqzlstate1.setText(resultSB(Integer.parseInt(ybinfo.getList()
						.get(0).getAqi())));
				setTextState(
						tqzlstate1,
						resultSB(Integer.parseInt(ybinfo.getList().get(0)
								.getAqi())));
				tqzlstate2.setVisibility(View.GONE);
				tqzlh1.setVisibility(View.GONE);
			}

		} else {
			// Only the AQI text changes to "-". The state labels and their colors for this day
			// keep whatever an earlier update set.
			tqzlaqi1.setText("-");

		}

		if (ybinfo.getList().get(1).getAqi() != null
				&& !"".equals(ybinfo.getList().get(1).getAqi())
				&& !"-".equals(ybinfo.getList().get(1).getAqi())) {

			tqzlaqi2.setText(ybinfo.getList().get(1).getAqi());
			String[] aq = ybinfo.getList().get(1).getAqi().split("-");
			if (aq.length > 1) {
				tqzlstate3.setText(resultSB(Integer.parseInt(aq[0])));
				setTextState(tqzlstate3, resultSB(Integer.parseInt(aq[0])));
				tqzlstate4.setText(resultSB(Integer.parseInt(aq[1])));
				setTextState(tqzlstate4, resultSB(Integer.parseInt(aq[1])));
				if (!tqzlstate3.getText().equals(tqzlstate4.getText())) {
					tqzlstate4.setVisibility(View.VISIBLE);
					tqzlh2.setVisibility(View.VISIBLE);
				} else {
					tqzlstate4.setVisibility(View.GONE);
					tqzlh2.setVisibility(View.GONE);
				}
			} else {
				tqzlstate3.setText(resultSB(Integer.parseInt(ybinfo.getList()
						.get(1).getAqi())));
				setTextState(
						tqzlstate3,
						resultSB(Integer.parseInt(ybinfo.getList().get(1)
								.getAqi())));
				tqzlstate4.setVisibility(View.GONE);
				tqzlh2.setVisibility(View.GONE);
			}
		} else {
			tqzlaqi2.setText("-");
		}

		if (ybinfo.getList().get(2).getAqi() != null
				&& !"".equals(ybinfo.getList().get(2).getAqi())
				&& !"-".equals(ybinfo.getList().get(2).getAqi())) {
			tqzlaqi3.setText(ybinfo.getList().get(2).getAqi());
			String[] aq = ybinfo.getList().get(2).getAqi().split("-");
			if (aq.length > 1) {
				tqzlstate5.setText(resultSB(Integer.parseInt(aq[0])));
				setTextState(tqzlstate5, resultSB(Integer.parseInt(aq[0])));
				tqzlstate7.setText(resultSB(Integer.parseInt(aq[1])));
				setTextState(tqzlstate7, resultSB(Integer.parseInt(aq[1])));
				if (!tqzlstate5.getText().equals(tqzlstate7.getText())) {
					tqzlstate7.setVisibility(View.VISIBLE);
					tqzlh3.setVisibility(View.VISIBLE);
				} else {
					tqzlstate7.setVisibility(View.GONE);
					tqzlh3.setVisibility(View.GONE);
				}
			} else {
				tqzlstate5.setText(resultSB(Integer.parseInt(ybinfo.getList()
						.get(2).getAqi())));
				setTextState(
						tqzlstate5,
						resultSB(Integer.parseInt(ybinfo.getList().get(2)
								.getAqi())));
				tqzlstate7.setVisibility(View.GONE);
				tqzlh3.setVisibility(View.GONE);
			}
		} else {
			tqzlaqi3.setText("-");
		}

		// The primary pollutant is written only when main_pol is non-empty and the AQI is neither
		// null nor "-". An empty AQI still passes this check, unlike the AQI block above. When the
		// check fails, the labels keep their previous text.
		if (ybinfo.getList().get(0).getMain_pol() != null
				&& !"".equals(ybinfo.getList().get(0).getMain_pol())) {
			if (ybinfo.getList().get(0).getAqi() != null
					&& !"-".equals(ybinfo.getList().get(0).getAqi())) {
				sy1.setText("首要污染物:");
				test8.setText(ybinfo.getList().get(0).getMain_pol());
			}
		}
		if (ybinfo.getList().get(1).getMain_pol() != null
				&& !"".equals(ybinfo.getList().get(1).getMain_pol())) {
			if (ybinfo.getList().get(1).getAqi() != null
					&& !"-".equals(ybinfo.getList().get(1).getAqi())) {
				sy2.setText("首要污染物:");
				test9.setText(ybinfo.getList().get(1).getMain_pol());
			}

		}
		if (ybinfo.getList().get(2).getMain_pol() != null
				&& !"".equals(ybinfo.getList().get(2).getMain_pol())) {
			if (ybinfo.getList().get(2).getAqi() != null
					&& !"-".equals(ybinfo.getList().get(2).getAqi())) {
				sy3.setText("首要污染物:");
				test10.setText(ybinfo.getList().get(2).getMain_pol());
			}
		}
	}

	/**
	 * A null list hides the icon and title. Status 0 with an empty list does the same but leaves
	 * the row and divider as they were. Otherwise the items with msgtype 1 are collected, and the
	 * first one's title and id are shown and kept. For example, msgtypes 2, 1, 1 show the second
	 * item. A non-zero status with an empty list collects nothing and hides the row, divider, icon
	 * and title.
	 */
	private void updateNotice(NoticeInfo info) {
		List<NoticeTest> noticelist = new ArrayList<NoticeTest>();
		if (info.getMessagelist() != null) {
			if (info.getStatus() == 0 && info.getMessagelist().size() <= 0) {
				imggb.setVisibility(View.GONE);
				titletext.setVisibility(View.GONE);
			} else {
				for (int i = 0; i < info.getMessagelist().size(); i++) {
					if (info.getMessagelist().get(i).getMsgtype() == 1) {
						NoticeTest notice = new NoticeTest();
						// Prefixing "" turns the id into its decimal string form for the intent
						// extra.
						notice.setId("" + info.getMessagelist().get(i).getId());
						notice.setInfo(info.getMessagelist().get(i).getTitle());
						noticelist.add(notice);
					}
				}
				if (noticelist.size() > 0 ) {
					noticelayout.setVisibility(View.VISIBLE);
					view1.setVisibility(View.VISIBLE);
					imggb.setVisibility(View.VISIBLE);
					titletext.setVisibility(View.VISIBLE);
					titletext.setText(noticelist.get(0).getInfo());
					noticeID = noticelist.get(0).getId();
				} else {
					noticelayout.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					imggb.setVisibility(View.GONE);
					titletext.setVisibility(View.GONE);
				}
			}
		} else {
			imggb.setVisibility(View.GONE);
			titletext.setVisibility(View.GONE);
		}

	}

	private void updateAQIinfo(CityAQIInfo aqiinfo) {

		if (aqiinfo.getAqislist() != null) {
		}

	}

	/**
	 * 将 yyyy-MM-dd 格式的日期字符串转换成 Date
	 */
	public static Date ConverToDate(String strDate) throws Exception {
		// A new SimpleDateFormat is built on each call. DateFormat.parse(String) throws
		// ParseException when the text does not start with a date, but trailing text is ignored.
		// The default lenient mode rolls out-of-range fields over, so month 13 becomes January of
		// the next year.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(strDate);
	}

	/**
	 * 判断指定日期是星期几
	 */
	public static String DateToWeek(Date datetime) {
		Calendar cal = Calendar.getInstance(); // 获得一个日历
		cal.setTime(datetime);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so w falls in 0 to 6. The range check matters
		// only for values outside that range. A null datetime throws at setTime.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
		if (w < 0 || w > 6)
			return null;
		return WEEK[w];
	}

	/**
	 * Chooses the weather icon and panel background from the weather text and the current local
	 * hour. From 6 up to, but not including, 18 it uses the day images, otherwise the night
	 * images. Each background has one variant for city 331000 and a "2" variant for other cities.
	 * getWeather() must be non-null, because it is trimmed at once.
	 */
	private void WeatherState(WeatherInfo weatherinfo) {
		Log.e("backtest", "" + mWeatherDetail.getBackground());
		mContext.getContentResolver();
		SimpleDateFormat df = new SimpleDateFormat("HH");
		String date = df.format(new java.util.Date());
		// "HH" yields 00 to 23. For example hour 17 takes the day branch, and hours 18 and 05 take
		// the night branch.
		if (Integer.parseInt(date) < 18 && Integer.parseInt(date) >= 6) {
			// First pass, for compound forecasts with 转: only the part before the first 转 is
			// checked, for 雨, 雪, 晴, 阴 and 云 in that order. The checks are independent, so a later
			// hit overrides an earlier one. For example, 阴转多云 gives the cloudy-day icon and the
			// ytbt background.
			if (-1 != weatherinfo.getWeather().trim().indexOf("转")) {
				String weat = weatherinfo.getWeather();
				String[] str = weat.split("转");
				if (-1 != str[0].trim().indexOf("雨")) {
					tqstate.setImageResource(R.drawable.zhenyu);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.ybt);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.ybt2);
					}

				}
				if (-1 != str[0].trim().indexOf("雪")) {
					tqstate.setImageResource(R.drawable.xue);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.xbt);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.xbt2);
					}

				}
				if (-1 != str[0].trim().indexOf("晴")) {
					tqstate.setImageResource(R.drawable.qing_bai);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.syq);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.syq2);
					}

				}
				if (-1 != str[0].trim().indexOf("阴")) {
					tqstate.setImageResource(R.drawable.yintian);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.ytbt);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.ytbt2);
					}

				}
				if (-1 != str[0].trim().indexOf("云")) {
					tqstate.setImageResource(R.drawable.duoyun_bai);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.dybt);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.dybt2);
					}

				}

			}
			// Second pass, by exact trimmed text. It runs after the 转 pass and overrides it. For
			// example, 晴转多云 in daytime first gets qing_bai from the 晴 check, then duoyun_bai here,
			// with syq as the background both times. Text matching nothing in either pass leaves
			// the icon and background unchanged.
			if ("暴雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.baoxue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt2);
				}
			}
			if ("暴雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.baoyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("大暴雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.dabaoyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("大雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.daxue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt2);
				}
			}
			if ("大雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.dayu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("冻雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.dongyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("雷阵雨转冰雹".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.leizhengyubanbingbao);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("雷阵雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.leizhenyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("雷阵雨转多云".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.leizhenyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("特大暴雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.tedabaoyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("雾".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.wu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dyyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dyyw2);
				}
			}
			if ("小雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.xiaoyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.xue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt2);
				}
			}
			if ("扬尘".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.yangchen);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq2);
				}
			}
			if ("扬沙".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.yangsha);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq2);
				}
			}
			if ("阴天".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.yintian);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ytbt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ytbt2);
				}
			}
			if ("雨夹雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.yujiaxue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt2);
				}
			}
			if ("中雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhongxue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt2);
				}
			}
			if ("中雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhongyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("中雨转阵雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhongyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}
			if ("多云".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.duoyun_bai);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dybt2);
				}
			}
			if ("多云转晴".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.duoyun_bai);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dybt2);
				}
			}
			if ("晴转多云".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.duoyun_bai);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq2);
				}
			}
			if ("晴".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.qing_bai);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq2);
				}
			}
			if ("阵雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhenxuebai);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xbt2);
				}
			}
			if ("阵雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhenyu_bai);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ybt2);
				}
			}

		} else {
			// Night version of the 转 pass, with the same keyword order and override rule, using
			// the night backgrounds.
			if (-1 != weatherinfo.getWeather().trim().indexOf("转")) {
				String weat = weatherinfo.getWeather();
				String[] str = weat.split("转");
				if (-1 != str[0].trim().indexOf("雨")) {
					tqstate.setImageResource(R.drawable.zhenyu);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.yyw);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.yyw2);
					}

				}
				if (-1 != str[0].trim().indexOf("雪")) {
					tqstate.setImageResource(R.drawable.xue);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.xyw);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.xyw2);
					}

				}
				if (-1 != str[0].trim().indexOf("晴")) {
					tqstate.setImageResource(R.drawable.qing_bai);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.qyw);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.qyw2);
					}

				}
				if (-1 != str[0].trim().indexOf("阴")) {
					tqstate.setImageResource(R.drawable.yintian);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.ytyw);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.ytyw2);
					}

				}
				if (-1 != str[0].trim().indexOf("云")) {
					tqstate.setImageResource(R.drawable.duoyun_bai);
					if (MainView.NORMAL_CITY_ID.equals("331000")) {
						mWeatherDetail
								.setBackgroundResource(R.drawable.dyyw);
					} else {
						mWeatherDetail
								.setBackgroundResource(R.drawable.dyyw2);
					}

				}

			}
			// Night exact-match table. Where a sunny or cloudy icon has a dark variant (qing_hei,
			// duoyun_hei, zhenxue_hei, zhenyu_hei), it replaces the day icon. Other conditions
			// reuse the day icons with night backgrounds.
			if ("晴转多云".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.duoyun_hei);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.qyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.qyw2);
				}
			}
			if ("中雨转阵雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhongyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("多云".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.duoyun_hei);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dyyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dyyw2);
				}
			}
			if ("多云转晴".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.duoyun_hei);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dyyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dyyw2);
				}
			}
			if ("晴".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.qing_hei);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.qyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.qyw2);
				}
			}
			if ("阵雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhenxue_hei);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw2);
				}
			}
			if ("阵雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhenyu_hei);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}

			if ("暴雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.baoxue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw2);
				}
			}
			if ("暴雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.baoyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("大暴雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.dabaoyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("大雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.daxue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw2);
				}
			}
			if ("大雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.dayu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("冻雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.dongyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("雷阵雨转冰雹".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.leizhengyubanbingbao);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("雷阵雨转多云".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.leizhenyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("雷阵雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.leizhenyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("特大暴雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.tedabaoyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("雾".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.wu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dyyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.dyyw2);
				}
			}
			if ("小雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.xiaoyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}
			if ("雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.xue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw2);
				}
			}
			if ("扬尘".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.yangchen);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq2);
				}
			}
			if ("扬沙".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.yangsha);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.syq2);
				}
			}
			if ("阴天".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.yintian);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ytyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.ytyw2);
				}
			}
			if ("雨夹雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.yujiaxue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw2);
				}
			}
			if ("中雪".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhongxue);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.xyw2);
				}
			}
			if ("中雨".equals(weatherinfo.getWeather().trim())) {
				tqstate.setImageResource(R.drawable.zhongyu);
				if (MainView.NORMAL_CITY_ID.equals("331000")) {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw);
				} else {
					mWeatherDetail
							.setBackgroundResource(R.drawable.yyw2);
				}
			}

		}
		// Applies a default only when the panel has no background at all. Once any background is
		// set, an unrecognized weather text keeps the previous one. The default is syq whatever
		// the city id.
		if(mWeatherDetail.getBackground()==null){
			mWeatherDetail
			.setBackgroundResource(R.drawable.syq);
		}
	}

	/**
	 * Sets the icon and background first, then the summary text as weather plus temperature plus
	 * ℃, so 多云 and 25 show "多云25℃".
	 */
	private void updateWeather(WeatherInfo weatherinfo) {
		WeatherState(weatherinfo);
		tqvalue.setText(weatherinfo.getWeather() + weatherinfo.getTemp() + "℃");

	}

	/**
	 * Sets responseCode to 2, then requests the "air" endpoint for the current city.
	 */
	private void initAqi() {
		RequestParams params = new RequestParams();
		params.put("cityid", MainView.NORMAL_CITY_ID);
		responseCode = 2;
		CMYHttpBusinessAPI.get("air", params, responseHandler);
	}

	/**
	 * Sets responseCode to 4 before building the parameters, which still comes before the request,
	 * then requests the "airforecast" endpoint.
	 */
	private void initAirYb() {
		responseCode = 4;
		RequestParams params = new RequestParams();
		params.put("cityid", MainView.NORMAL_CITY_ID);
		CMYHttpBusinessAPI
				.get("airforecast", params, responseHandler);
	}

	/**
	 * Returns values for a web page: getCityType builds {cityid, type: 1} from the stored city
	 * setting, and getWidth and getHeight return the public size fields as strings.
	 */
	public final class runToastJavaScript {
		public Object getCityType() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cityid",
						SettingHelper.getCityId(mActivity));
				jsonObject.put("type", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		public String getWidth() {
			return webview_Width + "";
		}

		public String getHeight() {
			return webview_Height + "";
		}
	}

	/**
	 * Keeps every navigation inside the same WebView and marks isWebLoadFirst again after any load
	 * or SSL error.
	 */
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			isWebLoadFirst = true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// The super call keeps WebViewClient's default SSL handling, which cancels the failing
			// load.
			super.onReceivedSslError(view, handler, error);
			isWebLoadFirst = true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps links from opening in
			// another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Logs web1's measured size whichever view is loading, so the numbers describe web1
			// only.
			LOG.Debug("onPageStarted width:" + web1.getMeasuredWidth()
					+ ",height:" + web1.getMeasuredHeight());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

}
