/*
 * Plain mutable holder for one city's weather, filled through its setters and read back through
 * its getters. Values go in through the setters, and forecast days go in through addDayWeather in
 * the order they are added. Nothing is validated or converted: measurements stay Strings exactly
 * as given, so formatting and units are left to the readers. The two timestamps are longs that
 * stay 0 until set, and DayInfo is the per-day record kept in the day list.
 */
package cn.mivino.android.tzdp.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市天气：current temperature, humidity, the living indices and the forecast days (the first is
 * today), as the server published them at getPublished() and this app fetched them at
 * getLastTime() (both epoch ms).
 */
public class WeatherCityInfo {
	/**
	 * WeatherData stores this object in its map under this value, so two infos with the same id
	 * replace each other there.
	 */
	private String mCityId;
	private String mCityName;
	private String mCurrentTep;
	private long mPublished;
	private long mLastTime;
	/**
	 * 湿度，紫外线，晨练，晾晒，旅游
	 */
	private String mSD;
	private String mZWX;
	private String mCL;
	private String mLY;
	private String mLVY;
	/**
	 * Starts empty rather than null, so getDaysWeather never returns null, but a reader must check
	 * its size before taking index 0.
	 */
	private List<DayInfo> mDays = new ArrayList<DayInfo>();

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String cityId) {
		mCityId = cityId;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

	/**
	 * The temperature in degrees, without unit.
	 */
	public String getCurrentTep() {
		return mCurrentTep;
	}

	public void setCurrentTep(String currentTep) {
		mCurrentTep = currentTep;
	}

	public long getPublished() {
		return mPublished;
	}

	public void setPublished(long published) {
		mPublished = published;
	}

	public long getLastTime() {
		return mLastTime;
	}

	public void setLastTime(long lastTime) {
		mLastTime = lastTime;
	}

	/**
	 * The relative humidity in percent, without unit.
	 */
	public String getSD() {
		return mSD;
	}

	public void setSD(String sd) {
		mSD = sd;
	}

	public String getZWX() {
		return mZWX;
	}

	public void setZWX(String zwx) {
		mZWX = zwx;
	}

	public String getCL() {
		return mCL;
	}

	public void setCL(String cl) {
		mCL = cl;
	}

	public String getLY() {
		return mLY;
	}

	public void setLY(String ly) {
		mLY = ly;
	}

	public String getLVY() {
		return mLVY;
	}

	public void setLVY(String lvy) {
		mLVY = lvy;
	}

	public void addDayWeather(DayInfo day) {
		// Appends without any de-duplication; a day's position in the list is its only day marker,
		// so days must be added in date order.
		mDays.add(day);
	}

	/**
	 * Returns the live list, today first.
	 */
	public List<DayInfo> getDaysWeather() {
		return mDays;
	}

	/**
	 * One forecast day: its weather text, wind and temperatures (with unit).
	 */
	public static class DayInfo {
		/**
		 * All four stay null until set; DayInfo does no parsing of its own.
		 */
		private String mWeather;
		private String mWind;
		private String mLowTemp;
		private String mHighTemp;

		public String getWeather() {
			return mWeather;
		}

		public void setWeather(String weather) {
			mWeather = weather;
		}

		public String getWind() {
			return mWind;
		}

		public void setWind(String wind) {
			mWind = wind;
		}

		public String getLowTemp() {
			return mLowTemp;
		}

		public void setLowTemp(String lowTemp) {
			mLowTemp = lowTemp;
		}

		public String getHighTemp() {
			return mHighTemp;
		}

		public void setHighTemp(String highTemp) {
			mHighTemp = highTemp;
		}
	}
}
