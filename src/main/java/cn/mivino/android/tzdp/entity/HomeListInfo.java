/*
 * Holds a reply that lists air monitoring sites as HomeInfo, with a status kept beside the list.
 */
package cn.mivino.android.tzdp.entity;

import java.util.List;

/**
 * 空气站点列表实体类
 */
public class HomeListInfo {
	private int status;
	private List<HomeInfo> homeInfos;
	
	public void setStatus(int status) {
		this.status = status;
	}
	public List<HomeInfo> getHomeInfos() {
		return homeInfos;
	}
	public void setHomeInfos(List<HomeInfo> homeInfos) {
		this.homeInfos = homeInfos;
	}
}
