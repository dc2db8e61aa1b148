/*
 * Holds one air monitoring site as the server lists it. Every value, the AQI and the coordinates
 * included, is kept as text, so readers must parse the values themselves.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 空气站点实体类
 */
public class HomeInfo {
	private String stcode;
	private String name;
	private String areaorsite;
	/**
	 * The AQI is text too, so a reader that compares sites must parse it first.
	 */
	private String aqi;
	private String level;
	private String desc;
	/**
	 * Longitude and latitude are strings here, whereas LocationOfPhoto takes them as doubles.
	 */
	private String longitude;
	private String latitude;
	
	public String getStcode() {
		return stcode;
	}
	public void setStcode(String stcode) {
		this.stcode = stcode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAreaorsite() {
		return areaorsite;
	}
	public void setAreaorsite(String areaorsite) {
		this.areaorsite = areaorsite;
	}
	public String getAqi() {
		return aqi;
	}
	public void setAqi(String aqi) {
		this.aqi = aqi;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
