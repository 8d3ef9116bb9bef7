package client;

/**
 * 短信库的一个分类（由 DB_VictorDatabase 缓存）。
 */
public class SmsLibraryExplvEntity {

	/** 分类编号 */
	private String id;
	/** 上级分类编号 */
	private String pid;
	/** 分类名称 */
	private String name;
	/** 排序 */
	private String sort;
	/** 创建时间 */
	private String created;
	/** 缓存类型，短信库分类为 "4" */
	private String type;

	public SmsLibraryExplvEntity(String id, String pid, String name, String sort, String created, String type) {
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.sort = sort;
		this.created = created;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getSort() {
		return sort;
	}

	public String getCreated() {
		return created;
	}

	public String getType() {
		return type;
	}
}
