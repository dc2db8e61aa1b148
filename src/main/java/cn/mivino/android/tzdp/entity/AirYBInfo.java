/*
 * Holds an air forecast reply: a status, the publish time as text and the list of forecast items.
 * The item list is the only part with a getter.
 */
package cn.mivino.android.tzdp.entity;

import java.util.List;

/**
 * 空气预报实体类
 */
public class AirYBInfo {
	private int status;
	private String publishtime;
	private List<AirYBItem> list;
	
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	public List<AirYBItem> getList() {
		return list;
	}
	public void setList(List<AirYBItem> list) {
		this.list = list;
	}
}
