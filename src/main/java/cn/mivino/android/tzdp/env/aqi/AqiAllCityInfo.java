/*
 * Holds a ranking of cities in the order added, plus a map from city id to rank so a single city
 * can be found without a scan. addCityRank writes to both, which keeps them in step.
 */
package cn.mivino.android.tzdp.env.aqi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AqiAllCityInfo
{
	private List<CityRank> mCityRanks = new ArrayList<CityRank>();;
	private String mCityId;
	private Map<String, CityRank> mRankMap = new HashMap<String, CityRank>();

	public void setCityId(String cityId) {
		mCityId = cityId;
	}

	public String getCityId() {
		return mCityId;
	}

	public List<CityRank> getCityRanks() {
		return mCityRanks;
	}

	public List<CityRank> getCityRanks(int i, int j) {
		// Returns a view backed by the list, not a copy, and throws IndexOutOfBoundsException for
		// a range outside the list.
		return mCityRanks.subList(i, j);
	}

	public void addCityRank(CityRank cityRank) {
		mCityRanks.add(cityRank);
		// If a city id is added twice, the list keeps both entries but the map keeps only the
		// later one.
		mRankMap.put(cityRank.cityId, cityRank);
	}

	public CityRank getCityRank(String cityId) {
		return mRankMap.get(cityId);
	}

	public static class CityRank
	{
		public String cityId;
		public String cityName;
		public int seq;
		public int aqi;
	}

}
