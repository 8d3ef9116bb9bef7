package client;

/**
 * 短信库中的一条短信；收藏的短信存于表 data5（类型 "3"）。
 */
public class SMSEntity {

	/** 短信编号 */
	protected String id;
	/** 一级分类编号 */
	protected String cat1_id;
	/** 二级分类编号 */
	protected String cat2_id;
	/** 一级分类 */
	protected String cat1;
	/** 类型："3" 收藏 */
	protected String type;
	/** 二级分类 */
	protected String cat2;
	/** 短信内容 */
	protected String msg;
	/** 字数 */
	protected String char_len;
	/** 创建时间 */
	protected String created;
	/** 本地数据库中的编号 */
	protected String dbId;

	public SMSEntity() {
	}

	/** 自建的收藏短信：二级分类、内容、编号，类型为收藏（"3"） */
	public SMSEntity(String cat2, String msg, String id) {
		this.cat2 = cat2;
		this.msg = msg;
		this.id = id;
		this.type = "3";
	}

	/** 全部字段 */
	public SMSEntity(String id, String cat1_id, String cat2_id, String cat1, String type, String cat2, String msg, String char_len, String created, String dbId) {
		this.id = id;
		this.cat1_id = cat1_id;
		this.cat2_id = cat2_id;
		this.cat1 = cat1;
		this.type = type;
		this.cat2 = cat2;
		this.msg = msg;
		this.char_len = char_len;
		this.created = created;
		this.dbId = dbId;
	}

	public String getId() {
		return id;
	}

	public String getCat1_id() {
		return cat1_id;
	}

	public String getCat2_id() {
		return cat2_id;
	}

	public String getCat1() {
		return cat1;
	}

	public String getType() {
		return type;
	}

	public String getCat2() {
		return cat2;
	}

	public String getMsg() {
		return msg;
	}

	public String getChar_len() {
		return char_len;
	}

	public String getCreated() {
		return created;
	}

	public String getDbId() {
		return dbId;
	}
}
