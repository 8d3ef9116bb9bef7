package com.example.jamesuiforcalendar.model;

/**
 * 日历中的一条提醒（备忘）。
 */
public class Remind {

	/** 内容 */
	private String content;
	/** 类型 */
	private int type;
	/** 提醒时间 */
	private String remindTime;
	/** 日期 */
	private String date;
	/** 编号 */
	private String id;
	/** 联系人 */
	private String people;
	/** 联系人编号 */
	private String linkmanId;

	public Remind(String content, int type, String remindTime, String date, String id, String people, String linkmanId) {
		this.content = content;
		this.type = type;
		this.remindTime = remindTime;
		this.date = date;
		this.id = id;
		this.people = people;
		this.linkmanId = linkmanId;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public String getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public String getPeople() {
		return people;
	}

	public String getLinkmanId() {
		return linkmanId;
	}
}
