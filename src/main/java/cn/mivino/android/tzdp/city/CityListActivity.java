/*
 * Shows the saved cities. The screen builds a CityListPage and registers it as an observer of the
 * shared HcCityData, so data changes reach it; it removes the page again on destroy. The page
 * calls back here to open the city picker, read the saved cities and delete a city.
 */
package cn.mivino.android.tzdp.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.mivino.android.tzdp.R;

import java.util.List;

/**
 * The saved cities (CityListPage) with their AQI, rank and weather from HcCityData.
 */
public class CityListActivity extends Activity {
	private CityListPage mPage;
	private HcCityData mCityData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_list);
		mCityData = HcCityData.getInstence();
		mPage = new CityListPage(this, null);
		// The page sizes its list against the screen height.
		mPage.setHeight(getResources().getDisplayMetrics().heightPixels);
		mCityData.addObserver(mPage);
		mPage.changePages();
	}

	/**
	 * Back from the city picker, the title and the list are read again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		mPage.initialized();
	}

	@Override
	protected void onDestroy() {
		// HcCityData is a shared instance, so without this the page of a destroyed screen would go
		// on receiving updates.
		mCityData.delectObserver(mPage);
		super.onDestroy();
	}

	/**
	 * Starts the picker as a separate screen; coming back to this one runs onRestart, which
	 * reloads the list.
	 */
	public void startAddCity() {
		Intent intent = new Intent(this, SearchCityActivity.class);
		startActivity(intent);
	}

	/**
	 * The saved cities with the data kept for them.
	 */
	public List<CityAddInfo> getCityWeatherInfos() {
		return mCityData.getCityDatas(this);
	}

	/**
	 * CityListPage has removed the city from its list and the database already.
	 */
	public void deleteCity(String id) {
		mCityData.delectCity(id);
	}
}
