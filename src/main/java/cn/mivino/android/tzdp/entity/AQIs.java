/*
 * Holds a city's name and its AQI as they are set; the class has setters only.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 城市空气质量实体类
 */
public class AQIs {
	private String cityname;
	private int aqis;
	
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public void setAqis(int aqis) {
		this.aqis = aqis;
	}
}
