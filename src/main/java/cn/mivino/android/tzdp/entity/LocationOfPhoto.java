/*
 * Holds one point to show on a Baidu map: its ids, name, time and level as text, and a position
 * built once from the latitude and longitude.
 */
package cn.mivino.android.tzdp.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图点位实体类
 */
public class LocationOfPhoto {
	private String siteid;
	private String id;
	private String name;
	private String time;
	private String level;
	private LatLng location;
	
	public LocationOfPhoto(String siteid, String id, String name, String time, String level, double latitude, double longitude) {
		this.siteid = siteid;
		this.id = id;
		this.name = name;
		this.time = time;
		this.level = level;
		// The position has no setter, so it stays as it is built here.
		this.location = new LatLng(latitude, longitude);
	}
	
	public String getSiteid() {
		return siteid;
	}
	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLevel() {
		return level;
	}
	public LatLng getLocation() {
		return location;
	}
}
