/*
 * Holds one opened notice: its title, time and content as text, plus a status that has a setter
 * only.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 通知详情实体类
 */
public class NoticeDetail {
	private int status;
	private String title;
	private String time;
	private String content;
	
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
