/*
 * Builds and drives the main swipeable screen: a ViewPager whose pages are the AbstractPage
 * objects held in mPages, with an indicator and the drawer title bar kept in step with the
 * selected page. The constructor creates the page objects, setContentView inflates their layouts
 * once and installs a default six-page list, and initialized then asks the server for "getmenu".
 * onResponse parses that menu, rebuilds mPages without newfractureActivity or newDrinkActivity
 * when their flag is not 1, and sets a fresh adapter. onPageSelected updates the indicator,
 * mCurrentPage and the title bar, and retries the menu request after an offline failure once a
 * connection is seen.
 */
package cn.mivino.android.tzdp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.mivino.android.tzdp.activity.NewDrinkActivity;
import cn.mivino.android.tzdp.activity.NewHomeActivity;
import cn.mivino.android.tzdp.activity.NewfractureActivity;
import cn.mivino.android.tzdp.activity.NoticeActivity;
import cn.mivino.android.tzdp.city.SearchCityActivity;
import cn.mivino.android.tzdp.entity.MenuListInfo;
import cn.mivino.android.tzdp.env.AqiView;
import cn.mivino.android.tzdp.env.HcEnvData;
import cn.mivino.android.tzdp.http.HcHttpRequest;
import cn.mivino.android.tzdp.knowledge.KnowledgeView;
import cn.mivino.android.tzdp.news.HtmlControl;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.WorkAvailable;
import cn.mivino.android.tzdp.sql.SettingHelper;
import cn.mivino.android.tzdp.utils.FixedSpeedScroller;
import cn.mivino.android.tzdp.utils.UtilsJson;
import cn.mivino.android.tzdp.utils.WifiReceiver;
import cn.mivino.android.tzdp.weather.WeatherView;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 主页面UI管理类
 */
public class MainView extends AbstractPage implements ViewPager.OnPageChangeListener {

	/**
	 * Public so other classes can move the pager; assigned in setContentView, so it is null until
	 * that has run.
	 */
	public HcViewPager mViewPager;
	private HcIndicateView mIndicateView;
	/**
	 * Ordered pages shown by the pager; the adapter reads this list by index on every call, so its
	 * order is the page order. It holds six pages after setContentView and four to six after a
	 * parsed menu, with the knowledge and notice pages always last.
	 */
	private List<AbstractPage> mPages = new ArrayList<AbstractPage>();
	private MyPageAdapter mPageAdapter;
	
	/**
	 * Static and public, so setCityID changes the value for every instance and for any other class
	 * reading it.
	 */
	public static String NORMAL_CITY_ID = "331000";
	public static void setCityID(String id) {
		NORMAL_CITY_ID = id;
	}
	
	private MainActivity mActivity;
	
	// 首页
	private WeatherView mWeatherView;
	
	private HcDrawerView mDrawerView;
	private HcEnvData mEnvData;
	private HcHttpRequest mRequest;
	
	private static final String TAG = "MainView#";

	/**
	 * The context must be a MainActivity, because it is cast without a check. The pages are built
	 * with a null parent and no view; setContentView inflates and assigns each page's mView later.
	 */
	protected MainView(Activity context, ViewGroup parent) {
		super(context, parent);
		mActivity = (MainActivity) context;

		mWeatherView = new WeatherView(context, null);
		mAqiView = new AqiView(context, null);
		
		homeActivity = new NewHomeActivity(context,null);
		newDrinkActivity = new NewDrinkActivity(context,null);
		newfractureActivity = new NewfractureActivity(context,null);
		mKnowledgeView = new KnowledgeView(context, null);
		noticeActivity = new NoticeActivity(context, null);
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public MenuListInfo getMenuListInfo() {
		return menuListInfo;
	}
	public void setMenuListInfo(MenuListInfo menuListInfo) {
		this.menuListInfo = menuListInfo;
	}
	/**
	 * Lets OnKeyDown find the knowledge page at pagesize - 2. It starts at 6 to match the default
	 * list and is set to mPages.size() after each menu response.
	 */
	public int pagesize = 6;
	public MenuListInfo menuListInfo;
	
	@Override
	public void onResponseFail() {
		// An offline failure sets isnok, so the next onPageSelected retries the request once a
		// connection appears. A failure while a network is available only shows a toast and is not
		// retried here.
		boolean isnet = WorkAvailable.isNetworkAvailable(mContext);
		if (isnet) {
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
		}else {
			isnok = true;
			Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
		}
		
	}
	private WifiReceiver receiver;
	/**
	 * Stays true until a response parses to a non-null MenuListInfo, so initialized keeps
	 * requesting the menu until then.
	 */
	private boolean isno1 = true;//第一次提交 
	/**
	 * Set by an offline failure and cleared by onPageSelected once it sends the retry.
	 */
	private boolean isnok = false;
	/**
	 * Registers a WifiReceiver for signal, network-state and Wi-Fi state broadcasts and gives it
	 * handler, whose messages re-request the menu.
	 */
	private void WifiStatus() {
		receiver = new WifiReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mActivity.registerReceiver(receiver, intentFilter);
		receiver.setHandler(handler);
	}
	/**
	 * 接收广播 广播返回值 
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message triggers a fresh menu request, whatever its what or contents; the
			// result arrives in onResponse or onResponseFail.
			RequestParams params = new RequestParams();
			CMYHttpBusinessAPI.get("getmenu", params, responseHandler);
		}
	};
	/**
	 * The last parsed menu. navigationBarChanged reads its two flags, and it stays null until a
	 * response parses.
	 */
	private MenuListInfo info;
	@Override
	public void onResponse(CMYJSONObject response) {
		info = UtilsJson.parseJson(response.toString());
		if (info != null) {
			
			// The pager is sent back to page 0 before mPages is cleared, because the rebuilt list
			// can hold as few as four pages.
			mViewPager.setCurrentItem(0);
			isno1 = false;
			mPages.clear();
			mPages.add(mWeatherView);
			mPages.add(homeActivity);
			// A flag of exactly 1 adds its page. Example: havesurfacewater 1 and havewater 0 gives
			// weather, home, newfractureActivity, knowledge, notice: five pages, pagesize 5, and
			// the knowledge page at index 3.
			if (info.getHavesurfacewater() == 1) {
				// 交界断面
				mPages.add(newfractureActivity);
			}
			if (info.getHavewater() == 1) {
				mPages.add(newDrinkActivity);
			}
			// 设置菜单名
			if (info.getHavesurfacewater() == 0) {
				mDrawerView.setMenu1(true);
			}else {
				mDrawerView.setMenu1(false);
			}
			if (info.getHavewater() == 0) {
				mDrawerView.setMenu2(true);
			}else {
				mDrawerView.setMenu2(false);
			}
			mPages.add(mKnowledgeView);
			mPages.add(noticeActivity);
			// The indicator count and a new adapter are both taken from the rebuilt list, so the
			// dots and pages agree.
			mIndicateView.setPages(mPages.size());
			mPageAdapter = new MyPageAdapter();
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setAdapter(mPageAdapter);
		}
		// Runs even when parsing returned null; mPages is then unchanged, so pagesize still
		// matches it.
		setPagesize(mPages.size());
		
	}
	@Override
	public void update(Observable observable, Object data) {
		
	}

	
	@Override
	public void onClick(View v) {
		// Only the clicked view's id is passed on, and MainActivity.startAction chooses the action
		// from it.
		mActivity.startAction(v.getId());
	}
	
	
	/**
	 * 判断app当前网络是否连接
	 *
	 **/
	public boolean ISNetworkInfo(Activity activity) {
		// Returns true at the first network whose state is CONNECTED, after printing each entry it
		// checks to standard output. It returns false when the service is null or the list is null
		// or empty.
		boolean result = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) activity
		          .getApplicationContext().getSystemService(
		                  Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
        	NetworkInfo[] networkInfo = mConnectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                	System.out.println(i + "===状态===" + networkInfo[i].getState());
                	System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                	NetworkInfo.State state =networkInfo[i].getState();  
                	if (state == NetworkInfo.State.CONNECTED) {
                		result = true;
                		return result;
                	}
                }
            }
        }
		return result;
	}
	
	


	@Override
	public void initialized() {
		// Relies on setContentView having assigned mDrawerView. The menu is requested only until
		// one response parses. The drawer is set up only while page 0 is current, as in
		// navigationBarChanged case 0, and the city ranking is fetched for the saved city id.
		if (isno1) {
			RequestParams params = new RequestParams();
			CMYHttpBusinessAPI.get("getmenu", params, responseHandler);
		}
		if (mCurrentPage == 0) {
			mDrawerView.setOnClickListener(this, R.id.drawer_second_right_btn);
			mDrawerView.setRightBtnVisibility(false);
			mDrawerView.setTitle(SearchCityActivity.titname);
			mDrawerView.setTitleDrawable(R.drawable.home_title_icon);
			mActivity.getCityRank(SettingHelper.getCityId(mActivity));
			mDrawerView.setOnClickListener(this, R.id.drawer_title);
			mDrawerView.setOnClickListener(this, R.id.drawer_right_btn);
			mWeatherView.changePages();
		}
	
	}
	
	@Override
	public void setContentView() {
		// isFirst guards all of the setup, so inflation, observer registration and the default
		// list happen once however often this is called.
		if(isFirst) {
			isFirst = !isFirst;

			// The drawer comes from the activity's layout and has to be found before the page
			// content can be added into it.
			mDrawerView = (HcDrawerView) mActivity.findViewById(R.id.main_drawer_view);
			mDrawerView.setMainView(this);

			mView = mInflater.inflate(R.layout.main_page_content, null);
			mDrawerView.addContent(mView);

			mIndicateView = (HcIndicateView) mView.findViewById(R.id.main_indicate);
			mViewPager = (HcViewPager) mView.findViewById(R.id.main_pager);
			// 天气界面
			mWeatherView.mView = mInflater.inflate(R.layout.home_weather_layout, null);
			mWeatherView.setMainView(this);

			// 空气质量界面
			mAqiView.mView = mInflater.inflate(R.layout.home_aqi_rank_layout, null);
			
			// 首页界面
			homeActivity.mView = mInflater.inflate(R.layout.newhome_env_layout, null);
			
			// 饮用水源界面
			newDrinkActivity.mView = mInflater.inflate(R.layout.newdrink_layout, null);
			// 交界断面
			newfractureActivity.mView = mInflater.inflate(R.layout.newfracture_layout, null);
			// 知识
			mKnowledgeView.mView = mInflater.inflate(R.layout.layout_greennews, null);
			
			// 预警消息界面
			noticeActivity.mView = mInflater.inflate(R.layout.activity_notice_page, null);
			
			// The weather and knowledge pages are registered through addObserver and the other
			// four pages through addEnvObserver.
			mActivity.addObserver(mWeatherView);
			
			mActivity.addEnvObserver(homeActivity);
			mActivity.addEnvObserver(newDrinkActivity);
			mActivity.addEnvObserver(noticeActivity);
			mActivity.addEnvObserver(newfractureActivity);
			mActivity.addObserver(mKnowledgeView);

			mViewPager.setDrawerView(mDrawerView);

			// Default order before any menu arrives: all six pages, with newfractureActivity at
			// index 2 and newDrinkActivity at 3, as the six-page branch of navigationBarChanged
			// expects.
			mPages.add(mWeatherView);
			mPages.add(homeActivity);// 空气
			mPages.add(newfractureActivity);// 交界断面
			mPages.add(newDrinkActivity);// 饮用水源
			mPages.add(mKnowledgeView);
			mPages.add(noticeActivity);

			mPageAdapter = new MyPageAdapter();

			mViewPager.setOnPageChangeListener(this);
			mViewPager.setAdapter(mPageAdapter);
			
			// Runs after mViewPager is found, because it replaces that pager's scroller.
			setViewPagerScrollSpeed();
			
			mViewPager.setCurrentItem(0);
		}
	}

	private void setViewPagerScrollSpeed() {
		// Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller. Each
		// listed exception is swallowed, which leaves the default scroller in place if the field
		// is missing or cannot be set.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext());
			mScroller.set(mViewPager, scroller);
		}catch(NoSuchFieldException e) {
		}catch(IllegalArgumentException e) {
		}catch(IllegalAccessException e) {
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageId) {
		// Retries after an offline failure. If ISNetworkInfo finds a connection, getmenu is sent
		// and isnok is cleared; otherwise the flag stays set for the next selection.
		if(isnok){
			// 判断网络是否连接
			if (ISNetworkInfo(mActivity)) {
				RequestParams params = new RequestParams();
				CMYHttpBusinessAPI.get("getmenu", params, responseHandler);
				isnok = false;
			}
			
		}
		
		// mCurrentPage is stored before the page and the title bar are updated, and initialized
		// and OnKeyDown later branch on it.
		mIndicateView.setCurrentItem(pageId);
		mCurrentPage = pageId;

		mPages.get(pageId).changePages();
		navigationBarChanged(pageId);
	}

	public void SetChangePages(int code) {
		// code must be a valid index into the current mPages, because List.get throws for any
		// other value; unlike setViewPage, this method checks no range.
		mPages.get(code).changePages();
	}
	
	/**
	 * Restyles the drawer bar for a page index, using the layout in force. When info is set and
	 * one flag is 0 while the other is not, a five-page switch runs; for example havesurfacewater
	 * 0 and havewater 1 put newDrinkActivity at index 2, titled 饮用水源. A switch chosen by list size
	 * follows, so the six-page branch styles the default list before any response. An index that
	 * no case lists leaves the bar unchanged.
	 */
	private void navigationBarChanged(int pageId) {
		
		if (info != null) {
			if (info.getHavesurfacewater() == 0 && info.getHavewater() != 0 ){
				switch(pageId) {
				case 0:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(false);
					mDrawerView.setLbBtnVisibility(false);
					mDrawerView.setRightBtnVisibility(false);
					mDrawerView.setVisibility(View.VISIBLE);
					mDrawerView.setTitle(SearchCityActivity.titname);
					mDrawerView.setTitleDrawable(R.drawable.home_title_icon);
					mDrawerView.setOnClickListener(this, R.id.drawer_title);
					break;
				case 1:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(true);
					mDrawerView.setLbBtnVisibility(true);
					mDrawerView.setTitle("空气质量");
					mDrawerView.setTitleDrawable(0);
					break;
				case 2:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(true);
					mDrawerView.setLbBtnVisibility(true);
					mDrawerView.setTitle("饮用水源");
					mDrawerView.setTitleDrawable(0);
					break;	
				case 3:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(false);
					mDrawerView.setLbBtnVisibility(false);
					mDrawerView.setRightBtnVisibility(false);
					mDrawerView.setVisibility(View.VISIBLE);
					mDrawerView.setTitle(mActivity.getResources().getString(R.string.menu_knowledge));
					mDrawerView.setTitleDrawable(0);
					mDrawerView.setRightBtnSrc(0);
					// A null listener replaces the title listener that case 0 installs.
					mDrawerView.setOnClickListener(null, R.id.drawer_title);
					break;
				case 4:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(false);
					mDrawerView.setLbBtnVisibility(false);
					mDrawerView.setTitle("预警消息");
					mDrawerView.setTitleDrawable(0);
					break;
				}
			}
			if (info.getHavewater() == 0 && info.getHavesurfacewater() != 0) {
				switch(pageId) {
				case 0:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(false);
					mDrawerView.setLbBtnVisibility(false);
					mDrawerView.setRightBtnVisibility(false);
					mDrawerView.setVisibility(View.VISIBLE);
					mDrawerView.setTitle(SearchCityActivity.titname);
					mDrawerView.setTitleDrawable(R.drawable.home_title_icon);
					mDrawerView.setOnClickListener(this, R.id.drawer_title);
					break;
				case 1:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(true);
					mDrawerView.setLbBtnVisibility(true);
					mDrawerView.setTitle("空气质量");
					mDrawerView.setTitleDrawable(0);
					break;
				case 2:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(true);
					mDrawerView.setLbBtnVisibility(true);
					mDrawerView.setTitle("交界断面");
					mDrawerView.setTitleDrawable(0);
					break;	
				case 3:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(false);
					mDrawerView.setLbBtnVisibility(false);
					mDrawerView.setRightBtnVisibility(false);
					mDrawerView.setVisibility(View.VISIBLE);
					mDrawerView.setTitle(mActivity.getResources().getString(R.string.menu_knowledge));
					mDrawerView.setTitleDrawable(0);
					mDrawerView.setRightBtnSrc(0);
					mDrawerView.setOnClickListener(null, R.id.drawer_title);
					break;
				case 4:
					mDrawerView.setTopViewVisibility(true);
					mDrawerView.setMapBtnVisibility(false);
					mDrawerView.setLbBtnVisibility(false);
					mDrawerView.setTitle("预警消息");
					mDrawerView.setTitleDrawable(0);
					break;
				}
			}
		}
		
		// Six pages means both optional pages are present in the default order,
		// newfractureActivity at 2 and newDrinkActivity at 3.
		if (mPages.size() == 6) {
			switch(pageId) {
			case 0:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(false);
				mDrawerView.setLbBtnVisibility(false);
				mDrawerView.setRightBtnVisibility(false);
				mDrawerView.setVisibility(View.VISIBLE);
				mDrawerView.setTitle(SearchCityActivity.titname);
				mDrawerView.setTitleDrawable(R.drawable.home_title_icon);
				mDrawerView.setOnClickListener(this, R.id.drawer_title);
				break;

			case 1:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(true);
				mDrawerView.setLbBtnVisibility(true);
				mDrawerView.setTitle("空气质量");
				mDrawerView.setTitleDrawable(0);
				break;
			case 2:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(true);
				mDrawerView.setLbBtnVisibility(true);
				mDrawerView.setTitle("交界断面");
				mDrawerView.setTitleDrawable(0);
				break;
			case 3:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(true);
				mDrawerView.setLbBtnVisibility(true);
				mDrawerView.setTitle("饮用水源");
				mDrawerView.setTitleDrawable(0);
				break;
			case 4:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(false);
				mDrawerView.setLbBtnVisibility(false);
				mDrawerView.setRightBtnVisibility(false);
				mDrawerView.setVisibility(View.VISIBLE);
				mDrawerView.setTitle(mActivity.getResources().getString(R.string.menu_knowledge));
				mDrawerView.setTitleDrawable(0);
				mDrawerView.setRightBtnSrc(0);
				mDrawerView.setOnClickListener(null, R.id.drawer_title);
				break;
			case 5:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(false);
				mDrawerView.setLbBtnVisibility(false);
				mDrawerView.setTitle("预警消息");
				mDrawerView.setTitleDrawable(0);
				break;
			}
		}
		// Four pages means neither optional page is present. Page 0 here builds its title from the
		// home_title string, the saved city name and an empty second argument, not from
		// SearchCityActivity.titname.
		if (mPages.size() == 4) {
			switch(pageId) {
			case 0:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(false);
				mDrawerView.setLbBtnVisibility(false);
				mDrawerView.setRightBtnVisibility(false);
				mDrawerView.setVisibility(View.VISIBLE);
				mDrawerView.setTitle(mActivity.getResources().getString(R.string.home_title, SettingHelper.getCityName(mActivity), ""));
				mDrawerView.setTitleDrawable(R.drawable.home_title_icon);
				mDrawerView.setOnClickListener(this, R.id.drawer_title);
				break;
			case 1:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(true);
				mDrawerView.setLbBtnVisibility(true);
				mDrawerView.setTitle("空气质量");
				mDrawerView.setTitleDrawable(0);
				break;
			case 2:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(false);
				mDrawerView.setLbBtnVisibility(false);
				mDrawerView.setRightBtnVisibility(false);
				mDrawerView.setVisibility(View.VISIBLE);
				mDrawerView.setTitle(mActivity.getResources().getString(R.string.menu_knowledge));
				mDrawerView.setTitleDrawable(0);
				mDrawerView.setRightBtnSrc(0);
				mDrawerView.setOnClickListener(null, R.id.drawer_title);
				break;
			case 3:
				mDrawerView.setTopViewVisibility(true);
				mDrawerView.setMapBtnVisibility(false);
				mDrawerView.setLbBtnVisibility(false);
				mDrawerView.setTitle("预警消息");
				mDrawerView.setTitleDrawable(0);
				break;
			}
		}
	}

	
	public void hideDrawMenu() {
		// Hides the drawer menu only when one is showing.
		if (mDrawerView.hasMenuShow()) {
			mDrawerView.hideMenu();
		}
	}
	
	public void setViewPage(int index) {
		// Negative or too-large indexes are ignored and never reach the pager.
		if (index >= 0 && index < mPages.size())
			mViewPager.setCurrentItem(index);
	}
	
	/**
	 * Removes every page from the HcEnvData observers, and the knowledge page from HtmlControl's.
	 * Null checks let this run before the constructor has set every field.
	 */
	public void cleanObserver() {
		if (mWeatherView != null)
			HcEnvData.getEnvData().deleteObserver(mWeatherView);
		
		if (homeActivity != null)
			HcEnvData.getEnvData().deleteObserver(homeActivity);

		if (newDrinkActivity != null)
			HcEnvData.getEnvData().deleteObserver(newDrinkActivity);
		
		if (mAqiView != null)	
			HcEnvData.getEnvData().deleteObserver(mAqiView);

		if (mKnowledgeView != null) {
			HcEnvData.getEnvData().deleteObserver(mKnowledgeView);
			HtmlControl.getHtmlControl().deleteObserver(mKnowledgeView);
		}
		
		if (newfractureActivity != null)
			HcEnvData.getEnvData().deleteObserver(newfractureActivity);
		if (noticeActivity != null)
			HcEnvData.getEnvData().deleteObserver(noticeActivity);
	}

	/**
	 * Key events go to the knowledge view only while it is current, second to last in every
	 * layout. On all other pages the key is reported as handled.
	 */
	public boolean OnKeyDown(int keyCode, KeyEvent event) {
		// Example: with five pages pagesize is 5, so only index 3, the knowledge page, receives
		// the key.
		if (mCurrentPage == pagesize - 2) {
			return mKnowledgeView.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Uses each page's inflated mView as both the pager item and its key object. It reads mPages
	 * directly on every call, so the pager always works from the current list.
	 */
	private class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the view itself as the
			// key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The guard is needed because onResponse can shrink mPages, leaving the pager to
			// destroy a position the new list lacks; such a view is not removed here.
			if (position < mPages.size())
				((ViewPager) container).removeView(mPages.get(position).mView);
		}

		/**
		 * Adds the page's view, which setContentView must already have inflated, and returns that
		 * same view as the key.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(mPages.get(position).mView);
			return mPages.get(position).mView;
		}
	}



	private ArrayList<Fragment> fragmentArrayList ;

	private NewHomeActivity homeActivity;

	private HcDrawerView hcDrawerView;
	// 空气
	private AqiView mAqiView;
	// 知识
	private KnowledgeView mKnowledgeView;

	// 公告
	private NoticeActivity noticeActivity;

	/**
	 * Index of the selected page, set in onPageSelected; initialized and OnKeyDown both branch on
	 * it.
	 */
	public int mCurrentPage = 0;
	
	
	private boolean isflg =true;
	
	//饮用水源
	private NewDrinkActivity newDrinkActivity;
	
	//河道交界断面
	private NewfractureActivity newfractureActivity;
}
