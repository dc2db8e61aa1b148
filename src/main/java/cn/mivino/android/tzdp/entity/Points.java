/*
 * Holds one water quality monitoring point as the server lists it. All of its values are text
 * except the standard level, which is an int.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 水质点位实体类
 */
public class Points {
	private String stcode;
	private String name;
	private String area_name;
	/**
	 * The standard level is the only number here. It has a setter but no getter, while its
	 * description can be read back.
	 */
	private int std_level;
	private String std_lvldesc;
	private String yearwater_lvl;
	private String water_lvl;
	/**
	 * The coordinates are kept as strings, as they are in HomeInfo.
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
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public void setStd_level(int std_level) {
		this.std_level = std_level;
	}
	public String getStd_lvldesc() {
		return std_lvldesc;
	}
	public void setStd_lvldesc(String std_lvldesc) {
		this.std_lvldesc = std_lvldesc;
	}
	public String getYearwater_lvl() {
		return yearwater_lvl;
	}
	public void setYearwater_lvl(String yearwater_lvl) {
		this.yearwater_lvl = yearwater_lvl;
	}
	public String getWater_lvl() {
		return water_lvl;
	}
	public void setWater_lvl(String water_lvl) {
		this.water_lvl = water_lvl;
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
