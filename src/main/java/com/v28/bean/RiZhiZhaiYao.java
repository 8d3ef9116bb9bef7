/*
 * Serializable holder of eight String fields and one boolean, with a getter and setter for each.
 * Disable reads through isDisable and is false after the no-argument constructor. The three
 * filling constructors cover different subsets: all nine fields, all but ID, and a six-value form
 * that also leaves YongHuBianHao and FaShengShiJian null for the caller to set.
 */
package com.v28.bean;

import java.io.Serializable;

public class RiZhiZhaiYao implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	// 用户ID
	private String YongHuBianHao;
	// 发生时间
	private String FaShengShiJian;
	// 访问IP
	private String FangWenIP;
	// 处理表名
	private String ChuLiBiaoMing;
	// 处理记录编号
	private String ChuLiJiLuID;
	// 日志内容
	private String RiZhiNeiRong;
	// 启用，禁用
	private boolean Disable;
	//日志类型
	private String  RiZhiLeiXing;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getYongHuBianHao() {
		return YongHuBianHao;
	}

	public void setYongHuBianHao(String yongHuBianHao) {
		YongHuBianHao = yongHuBianHao;
	}

	public String getFaShengShiJian() {
		return FaShengShiJian;
	}

	public void setFaShengShiJian(String faShengShiJian) {
		FaShengShiJian = faShengShiJian;
	}

	public String getFangWenIP() {
		return FangWenIP;
	}

	public void setFangWenIP(String fangWenIP) {
		FangWenIP = fangWenIP;
	}

	public String getChuLiBiaoMing() {
		return ChuLiBiaoMing;
	}

	public void setChuLiBiaoMing(String chuLiBiaoMing) {
		ChuLiBiaoMing = chuLiBiaoMing;
	}

	public String getChuLiJiLuID() {
		return ChuLiJiLuID;
	}

	public void setChuLiJiLuID(String chuLiJiLuID) {
		ChuLiJiLuID = chuLiJiLuID;
	}

	public String getRiZhiNeiRong() {
		return RiZhiNeiRong;
	}

	public void setRiZhiNeiRong(String riZhiNeiRong) {
		RiZhiNeiRong = riZhiNeiRong;
	}

	/**
	 * Uses the is prefix because the type is primitive boolean, so JavaBeans tools expose it as
	 * the property disable.
	 */
	public boolean isDisable() {
		return Disable;
	}

	public void setDisable(boolean disable) {
		Disable = disable;
	}

	

	public String getRiZhiLeiXing() {
		return RiZhiLeiXing;
	}

	/**
	 * The parameter shadows the field of the same name, so this. is what makes the assignment
	 * reach the field. Without it the parameter would be assigned to itself and the field left
	 * unchanged.
	 */
	public void setRiZhiLeiXing(String RiZhiLeiXing) {
		this.RiZhiLeiXing = RiZhiLeiXing;
	}

	public RiZhiZhaiYao() {
		super();

	}

	public RiZhiZhaiYao(String iD, String yongHuBianHao,
			String faShengShiJian, String fangWenIP, String chuLiBiaoMing,
			String chuLiJiLuID, String riZhiNeiRong, boolean disable,
			String  RiZhiLeiXing) {
		super();
		ID = iD;
		YongHuBianHao = yongHuBianHao;
		FaShengShiJian = faShengShiJian;
		FangWenIP = fangWenIP;
		ChuLiBiaoMing = chuLiBiaoMing;
		ChuLiJiLuID = chuLiJiLuID;
		RiZhiNeiRong = riZhiNeiRong;
		Disable = disable;
		this.RiZhiLeiXing = RiZhiLeiXing;
	}

	/**
	 * Fills every field except ID, which stays null until setID is called.
	 */
	public RiZhiZhaiYao(String yongHuBianHao, String faShengShiJian,
			String fangWenIP, String chuLiBiaoMing, String chuLiJiLuID,
			String riZhiNeiRong, boolean disable, String  RiZhiLeiXing) {
		super();
		YongHuBianHao = yongHuBianHao;
		FaShengShiJian = faShengShiJian;
		FangWenIP = fangWenIP;
		ChuLiBiaoMing = chuLiBiaoMing;
		ChuLiJiLuID = chuLiJiLuID;
		RiZhiNeiRong = riZhiNeiRong;
		Disable = disable;
		this.RiZhiLeiXing = RiZhiLeiXing;
	}

	/**
	 * Here the parameter name is lowercase, so the plain assignment reaches the RiZhiLeiXing field
	 * without this., unlike in the setter and the nine-value constructor.
	 */
	public RiZhiZhaiYao(String fangWenIP, String chuLiBiaoMing,
			String chuLiJiLuID, String riZhiNeiRong, boolean disable,
			String riZhiLeiXing) {
		super();
		
		FangWenIP = fangWenIP;
		ChuLiBiaoMing = chuLiBiaoMing;
		ChuLiJiLuID = chuLiJiLuID;
		RiZhiNeiRong = riZhiNeiRong;
		Disable = disable;
		RiZhiLeiXing = riZhiLeiXing;
	}

	

}
