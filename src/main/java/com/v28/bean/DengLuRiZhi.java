/*
 * Serializable bean for one login log entry, with a plain getter and setter per field. Every value
 * is a String except the Disable flag.
 */
package com.v28.bean;

import java.io.Serializable;

/**
 * 登录日志表
 */

public class DengLuRiZhi implements Serializable{
	/**
	 * Java serialization compares this fixed value on read, so changing the fields without
	 * changing it still lets old serialized forms load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor is declared, so every String starts null until its setter runs.
	 */
	private String ID;
	// 用户编号
	private String YongHuBianHao;
	// 发生时间
	private String FaShengShiJian;
	// 访问ip
	private String FangWenIP;
	// 访问终端
	private String FangWenZhongDuan;
	// 验证方式
	private String YanZhengFangShi;
	// 备注
	private String BeiZhu;
	/**
	 * Defaults to false; the accessors follow the boolean "is" naming.
	 */
	private boolean Disable;
	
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
	public String getFangWenZhongDuan() {
		return FangWenZhongDuan;
	}
	public void setFangWenZhongDuan(String fangWenZhongDuan) {
		FangWenZhongDuan = fangWenZhongDuan;
	}
	public String getYanZhengFangShi() {
		return YanZhengFangShi;
	}
	public void setYanZhengFangShi(String yanZhengFangShi) {
		YanZhengFangShi = yanZhengFangShi;
	}
	public String getBeiZhu() {
		return BeiZhu;
	}
	public void setBeiZhu(String beiZhu) {
		BeiZhu = beiZhu;
	}
	public boolean isDisable() {
		return Disable;
	}
	public void setDisable(boolean disable) {
		Disable = disable;
	}

	
}
