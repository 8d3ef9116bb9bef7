/*
 * Carries one contact's birthday-care record as a Serializable bean, with a getter and setter per
 * field. IDs, the phone number, the dates and the day count are kept as strings, and the three
 * yes/no properties as booleans. One constructor sets every field; the other sets all but ID,
 * which it leaves null.
 */
package com.v28.bean;

import java.io.Serializable;

/**
 * 生日关怀数据实体类
 */

public class BirthdayBean implements Serializable {

	/*
	 *“ID”: 主键，
	 “联系人ID”: 联系人ID
	 “手机号码”: 联系人手机号码
	 “生日日期”: 联系人生日日期
	 “是否关怀”: 是否需要开展生日关怀
	 “关怀ID”: 生日关怀模板ID
	 “生成时间”: 生日关怀文本保存时间
	 “是否删除”: 是否已删除
	 “距离天数”: 今日距离生日的天数
	 “是否公历”: 是否为公历生日
	 “备用字段”: 预留字段
*/
	private static final long serialVersionUID = 1L;
	private String ID;
	private String lianXiRenID;
	private String shouJiHaoMa;
	/**
	 * The date is plain text; no format is checked here, so callers must agree on one.
	 */
	private String shengRiRiQi;
	/**
	 * The three boolean fields default to false when the no-argument constructor is used.
	 */
	private boolean shiFoGuanHuai;
	private String guanHuaiID;
	private String shengChengShiJian;
	private boolean shiFoShanChu;
	/**
	 * The day count is text rather than a number, so any arithmetic on it needs the caller to
	 * parse it first.
	 */
	private String juLiTianShu;
	private boolean shiFoShiGongLi;
	private String beiYongZiDuan;
	
	/**
	 * Leaves every String null and every flag false, for filling through the setters.
	 */
	public BirthdayBean () {}
	
	/**
	 * Same as the full constructor but without ID, which stays null until setID is called.
	 */
	public BirthdayBean(String lianXiRenID,
			String shouJiHaoMa, String shengRiRiQi, boolean shiFoGuanHuai,
			String guanHuaiID, String shengChengShiJian, boolean shiFoShanChu,
			String juLiTianShu, boolean shiFoShiGongLi, String beiYongZiDuan) {
		super();
		this.lianXiRenID = lianXiRenID;
		this.shouJiHaoMa = shouJiHaoMa;
		this.shengRiRiQi = shengRiRiQi;
		this.shiFoGuanHuai = shiFoGuanHuai;
		this.guanHuaiID = guanHuaiID;
		this.shengChengShiJian = shengChengShiJian;
		this.shiFoShanChu = shiFoShanChu;
		this.juLiTianShu = juLiTianShu;
		this.shiFoShiGongLi = shiFoShiGongLi;
		this.beiYongZiDuan = beiYongZiDuan;
	}
	
	/**
	 * Sets all eleven fields, ID included; the parameter is named iD and is assigned without
	 * "this." because the field is spelled ID.
	 */
	public BirthdayBean(String iD, String lianXiRenID, String shouJiHaoMa,
			String shengRiRiQi, boolean shiFoGuanHuai, String guanHuaiID,
			String shengChengShiJian, boolean shiFoShanChu, String juLiTianShu,
			boolean shiFoShiGongLi, String beiYongZiDuan) {
		super();
		ID = iD;
		this.lianXiRenID = lianXiRenID;
		this.shouJiHaoMa = shouJiHaoMa;
		this.shengRiRiQi = shengRiRiQi;
		this.shiFoGuanHuai = shiFoGuanHuai;
		this.guanHuaiID = guanHuaiID;
		this.shengChengShiJian = shengChengShiJian;
		this.shiFoShanChu = shiFoShanChu;
		this.juLiTianShu = juLiTianShu;
		this.shiFoShiGongLi = shiFoShiGongLi;
		this.beiYongZiDuan = beiYongZiDuan;
	}

	/**
	 * The accessors read and write the fields directly with no checks, so null strings pass
	 * through unchanged.
	 */
	public String getJuLiTianShu() {
		return juLiTianShu;
	}
	
	public boolean isShiFoShiGongLi() {
		return shiFoShiGongLi;
	}

	public void setShiFoShiGongLi(boolean shiFoShiGongLi) {
		this.shiFoShiGongLi = shiFoShiGongLi;
	}

	public void setJuLiTianShu(String juLiTianShu) {
		this.juLiTianShu = juLiTianShu;
	}

	public String getShengChengShiJian() {
		return shengChengShiJian;
	}

	public void setShengChengShiJian(String shengChengShiJian) {
		this.shengChengShiJian = shengChengShiJian;
	}

	public boolean isShiFoShanChu() {
		return shiFoShanChu;
	}

	public void setShiFoShanChu(boolean shiFoShanChu) {
		this.shiFoShanChu = shiFoShanChu;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getLianXiRenID() {
		return lianXiRenID;
	}

	public void setLianXiRenID(String lianXiRenID) {
		this.lianXiRenID = lianXiRenID;
	}

	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}

	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}

	public String getShengRiRiQi() {
		return shengRiRiQi;
	}

	public void setShengRiRiQi(String shengRiRiQi) {
		this.shengRiRiQi = shengRiRiQi;
	}

	public boolean isShiFoGuanHuai() {
		return shiFoGuanHuai;
	}

	public void setShiFoGuanHuai(boolean shiFoGuanHuai) {
		this.shiFoGuanHuai = shiFoGuanHuai;
	}

	public String getGuanHuaiID() {
		return guanHuaiID;
	}

	public void setGuanHuaiID(String guanHuaiID) {
		this.guanHuaiID = guanHuaiID;
	}

	public String getBeiYongZiDuan() {
		return beiYongZiDuan;
	}

	public void setBeiYongZiDuan(String beiYongZiDuan) {
		this.beiYongZiDuan = beiYongZiDuan;
	}

	
}
