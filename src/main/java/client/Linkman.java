package client;

/**
 * 通用行对象：表 data1..data7 的一行（num1..num17），以及联系人字段
 * （contactId、displayName、phoneNum、photoId、lookUpKey、sortKey、rawcontactId、id）。
 * 各构造函数按参数顺序依次填入对应的字段。
 */
public class Linkman {

	private String num0 = "";
	private String num1 = "";
	private String num2 = "";
	private String num3 = "";
	private String num4 = "";
	private String num5 = "";
	private String num6 = "";
	private String num7 = "";
	private String num8 = "";
	private String num9 = "";
	private String num10 = "";
	private String num11 = "";
	private String num12 = "";
	private String num13 = "";
	private String num14 = "";
	private String num15 = "";
	private String num16 = "";
	private String num17 = "";

	// 姓名、号码、生日（选择联系人、分组列表）
	private String name = "";
	private String num = "";
	private String birthday = "";

	// 联系人字段
	private String id;
	private int contactId;
	private String displayName;
	private String phoneNum;
	private Long photoId;
	private String lookUpKey;
	private String sortKey;
	private String rawcontactId;

	public Linkman() {
	}

	/** 姓名、号码 */
	public Linkman(String name, String num) {
		this.name = name;
		this.num = num;
	}

	/** 姓名、生日（分组列表中为分组编号）、号码 */
	public Linkman(String name, String birthday, String num) {
		this.name = name;
		this.birthday = birthday;
		this.num = num;
	}

	/** num1..num5 */
	public Linkman(String num1, String num2, String num3, String num4, String num5) {
		this.num1 = num1;
		this.num2 = num2;
		this.num3 = num3;
		this.num4 = num4;
		this.num5 = num5;
	}

	/** 联系人数据行：联系人编号、姓名、num1（类型）..num5（数据行编号） */
	public Linkman(String id, String name, String num1, String num2, String num3, String num4, String num5) {
		this.id = id;
		this.name = name;
		this.num1 = num1;
		this.num2 = num2;
		this.num3 = num3;
		this.num4 = num4;
		this.num5 = num5;
	}

	/** num1..num8 */
	public Linkman(String num1, String num2, String num3, String num4, String num5, String num6, String num7, String num8) {
		this(num1, num2, num3, num4, num5);
		this.num6 = num6;
		this.num7 = num7;
		this.num8 = num8;
	}

	/** num0..num12（首页记录 home_date） */
	public Linkman(String num0, String num1, String num2, String num3, String num4, String num5, String num6, String num7, String num8, String num9, String num10, String num11,
			String num12) {
		this(num1, num2, num3, num4, num5, num6, num7, num8);
		this.num0 = num0;
		this.num9 = num9;
		this.num10 = num10;
		this.num11 = num11;
		this.num12 = num12;
	}

	/** num1..num16 */
	public Linkman(String num1, String num2, String num3, String num4, String num5, String num6, String num7, String num8, String num9, String num10, String num11, String num12,
			String num13, String num14, String num15, String num16) {
		this(num1, num2, num3, num4, num5, num6, num7, num8);
		this.num9 = num9;
		this.num10 = num10;
		this.num11 = num11;
		this.num12 = num12;
		this.num13 = num13;
		this.num14 = num14;
		this.num15 = num15;
		this.num16 = num16;
	}

	/** num1..num17 */
	public Linkman(String num1, String num2, String num3, String num4, String num5, String num6, String num7, String num8, String num9, String num10, String num11, String num12,
			String num13, String num14, String num15, String num16, String num17) {
		this(num1, num2, num3, num4, num5, num6, num7, num8, num9, num10, num11, num12, num13, num14, num15, num16);
		this.num17 = num17;
	}

	public String getnum0() {
		return num0;
	}

	public String getnum1() {
		return num1;
	}

	public void setnum1(String num1) {
		this.num1 = num1;
	}

	public String getnum2() {
		return num2;
	}

	public void setnum2(String num2) {
		this.num2 = num2;
	}

	public String getnum3() {
		return num3;
	}

	public String getnum4() {
		return num4;
	}

	public String getnum5() {
		return num5;
	}

	public String getnum6() {
		return num6;
	}

	public String getnum7() {
		return num7;
	}

	public String getnum8() {
		return num8;
	}

	public String getnum9() {
		return num9;
	}

	public String getnum10() {
		return num10;
	}

	public String getnum11() {
		return num11;
	}

	public String getnum12() {
		return num12;
	}

	public String getnum13() {
		return num13;
	}

	public String getnum14() {
		return num14;
	}

	public String getnum15() {
		return num15;
	}

	public String getnum16() {
		return num16;
	}

	public void setnum16(String num16) {
		this.num16 = num16;
	}

	public String getnum17() {
		return num17;
	}

	public String getname() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getnum() {
		return num;
	}

	public String getbirthday() {
		return birthday;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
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

	public String getrawcontactId() {
		return rawcontactId;
	}

	public void setrawcontactId(String rawcontactId) {
		this.rawcontactId = rawcontactId;
	}
}
