/*
 * A site entry plus a type, a city id and a growing list of detail rows, which
 * DrinkWaterDetailAdapter can show.
 */
package cn.mivino.android.tzdp.env.drinkwater;

import java.util.ArrayList;
import java.util.List;

public class DrinkWaterSiteDetailInfo extends DrinkWaterSiteInfo {
	public int type;
	public String cityId;
	private List<DrinkingDetailInfo> mInfos = new ArrayList<DrinkWaterSiteDetailInfo.DrinkingDetailInfo>();

	public void addInfo(DrinkingDetailInfo info) {
		mInfos.add(info);
	}

	public List<DrinkingDetailInfo> getDrinkingDetailInfos() {
		return mInfos;
	}

	/**
	 * Like addInfo, this appends a new row built from the three strings; it does not replace
	 * earlier rows.
	 */
	public void setInfo(String name, String nd, String condition) {
		mInfos.add(new DrinkingDetailInfo(name, nd, condition));
	}

	public static class DrinkingDetailInfo {
		public DrinkingDetailInfo(String name, String nd, String condition) {
			this.name = name;
			this.nd = nd;
			this.condition = condition;
		}

		public DrinkingDetailInfo() {}

		public String name;
		public String nd;
		public String condition;
	}
}
