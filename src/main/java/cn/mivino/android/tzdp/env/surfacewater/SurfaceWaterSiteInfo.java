package cn.mivino.android.tzdp.env.surfacewater;

import cn.mivino.android.tzdp.env.AbstractEnvPoint;

/**
 * 地表水断面：水质类别（1 to 6 for I to 劣V）和水质描述
 */
public class SurfaceWaterSiteInfo extends AbstractEnvPoint {
	private int mLevel;
	private String mQuality;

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

}
