/*
 * Serializable holder of six String fields, with a getter and setter for each and no validation,
 * so null or empty values are stored as given. The five-argument constructor fills everything
 * except ID, which stays null; the six-argument one takes ID first and then the same five values
 * in order.
 */
package com.v28.bean;

import java.io.Serializable;

public class LianXiRenFuShuXinXiBiao implements Serializable{

	
	/**
	 * Declared explicitly so Java serialization does not compute one from the class shape; keep it
	 * unchanged unless previously serialized instances are meant to become unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String YongHuID;
	//联系人编码
	private String LianXiRenBianMa;
	//联系人LOOKUP
	private String LianXiRenLOOPUP;
	//辅属信息属性
	private String XinXiShuXing;	
	//辅属信息内容
	private String XinXiNeiRong;
	//索引ＩＤ
	private String ID;
	
	public LianXiRenFuShuXinXiBiao() {
		super();
	}

	public LianXiRenFuShuXinXiBiao(String yongHuID, String lianXiRenBianMa,
			String lianXiRenLOOPUP, String xinXiShuXing, String xinXiNeiRong) {
		super();
		YongHuID = yongHuID;
		LianXiRenBianMa = lianXiRenBianMa;
		LianXiRenLOOPUP = lianXiRenLOOPUP;
		XinXiShuXing = xinXiShuXing;
		XinXiNeiRong = xinXiNeiRong;
	}

	/**
	 * All parameters are Strings, so swapping two arguments compiles without complaint and stores
	 * the values in the wrong fields.
	 */
	public LianXiRenFuShuXinXiBiao(String iD, String yongHuID,
			String lianXiRenBianMa, String lianXiRenLOOPUP,
			String xinXiShuXing, String xinXiNeiRong) {
		super();
		ID = iD;
		YongHuID = yongHuID;
		LianXiRenBianMa = lianXiRenBianMa;
		LianXiRenLOOPUP = lianXiRenLOOPUP;
		XinXiShuXing = xinXiShuXing;
		XinXiNeiRong = xinXiNeiRong;
	}

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getYongHuID() {
		return YongHuID;
	}
	public void setYongHuID(String yongHuID) {
		YongHuID = yongHuID;
	}
	public String getLianXiRenBianMa() {
		return LianXiRenBianMa;
	}
	public void setLianXiRenBianMa(String lianXiRenBianMa) {
		LianXiRenBianMa = lianXiRenBianMa;
	}
	public String getLianXiRenLOOPUP() {
		return LianXiRenLOOPUP;
	}
	public void setLianXiRenLOOPUP(String lianXiRenLOOPUP) {
		LianXiRenLOOPUP = lianXiRenLOOPUP;
	}
	public String getXinXiShuXing() {
		return XinXiShuXing;
	}
	public void setXinXiShuXing(String xinXiShuXing) {
		XinXiShuXing = xinXiShuXing;
	}
	public String getXinXiNeiRong() {
		return XinXiNeiRong;
	}
	public void setXinXiNeiRong(String xinXiNeiRong) {
		XinXiNeiRong = xinXiNeiRong;
	}	
	
}
