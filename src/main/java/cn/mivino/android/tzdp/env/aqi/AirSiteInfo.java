/*
 * Data for one air-quality monitoring site: level, average, PM text, quality text, sub-index, real
 * value, the real value's index, best and worst time periods, plus two optional level strings. It
 * is a plain holder of setters and getters. The list adapter and the site page read the real value
 * and the level strings to build what they show.
 */
package cn.mivino.android.tzdp.env.aqi;

import cn.mivino.android.tzdp.env.AbstractEnvPoint;

/**
 * AQI:单个点
 */
public class AirSiteInfo extends AbstractEnvPoint
{
	private int mLevel;
	private int mAvg;
	private String mPM;
	private String mQuality;
	private int mSubindex;
	private int mRealvalue;
	private int mRealsi;
	private String strLevel;//添加的描述
	private String strAirlevel;//添加的空气污染等级

	public void setLevel(int level) {
		mLevel = level;
	}

	public void setPM(String pm) {
		mPM = pm;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setQuality(String quality) {
		mQuality = quality;
	}

	public void setAvg(int avg) {
		mAvg = avg;
	}

	public void setSubindex(int subindex) {
		mSubindex = subindex;
	}

	public void setRealvalue(int realvalue) {
		mRealvalue = realvalue;
	}

	public void setRealsi(int realsi) {
		mRealsi = realsi;
	}

	public void setBest(String[] best) {
		// The array is stored as given, and getBest returns that same array, which may be null.
		mBest = best;
	}

	public void setWorst(String[] worst) {
		// The worst-period array is stored in mWrost, the field getWorst reads.
		mWrost = worst;
	}

	public String getPM() {
		return mPM;
	}

	public String getQuality() {
		return mQuality;
	}

	public int getAvg() {
		return mAvg;
	}

	public int getSubindex() {
		return mSubindex;
	}

	public int getRealValue() {
		// AqiSitePage and AirSiteAdapter use this value for the level text, tips and marker
		// position.
		return mRealvalue;
	}

	public int getRealsi() {
		return mRealsi;
	}

	private String[] mBest;// 最佳时段
	private String[] mWrost;// 最差时段

	public String[] getBest() {
		return mBest;
	}

	public String[] getWorst() {
		return mWrost;
	}

	public String getStrLevel() {
		// When both this and getStrAirlevel are null or blank, AirSiteAdapter shows HcUtil's level
		// text instead.
		return strLevel;
	}

	public void setStrLevel(String strLevel) {
		this.strLevel = strLevel;
	}

	public String getStrAirlevel() {
		return strAirlevel;
	}

	public void setStrAirlevel(String strAirlevel) {
		this.strAirlevel = strAirlevel;
	}

}
