/*
 * Holds one warning as an id and its text, both kept as strings.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 预警实体类
 */
public class NoticeTest {
	private String id;
	private String info;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
