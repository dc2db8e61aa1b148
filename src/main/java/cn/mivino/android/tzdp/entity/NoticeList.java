/*
 * Holds one entry of the notice list: an int id and message type, and its title and time as text,
 * each set and read back unchanged.
 */
package cn.mivino.android.tzdp.entity;

/**
 * 通知实体类
 */
public class NoticeList {
	private int id;
	private int msgtype;
	private String title;
	private String time;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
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
}
