/*
 * Holds drinking-water data for one city and date: a list of site entries that starts empty, plus
 * a count array.
 */
package cn.mivino.android.tzdp.env.drinkwater;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮用水质量
 */
public class DrinkWaterEnvInfo {
	private String mCityId;
	private String mDate;
	/**
	 * getWaterPoints returns this list itself, so callers' changes show up here.
	 */
	private List<DrinkWaterSiteInfo> mPointInfos = new ArrayList<DrinkWaterSiteInfo>();
	private String[] mCount;

	public void setCityId(String cityId) {
		this.mCityId = cityId;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getDate() {
		return mDate;
	}

	public void addWaterPoint(DrinkWaterSiteInfo info) {
		mPointInfos.add(info);
	}

	public List<DrinkWaterSiteInfo> getWaterPoints() {
		return mPointInfos;
	}

	public void setCount(String[] datas) {
		this.mCount = datas;
	}

	public String[] getCount() {
		// Returns a copy, but throws NullPointerException if setCount was never called; setCount
		// keeps the array it is given without copying it.
		return mCount.clone();
	}
}
