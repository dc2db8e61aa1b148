/*
 * Holds the air-quality data for a whole city: AQI, main pollutant, level text, description, date,
 * warning text, pollutant concentration, update time and a list of site points. The fields are
 * filled through setters and read back through getters. The array getters for forecast,
 * statistics, best times and worst times each return a copy, or an empty array when nothing was
 * set. The setters store the caller's array as given, and getPoints hands out the live list.
 */
package cn.mivino.android.tzdp.env.aqi;

import java.util.ArrayList;
import java.util.List;

/**
 * 全城空气质量
 */
public class AirEnvInfo
{

	private int mApi;
	/**
	 * Starts at -1 until setAqi is called, so a reader can tell a value that was never set from a
	 * real AQI of 0.
	 */
	private int mAqi = -1;
	private String mType;
	private String mDesc;
	private String mDate;
	private String mLevel;
	/**
	 * Starts as an empty string, so getCityId returns "" rather than null until a city is set.
	 */
	private String mCityId = "";
	private String mWarn;
	private long mLastTime;

	public void setConcentration(float concentration) {
		mConcentration = concentration;
	}

	public float getConcentration() {
		return mConcentration;
	}

	public void setUpdateTime(long updatetime) {
		mLastTime = updatetime;
	}

	public long getUpdateTime() {
		return mLastTime;
	}

	/**
	 * addPoint appends to this list and getPoints returns the same list, so callers that change
	 * the returned list change this object.
	 */
	private List<AirSiteInfo> mPoints = new ArrayList<AirSiteInfo>();

	private String[] mPredata;
	private String[] mCount;//数据统计
	private float mConcentration;// 污染物的浓度值

	public void setCityId(String cityId) {
		mCityId = cityId;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setApi(int api) {
		mApi = api;
	}

	public void setPollutants(String pollutants) {
		// The pollutant text is kept in mType and read back by getPollutants.
		mType = pollutants;
	}

	public void setAqi(int aqi) {
		mAqi = aqi;
	}

	public void setPredata(String[] predata) {
		mPredata = predata;
	}

	public void setStatistics(String[] statistics) {
		mCount = statistics;
	}

	public void setDate(String date) {
		mDate = date;
	}

	public void setLevel(String level) {
		mLevel = level;
	}

	public void setDesc(String desc) {
		mDesc = desc;
	}

	public void addPoint(AirSiteInfo site) {
		mPoints.add(site);
	}

	public int getApi() {
		return mApi;
	}

	public int getAqi() {
		return mAqi;
	}

	public String getPollutants() {
		return mType;
	}

	public String[] getPredata() {
		// Returns a clone so callers cannot change the stored array, and an empty array instead of
		// null when nothing was set.
		return null != mPredata ? mPredata.clone() : new String[0];
	}

	public String[] getStatistics() {
		return null != mCount ? mCount.clone() : new String[0];
	}

	public String getDesc() {
		return mDesc;
	}

	public String getDate() {
		return mDate;
	}

	public String getLevel() {
		return mLevel;
	}

	public List<AirSiteInfo> getPoints() {
		return mPoints;
	}

	private String[] mBest;//最好空气质量
	private String[] mWorst;//最差空气质量

	public void setBestTime(String[] best) {
		mBest = best;
	}

	public void setWorstTime(String[] worst) {
		mWorst = worst;
	}

	public String[] getBestTime() {
		// Same copy-or-empty rule as getPredata, so callers can loop over the result without a
		// null check.
		return null != mBest ? mBest.clone() : new String[0];
	}

	public String[] getWorstTime() {
		return null != mWorst ? mWorst.clone() : new String[0];
	}
	//空气质量预警描述
	public String getWarn(){
		return mWarn;
	}
	//空气质量预警描述
	public void setWarn(String warn){
		mWarn=warn;
	}
}
