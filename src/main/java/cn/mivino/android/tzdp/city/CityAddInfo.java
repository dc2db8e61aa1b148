/*
 * Holds the data of one saved city as it is set, with no checks. CityListAdapter reads a zero AQI,
 * a zero rank or a zero update time as a value that has not arrived yet.
 */
package cn.mivino.android.tzdp.city;

/**
 * A saved city in the city list: its AQI, rank and the weather of its first forecast day.
 */
public class CityAddInfo {
	private String mId;
	private String mName;
	/**
	 * Zero stands for no AQI yet, and the row then shows empty text for it.
	 */
	private int mAqi;
	/**
	 * The city's place in the ranking; zero means no place is known.
	 */
	private int mSeq;
	private String mTemp;
	/**
	 * Publish time of the weather, epoch ms.
	 */
	private long mUpdateTime;
	private String mWeather;
	private String mWind;

	public void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setAqi(int aqi) {
		mAqi = aqi;
	}

	public int getAqi() {
		return mAqi;
	}

	public void setSeq(int seq) {
		mSeq = seq;
	}

	public int getSeq() {
		return mSeq;
	}

	public void setTemp(String temp) {
		mTemp = temp;
	}

	public String getTemp() {
		return mTemp;
	}

	public void setUpdateTime(long updateTime) {
		mUpdateTime = updateTime;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

	public void setWeather(String weather) {
		mWeather = weather;
	}

	public String getWeather() {
		return mWeather;
	}

	public void setWind(String wind) {
		mWind = wind;
	}

	public String getWind() {
		return mWind;
	}

}
