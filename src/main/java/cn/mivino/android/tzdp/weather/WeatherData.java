/*
 * Process-wide singleton that sends a weather request for a city and passes each answer on to its
 * java.util.Observable observers. A WeatherCityInfo reply is cached by city id before the
 * observers hear of it, so an observer can call getWeatherInfo inside its update. A failed request
 * passes only its ResponseCategory and leaves the cache untouched. The cache only grows and holds
 * one entry per city id.
 */
package cn.mivino.android.tzdp.weather;

import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.http.HcHttpRequest;
import cn.mivino.android.tzdp.http.IHttpResponse;
import cn.mivino.android.tzdp.http.ResponseCategory;
import cn.mivino.android.tzdp.warning.WarningInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 天气数据：keeps the last weather of every city asked for, and tells its observers (on the main
 * thread) each new WeatherCityInfo, or the ResponseCategory of a request that failed.
 */
public class WeatherData extends Observable implements IHttpResponse {

	private static final String TAG = "WeatherData# ";

	private static final WeatherData WEATHER_DATA = new WeatherData();

	private Map<String, WeatherCityInfo> mWeatherMap = new HashMap<String, WeatherCityInfo>();

	private HcHttpRequest mRequest = HcHttpRequest.getRequest();

	public static WeatherData getWeatherData() {
		return WEATHER_DATA;
	}

	/**
	 * The last weather fetched for the city, or null before the first answer.
	 */
	public WeatherCityInfo getWeatherInfo(String cityId) {
		return mWeatherMap.get(cityId);
	}

	/**
	 * The server sends no warning with a city's weather (the warnings come as notices, see
	 * HcEnvData.requstNoticeInfo), so no city has a WarningInfo.
	 */
	public WarningInfo getWarningInfo(String cityId) {
		return null;
	}

	/**
	 * 请求某城市的天气（城市列表的温度）: the same request as updateCityData.
	 */
	public void requestTemp(String cityId) {
		updateCityData(cityId);
	}

	/**
	 * 更新某城市的天气: the answer reaches the observers later, through notify.
	 */
	public void updateCityData(String cityId) {
		LOG.D(TAG + "updateCityData cityId = " + cityId);
		// Passes this object as the callback, so the reply comes back through one of the notify
		// overloads.
		mRequest.sendWeatherCommand(cityId, this);
	}

	@Override
	public void notify(Object message) {
		// Replies of any other type are dropped silently, with no cache write and no observer
		// call.
		if (message instanceof WeatherCityInfo) {
			WeatherCityInfo info = (WeatherCityInfo) message;
			mWeatherMap.put(info.getCityId(), info);
			notifyObserver(info);
		}
	}

	@Override
	public void notify(Object message, ResponseCategory category) {
		LOG.D(TAG + "request failed " + category);
		notifyObserver(category);
	}

	private void notifyObserver(Object data) {
		// notifyObservers does nothing unless setChanged was called first, so these two calls must
		// stay paired and in this order.
		setChanged();
		notifyObservers(data);
	}
}
