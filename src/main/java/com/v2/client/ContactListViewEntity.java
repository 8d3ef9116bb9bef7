package com.v2.client;

/**
 * 联系人列表的一行（姓名、号码、称呼等），也用作联系人数据行。
 */
public class ContactListViewEntity {

	/** 联系人编号 */
	private String contactId;
	/** 姓名 */
	private String name;
	/** 数据类型："0" 姓名，"1" 号码 */
	private String type;
	/** 号码 */
	private String number;
	/** 号码类型 */
	private String numberType;
	/** 自定义号码类型名称 */
	private String customName;
	/** 数据行编号 */
	private String id;
	/** 称呼 */
	private String call;
	/** 原始联系人编号 */
	private String dbId;
	/** 首字母 */
	private String firstName;
	/** 分组名称 */
	private String groupName;
	/** 查找键 */
	private String lookUpKey;
	/** 头像编号 */
	private Long photoId;
	/** 排序键 */
	private String sortKey;

	public ContactListViewEntity() {
	}

	/** 联系人数据行：联系人编号、姓名、类型、号码、号码类型、自定义类型名称、数据行编号 */
	public ContactListViewEntity(String contactId, String name, String type, String number, String numberType, String customName, String id) {
		this.contactId = contactId;
		this.name = name;
		this.type = type;
		this.number = number;
		this.numberType = numberType;
		this.customName = customName;
		this.id = id;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumberType() {
		return numberType;
	}

	public void setNumberType(String numberType) {
		this.numberType = numberType;
	}

	public String getCustomName() {
		return customName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLookUpKey() {
		return lookUpKey;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}
}
