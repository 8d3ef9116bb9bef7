/*
 * Serializable holder of fourteen String fields, with a getter and setter for each. Nothing is
 * checked or converted, so TongHuaCiShu, FaDuanXinCiShu, ShengRi and ZuiHouFangWenShiJian carry
 * whatever text the caller supplies. Instances come from the no-argument constructor plus setters,
 * or from one of two filling constructors that differ only in whether ID is set.
 */
package com.v28.bean;

import java.io.Serializable;

public class LianXiRenJiBenZiLiao implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * This is the first value of the thirteen-argument constructor and the second of the
	 * fourteen-argument one, after ID.
	 */
	private String YongHuID;
	
	//联系人编码
	private String LianXiRenBianMa;
	//联系人Android LOOKUP
	private String AndroidLOOKUP;
	//姓名
	private String XingMing;	
	//公司
	private String GongSi;
	//职位
	private String ZhiWei;
	//性别
	private String XingBie;
	//称呼
	private String ChengHu;
	//生日
	private String ShengRi;
	//文件头像
	private String WenJianTouXiang;
	//最后访问时间
	private String ZuiHouFangWenShiJian;
	//拨打电话次数
	private String TongHuaCiShu;
	//发送短信次数
	private String FaDuanXinCiShu;
	//索引ＩＤ
	private String ID;
	
	
	public LianXiRenJiBenZiLiao() {
		super();
	}
	
	

	/**
	 * These are thirteen consecutive String parameters, so the compiler checks only their count.
	 * Swapping xingMing and gongSi, for example, compiles and stores the name in GongSi. ID stays
	 * null.
	 */
	public LianXiRenJiBenZiLiao(String yongHuID, String lianXiRenBianMa,
			String androidLOOKUP, String xingMing, String gongSi,
			String zhiWei, String xingBie, String chengHu, String shengRi,
			String wenJianTouXiang, String zuiHouFangWenShiJian,
			String tongHuaCiShu, String faDuanXinCiShu) {
		super();
		YongHuID = yongHuID;
		LianXiRenBianMa = lianXiRenBianMa;
		AndroidLOOKUP = androidLOOKUP;
		XingMing = xingMing;
		GongSi = gongSi;
		ZhiWei = zhiWei;
		XingBie = xingBie;
		ChengHu = chengHu;
		ShengRi = shengRi;
		WenJianTouXiang = wenJianTouXiang;
		ZuiHouFangWenShiJian = zuiHouFangWenShiJian;
		TongHuaCiShu = tongHuaCiShu;
		FaDuanXinCiShu = faDuanXinCiShu;
	}



	/**
	 * Uses the same order as the thirteen-argument constructor with ID added in front. Passing
	 * fourteen values to the other constructor or thirteen to this one fails to compile, and that
	 * count is the only order check available.
	 */
	public LianXiRenJiBenZiLiao(String iD, String yongHuID,
			String lianXiRenBianMa, String androidLOOKUP, String xingMing,
			String gongSi, String zhiWei, String xingBie, String chengHu,
			String shengRi, String wenJianTouXiang,
			String zuiHouFangWenShiJian, String tongHuaCiShu,
			String faDuanXinCiShu) {
		super();
		ID = iD;
		YongHuID = yongHuID;
		LianXiRenBianMa = lianXiRenBianMa;
		AndroidLOOKUP = androidLOOKUP;
		XingMing = xingMing;
		GongSi = gongSi;
		ZhiWei = zhiWei;
		XingBie = xingBie;
		ChengHu = chengHu;
		ShengRi = shengRi;
		WenJianTouXiang = wenJianTouXiang;
		ZuiHouFangWenShiJian = zuiHouFangWenShiJian;
		TongHuaCiShu = tongHuaCiShu;
		FaDuanXinCiShu = faDuanXinCiShu;
	}



	/**
	 * Under JavaBeans naming this property is called ID, not iD, because a name whose first two
	 * letters are capitals keeps its case.
	 */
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
	public String getAndroidLOOKUP() {
		return AndroidLOOKUP;
	}
	public void setAndroidLOOKUP(String androidLOOKUP) {
		AndroidLOOKUP = androidLOOKUP;
	}
	public String getXingMing() {
		return XingMing;
	}
	public void setXingMing(String xingMing) {
		XingMing = xingMing;
	}
	public String getGongSi() {
		return GongSi;
	}
	public void setGongSi(String gongSi) {
		GongSi = gongSi;
	}
	public String getZhiWei() {
		return ZhiWei;
	}
	public void setZhiWei(String zhiWei) {
		ZhiWei = zhiWei;
	}
	public String getXingBie() {
		return XingBie;
	}
	public void setXingBie(String xingBie) {
		XingBie = xingBie;
	}
	public String getChengHu() {
		return ChengHu;
	}
	public void setChengHu(String chengHu) {
		ChengHu = chengHu;
	}
	public String getShengRi() {
		return ShengRi;
	}
	public void setShengRi(String shengRi) {
		ShengRi = shengRi;
	}
	public String getWenJianTouXiang() {
		return WenJianTouXiang;
	}
	public void setWenJianTouXiang(String wenJianTouXiang) {
		WenJianTouXiang = wenJianTouXiang;
	}
	public String getZuiHouFangWenShiJian() {
		return ZuiHouFangWenShiJian;
	}
	public void setZuiHouFangWenShiJian(String zuiHouFangWenShiJian) {
		ZuiHouFangWenShiJian = zuiHouFangWenShiJian;
	}
	/**
	 * Returns the stored text unchanged, so a caller that needs a number must parse it and handle
	 * null or non-numeric content itself; for example, Integer.parseInt on null throws
	 * NumberFormatException.
	 */
	public String getTongHuaCiShu() {
		return TongHuaCiShu;
	}
	public void setTongHuaCiShu(String tongHuaCiShu) {
		TongHuaCiShu = tongHuaCiShu;
	}
	public String getFaDuanXinCiShu() {
		return FaDuanXinCiShu;
	}
	public void setFaDuanXinCiShu(String faDuanXinCiShu) {
		FaDuanXinCiShu = faDuanXinCiShu;
	}
	

	
}
