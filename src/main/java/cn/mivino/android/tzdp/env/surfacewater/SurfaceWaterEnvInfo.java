package cn.mivino.android.tzdp.env.surfacewater;

import java.util.ArrayList;
import java.util.List;

/**
 * 地表水质量：一个城市的断面列表
 */
public class SurfaceWaterEnvInfo {
	private String mCityId;
	private List<SurfaceWaterSiteInfo> mPointInfos = new ArrayList<SurfaceWaterSiteInfo>();

	public void setCityId(String cityId) {
		this.mCityId = cityId;
	}

	public String getCityId() {
		return mCityId;
	}

	public void addWaterPoint(SurfaceWaterSiteInfo info) {
		mPointInfos.add(info);
	}

	/**
	 * Returns the live list, so changes by the caller change this object.
	 */
	public List<SurfaceWaterSiteInfo> getWaterPoints() {
		return mPointInfos;
	}
}
