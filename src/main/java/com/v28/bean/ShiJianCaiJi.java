package com.v28.bean;

/**
 * 事件采集记录：用户在某个页面上的操作（由 ShiJianCaiJiDao 存入采集表）。
 */
public class ShiJianCaiJi {

	/** 用户ID */
	private String userId;
	/** 时间 */
	private String time;
	/** 页面名称 */
	private String pageName;
	/** 事件名称 */
	private String eventName;
	/** 标记 */
	private String tag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
