/*
 * Holds a reply that lists notices, each a NoticeList, with the reply's status kept beside them.
 */
package cn.mivino.android.tzdp.entity;

import java.util.List;

/**
 * 通知列表实体类
 */
public class NoticeInfo {
	private int status;
	private List<NoticeList> messagelist;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public List<NoticeList> getMessagelist() {
		return messagelist;
	}
	public void setMessagelist(List<NoticeList> messagelist) {
		this.messagelist = messagelist;
	}
}
