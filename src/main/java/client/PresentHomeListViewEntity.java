package client;

/**
 * 礼品首页列表的一行（由 DB_VictorDatabase 缓存）。
 */
public class PresentHomeListViewEntity {

	/** 礼品编号 */
	private String id;
	/** 名称 */
	private String name;
	/** 介绍 */
	private String info;
	/** 礼品类型 */
	private String type;
	/** 创建时间 */
	private String created;
	/** 缓存类型，礼品首页为 "5" */
	private String kind;
	/** 价格 */
	private String price;
	/** 版本 */
	private String ver;
	/** 渠道 */
	private String channel;
	/** 图标 */
	private String icon;
	/** 图片 */
	private String img;
	/** 上架 */
	private String uped;
	/** 排序 */
	private String sort;

	public PresentHomeListViewEntity(String id, String name, String info, String type, String created, String kind, String price, String ver, String channel, String icon, String img, String uped, String sort) {
		this.id = id;
		this.name = name;
		this.info = info;
		this.type = type;
		this.created = created;
		this.kind = kind;
		this.price = price;
		this.ver = ver;
		this.channel = channel;
		this.icon = icon;
		this.img = img;
		this.uped = uped;
		this.sort = sort;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getType() {
		return type;
	}

	public String getCreated() {
		return created;
	}

	public String getKind() {
		return kind;
	}

	public String getPrice() {
		return price;
	}

	public String getVer() {
		return ver;
	}

	public String getChannel() {
		return channel;
	}

	public String getIcon() {
		return icon;
	}

	public String getImg() {
		return img;
	}

	public String getUped() {
		return uped;
	}

	public String getSort() {
		return sort;
	}
}
