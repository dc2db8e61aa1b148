/*
 * Extends a site point with a list of detail rows, each holding a name, an nd value and a
 * condition. Rows are added either as ready objects or built from three strings, and both ways
 * append to the same list.
 */
package cn.mivino.android.tzdp.env.aqi;

import java.util.ArrayList;
import java.util.List;

/**
 * AQI:单个站点的详细信息
 */
public class AirSiteDetailInfo extends AirSiteInfo
{
	/**
	 * getAirDetailInfos returns this list itself, so a caller that keeps it sees later additions.
	 */
	private List<AirDetailInfo> mInfos = new ArrayList<AirDetailInfo>();
	public int type;
	public String cityId;

	public void addInfo(AirDetailInfo info)
	{
		mInfos.add(info);
	}

	public List<AirDetailInfo> getAirDetailInfos()
	{
		return mInfos;
	}

	public void setInfo(String name, String nd, String condition)
	{
		// Same as addInfo but builds the row; duplicates are allowed and keep insertion order.
		mInfos.add(new AirDetailInfo(name, nd, condition));
	}

	public static final class AirDetailInfo
	{
		public AirDetailInfo() {
		}

		public AirDetailInfo(String mName, String mNd, String mCondition) {
			this.name = mName;
			this.nd = mNd;
			this.condition = mCondition;
		}

		public String name;
		public String nd;
		public String condition;
	}
}
