package com.v28.bean;

/**
 * 新建联系人时的一个电话号码及其类型。
 */
public class PhoneInfo {

	/** 号码类型，如"手机" */
	private String phoneType;
	/** 号码 */
	private String phoneNumber;

	public PhoneInfo(String phoneType, String phoneNumber) {
		this.phoneType = phoneType;
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneType() {
		return phoneType;
	}
}
