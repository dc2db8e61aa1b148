/*
 * Holds a reply that lists water quality points, each a Points, together with the reply's status.
 */
package cn.mivino.android.tzdp.entity;

import java.util.List;

/**
 * 水质点位列表实体类
 */
public class WaterListInfo {
	private int status;
	private List<Points> points;
	
	public void setStatus(int status) {
		this.status = status;
	}
	public List<Points> getPoints() {
		return points;
	}
	public void setPoints(List<Points> points) {
		this.points = points;
	}
}
