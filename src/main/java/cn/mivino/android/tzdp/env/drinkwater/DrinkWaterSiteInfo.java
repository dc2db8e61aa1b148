/*
 * A drinking-water site with a level, quality, area and two string arrays.
 */
package cn.mivino.android.tzdp.env.drinkwater;

import cn.mivino.android.tzdp.env.AbstractEnvPoint;

public class DrinkWaterSiteInfo extends AbstractEnvPoint {
	private int mLevel;
	private String mQuality;
	private String mArea;
	private String[] mPredata;

	private String[] mCount;

	public void setLevel(int level) {
		mLevel = level;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setQuality(String quality) {
		mQuality = quality;
	}

	public String getQuality() {
		return mQuality;
	}

	public void setPredata(String[] datas) {
		this.mPredata = datas;
	}

	/**
	 * Both array getters return copies and throw NullPointerException until their setter has run;
	 * the setters keep the arrays they are given without copying them.
	 */
	public String[] getPredata() {
		return mPredata.clone();
	}

	public void setCount(String[] datas) {
		this.mCount = datas;
	}

	public String[] getCount() {
		return mCount.clone();
	}

	public String getArea() {
		return mArea;
	}

	public void setArea(String mArea) {
		this.mArea = mArea;
	}

}
