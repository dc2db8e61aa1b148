/*
 * Shows the saved cities as a list, filled from the hosting CityListActivity or from observer
 * updates, and sizes that list by how many rows fit on the screen. setContentView binds the views
 * only on its first call and builds the adapter over mCityInfos. mBarView and mAdapter are
 * assigned only there, so it must run before initialized, initCityWeather or update. setHeight
 * should run before the list is laid out, or every list counts as "full". Tapping a row makes that
 * city current and goes back. Long-pressing a row removes it, unless it is the configured city.
 * The add button and the add layout both ask the activity to start adding a city.
 */
package cn.mivino.android.tzdp.city;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivino.android.tzdp.AbstractPage;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.IHcObserver;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.MainView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.sql.OperateDatabase;
import cn.mivino.android.tzdp.sql.SettingHelper;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class CityListPage extends AbstractPage implements IHcObserver, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	/**
	 * Heights below are in unscaled units and are multiplied by mDes to get pixels.
	 */
	private static final int TOP_BAR_HEIGHT = 32;
	private static final int ITEM_HEIGHT = 80;
	private TopBarView mBarView;
	private TextView mAdd;
	private ListView mListView;
	private List<CityAddInfo> mCityInfos = new ArrayList<CityAddInfo>();
	private CityListAdapter mAdapter;
	/**
	 * Both stay -1 until setHeight runs; with mItemCount at -1, any list size counts as full in
	 * setListViewLayout.
	 */
	private int mScreenHeight = -1;
	private int mItemCount = -1;
	private CityListActivity mActivity;
	private LinearLayout mAdd_layout;
	/**
	 * Screen scale factor read once in the constructor and used for every size and margin on this
	 * page.
	 */
	private float mDes;

	protected CityListPage(Activity context, ViewGroup group) {
		super(context, group);
		// The cast requires the page to be hosted by a CityListActivity, or it throws
		// ClassCastException.
		mActivity = (CityListActivity) context;
		mDes = SettingHelper.getScreenMetrics(mActivity);
	}
	
	@Override
	public void onResponseFail() {
		super.onResponseFail();
	}
	
	@Override
	public void onResponse(CMYJSONObject response) {
	}

	/**
	 * Works out how many rows cover the space under the top bar, rounding up so a partly visible
	 * row counts. Example with mDes 2 and height 1280: row 160, box 1280 - 122*2 = 1036, 1036/160
	 * = 6 with remainder 76, so 7.
	 */
	public void setHeight(int height) {
		mScreenHeight = height;
		int itemHight = (int) (ITEM_HEIGHT * mDes);
		int boxHight = (int) (mScreenHeight - (TOP_BAR_HEIGHT + 90) * mDes);
		int itemCount = boxHight / itemHight;
		if (boxHight % itemHight != 0)itemCount++;
		mItemCount = itemCount;
	}

	@Override
	public void update(Observable observable, Object data) {
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.city_add_btn:
			mActivity.startAddCity();
			break;
		case R.id.city_add_layout:
			mActivity.startAddCity();
			break;

		default:
			break;
		}
	}
	


	private void initWeather() {
		RequestParams params = new RequestParams();
		params.put("cityid", MainView.NORMAL_CITY_ID);
		CMYHttpBusinessAPI.get("weather", params, responseHandler);
	}
	
	@Override
	public void initialized() {
		initTitle();
		initCityWeather();

	}

	@Override
	public void setContentView() {
		if(isFirst){
			isFirst = !isFirst;
			mBarView = (TopBarView)mActivity.findViewById(R.id.city_top_bar);
			mListView = (ListView)mActivity.findViewById(R.id.city_add_list);
			mAdd = (TextView)mActivity.findViewById(R.id.city_add_btn);
			mAdd_layout = (LinearLayout) mActivity.findViewById(R.id.city_add_layout);
			mAdd.setOnClickListener(this);
			mAdd_layout.setOnClickListener(this);
			mListView.setOnItemClickListener(this);
			mListView.setOnItemLongClickListener(this);
			mAdapter = new CityListAdapter(mActivity, mCityInfos);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * When the list has at least as many cities as fit, it takes the remaining weighted space and
	 * scrolls; otherwise it wraps its content so it is only as tall as its rows.
	 */
	private void setListViewLayout(){
		LinearLayout.LayoutParams params = null;
		if(mCityInfos.size() >= mItemCount){
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		}else{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		params.topMargin = (int) (10 * mDes);
		params.leftMargin = (int) (20 * mDes);
		params.rightMargin = (int) (20 * mDes);
		mListView.setLayoutParams(params);
	}
	
	private void initTitle() {
		mBarView.setTitle(mActivity.getResources().getString(R.string.city_title, SettingHelper.getCityName(mActivity)));
	}
	
	/**
	 * Replaces the list with the activity's current cities, then re-lays out and redraws; mAdapter
	 * must already exist.
	 */
	public void initCityWeather() {
		mCityInfos.clear();
		mCityInfos.addAll(mActivity.getCityWeatherInfos());
		setListViewLayout();
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void update(Object data) {
		LOG.Debug("CityListPage update data = " + data);
		// Only a list whose first element is a CityAddInfo replaces the shown cities; other
		// payloads are only logged.
		if(data instanceof List){
			Object object = ((List)data).get(0);
			if(object instanceof CityAddInfo){
				mCityInfos.clear();
				mCityInfos.addAll((List<CityAddInfo>)data);
				setListViewLayout();
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CityAddInfo addCityInfo = (CityAddInfo) parent.getItemAtPosition(position);
		// The configured city cannot be removed; returning false leaves the long press unconsumed.
		if(addCityInfo.getId().equals(SettingHelper.getCityId(mActivity))){
			HcUtil.showToast(mActivity, mActivity.getResources().getString(R.string.city_default_city));
			return false;
		}else{
			// Removal goes to the local list, the database and the activity, in that order, before
			// the list is re-laid out.
			mCityInfos.remove(addCityInfo);
			OperateDatabase.delectCity(mActivity, addCityInfo.getId());
			mActivity.deleteCity(addCityInfo.getId());
			setListViewLayout();
			mAdapter.notifyDataSetChanged();
			return true;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityAddInfo addCityInfo = (CityAddInfo) parent.getItemAtPosition(position);
		LOG.D("setCityName  id:" + addCityInfo.getId() + ",name:" + addCityInfo.getName());
		// Saves the picked city as current, refreshes the title with its name, then leaves the
		// page.
		SettingHelper.setCityName(addCityInfo.getId(), addCityInfo.getName(), mActivity);
		initTitle();
		mAdapter.notifyDataSetChanged();
		mActivity.onBackPressed();
	}
	

	
	

}
