package common;

/**
 * 分组管理列表的一行。
 */
public class GroupManagerLvEntity {

	/** 分组编号 */
	private String id;
	/** 分组名称 */
	private String groupName;

	public GroupManagerLvEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId1(String id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
