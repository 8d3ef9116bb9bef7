/*
 * Serializable holder of nine String fields that only stores values: callers fill it through a
 * constructor or the setters and read it back through the matching getters. The two filling
 * constructors differ only in ID, which the shorter one leaves null until setID is called. Every
 * parameter is a String, so a mistake in argument order still compiles and puts a value in the
 * wrong field.
 */
package com.v28.bean;

import java.io.Serializable;

public class LianXiRenDianHuaHaoMaBiao implements Serializable{

	/**
	 * Declared explicitly so Java serialization does not compute one from the class shape;
	 * changing this value makes previously serialized instances fail to read with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String YongHuID;
	//联系人编码
	private String LianXiRenBianMa;
	//联系人LOOKUP
	private String LianXiRenLOOPUP;
	//属性
	private String ShuXing;
	//类型
	private String LeiXing;
	//电话号码
	private String HaoMa;
	//群组
	private String QunZu;
	private String BiaoQian;	
	private String ID;	
	

	public LianXiRenDianHuaHaoMaBiao() {
		super();
	}
	
	
	public LianXiRenDianHuaHaoMaBiao(String yongHuID, String lianXiRenBianMa,
			String lianXiRenLOOPUP, String shuXing, String leiXing,
			String haoMa, String qunZu, String biaoQian) {
		super();
		YongHuID = yongHuID;
		LianXiRenBianMa = lianXiRenBianMa;
		LianXiRenLOOPUP = lianXiRenLOOPUP;
		ShuXing = shuXing;
		LeiXing = leiXing;
		HaoMa = haoMa;
		QunZu = qunZu;		
		BiaoQian = biaoQian;
	}

	
	
	/**
	 * ID comes first here, followed by the same eight values in the same order the other
	 * constructor takes.
	 */
	public LianXiRenDianHuaHaoMaBiao(String iD, String yongHuID,
			String lianXiRenBianMa, String lianXiRenLOOPUP, String shuXing,
			String leiXing, String haoMa, String qunZu, String biaoQian) {
		super();
		ID = iD;
		YongHuID = yongHuID;
		LianXiRenBianMa = lianXiRenBianMa;
		LianXiRenLOOPUP = lianXiRenLOOPUP;
		ShuXing = shuXing;
		LeiXing = leiXing;
		HaoMa = haoMa;
		QunZu = qunZu;		
		BiaoQian = biaoQian;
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
	public String getShuXing() {
		return ShuXing;
	}
	public void setShuXing(String shuXing) {
		ShuXing = shuXing;
	}
	public String getLeiXing() {
		return LeiXing;
	}
	public void setLeiXing(String leiXing) {
		LeiXing = leiXing;
	}
	public String getHaoMa() {
		return HaoMa;
	}
	public void setHaoMa(String haoMa) {
		HaoMa = haoMa;
	}
	public String getQunZu() {
		return QunZu;
	}
	public void setQunZu(String qunZu) {
		QunZu = qunZu;
	}
	public String getBiaoQian() {
		return BiaoQian;
	}
	public void setBiaoQian(String biaoQian) {
		BiaoQian = biaoQian;
	}

	
}
