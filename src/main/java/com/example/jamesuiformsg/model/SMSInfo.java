package com.example.jamesuiformsg.model;

/**
 * 一条短信（系统短信库的字段）。
 */
public class SMSInfo {

	/** 编号 */
	private int id;
	/** 号码 */
	private String address;
	/** 联系人 */
	private String person;
	/** 内容 */
	private String body;
	/** 时间 */
	private String date;
	/** 类型：1 收到，2 发出 */
	private int type;
	/** 是否已读 */
	private int read;
	/** 状态 */
	private int status;
	/** 发送方式 */
	private int sendWayType;

	public SMSInfo() {
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSendWayType() {
		return sendWayType;
	}

	public void setSendWayType(int sendWayType) {
		this.sendWayType = sendWayType;
	}

	public void setId(int id) {
		this.id = id;
	}
}
