/*
 * Holds one contact group's display data for a list: name, contact count, content, id and whether
 * it is selected.
 */
package com.v2.client;

public class GroupListEntity {

	private String groupName;
	/**
	 * Stored as text; nothing here checks that it is a number.
	 */
	private String contactCount;
	private String content;
	//if group is selected
	private boolean hasSelect;
	//groupid
	private String groupId;
	
	public String getGroupId() {
		return groupId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * Defaults to false until setHasSelect is called.
	 */
	public boolean isHasSelect() {
		return hasSelect;
	}
	public void setHasSelect(boolean hasSelect) {
		this.hasSelect = hasSelect;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getContactCount() {
		return contactCount;
	}
	public void setContactCount(String contactCount) {
		this.contactCount = contactCount;
	}
}
