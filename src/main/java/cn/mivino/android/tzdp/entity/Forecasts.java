/*
 * Holds a weather forecast: its update time as text and the list of forecast days. The list is the
 * only part that can be read back.
 */
package cn.mivino.android.tzdp.entity;

import java.util.List;

/**
 * 天气预报实体类
 */
public class Forecasts {
	private String uptime;
	private List<Forecastlist> listinfo;
	
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public List<Forecastlist> getListinfo() {
		return listinfo;
	}
	public void setListinfo(List<Forecastlist> listinfo) {
		this.listinfo = listinfo;
	}
}
