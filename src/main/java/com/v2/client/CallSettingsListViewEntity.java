package com.v2.client;

/**
 * 称呼设置列表的一行。
 */
public class CallSettingsListViewEntity {

	/** 编号 */
	private String id;
	/** 联系人编号 */
	private String contactId;
	/** 姓名 */
	private String name;
	/** 号码 */
	private String number;
	/** 称呼 */
	private String nickmsm;
	/** 首字母 */
	private String firstName;
	/** 排序键 */
	private String sortKey;
	/** 查找键 */
	private String lookUpKey;
	/** 头像编号 */
	private Long photoId;

	public CallSettingsListViewEntity() {
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getnickmsm() {
		return nickmsm;
	}

	public void setnickmsm(String nickmsm) {
		this.nickmsm = nickmsm;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}
}
