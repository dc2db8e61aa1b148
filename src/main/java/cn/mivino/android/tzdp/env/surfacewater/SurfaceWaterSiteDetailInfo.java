package cn.mivino.android.tzdp.env.surfacewater;

import java.util.ArrayList;
import java.util.List;

public class SurfaceWaterSiteDetailInfo extends SurfaceWaterSiteInfo {
	public int type;
	/**
	 * Holds the measured items in insertion order. The getter returns this same list.
	 */
	private List<SurfaceDetailInfo> mInfos = new ArrayList<SurfaceWaterSiteDetailInfo.SurfaceDetailInfo>();

	public void addInfo(SurfaceDetailInfo info) {
		mInfos.add(info);
	}

	public List<SurfaceDetailInfo> getSurfaceDetailInfos() {
		return mInfos;
	}

	public static class SurfaceDetailInfo {
		public SurfaceDetailInfo(String name, String nd, String condition) {
			this.name = name;
			this.nd = nd;
			this.condition = condition;
		}

		public String name;
		public String nd;
		public String condition;
	}
}
