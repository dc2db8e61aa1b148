/*
 * Holds the reply for the side menu: a status and two int flags, one for surface water and one for
 * water, each set and read back unchanged.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 侧页面菜单实体类
 */
public class MenuListInfo {
	private int status;
	private int havesurfacewater;
	private int havewater;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getHavesurfacewater() {
		return havesurfacewater;
	}
	public void setHavesurfacewater(int havesurfacewater) {
		this.havesurfacewater = havesurfacewater;
	}
	public int getHavewater() {
		return havewater;
	}
	public void setHavewater(int havewater) {
		this.havewater = havewater;
	}
}
