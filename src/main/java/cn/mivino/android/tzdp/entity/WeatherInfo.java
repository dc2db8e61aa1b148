/*
 * Holds a city's weather reply: the current temperature and weather, the high, the low, the
 * publish time and the Forecasts of the coming days. Temperatures are ints and the publish time is
 * text.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 天气实体类
 */
public class WeatherInfo {
	private int status;
	private String city;
	private String publishtime;
	private int temp;
	private String weather;
	/**
	 * The high and low can be set but have no getters here, while the current temperature can be
	 * read.
	 */
	private int maxtemp;
	private int mintemp;
	private Forecasts forecasts;
	
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	public int getTemp() {
		return temp;
	}
	public void setTemp(int temp) {
		this.temp = temp;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public void setMaxtemp(int maxtemp) {
		this.maxtemp = maxtemp;
	}
	public void setMintemp(int mintemp) {
		this.mintemp = mintemp;
	}
	public Forecasts getForecasts() {
		return forecasts;
	}
	public void setForecasts(Forecasts forecasts) {
		this.forecasts = forecasts;
	}
}
