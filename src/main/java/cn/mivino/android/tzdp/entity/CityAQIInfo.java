/*
 * Holds a reply that lists the AQI of each city. It also holds a status, which has a setter only.
 */
package cn.mivino.android.tzdp.entity;

import java.util.List;

/**
 * 各城市空气质量实体类
 */
public class CityAQIInfo {
	private int status;
	private List<AQIs> aqislist;
	
	public void setStatus(int status) {
		this.status = status;
	}
	public List<AQIs> getAqislist() {
		return aqislist;
	}
	public void setAqislist(List<AQIs> aqislist) {
		this.aqislist = aqislist;
	}
}
