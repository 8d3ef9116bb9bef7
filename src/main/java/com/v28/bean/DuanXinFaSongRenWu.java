package com.v28.bean;

import java.io.Serializable;
import common.Config;

/**
 * 短信发送任务（表 DuanXinFaSongRenWu 的一行）：立即、定时、循环发送以及关怀、节日、生日、赠阅等计划。
 */
public class DuanXinFaSongRenWu implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 编号 */
	private String ID;
	/** 所属用户ID */
	private String SuoShuYongHuID;
	/** 指定通道编码 */
	private String ZhiDingTongDaoBianMa;
	/** 指定通道名称 */
	private String ZhiDingTongDaoMingCheng;
	/** 任务类型 */
	private String RenWuLeiXing;
	/** 任务编码 */
	private String RenWuBianMa;
	/** 任务标题 */
	private String RenWuBiaoTi;
	/** 目标联系人 */
	private String MuBiaoLianXiRen;
	/** 目标手机号码 */
	private String MuBiaoShouJiHaoMa;
	/** 短信内容 */
	private String DuanXinNeiRong;
	/** 指定发送日期 */
	private String ZhiDingFaSongRiQi;
	/** 指定发送时间 */
	private String ZhiDingFaSongShiJian;
	/** 是否循环任务 */
	private boolean ShiFouXunHuanRenWu;
	/** 循环日历性质 */
	private String XunHuanRiLiXingZhi;
	/** 循环周期 */
	private String XunHuanZhouQi;
	/** 循环指定月份 */
	private String XunHuanZhiDingYueFen;
	/** 循环指定日 */
	private String XunHuanZhiDingRi;
	/** 循环指定周几 */
	private String XunHuanZhiDingZhouJi;
	/** 任务生效日期 */
	private String RenWuShengXiaoRiQi;
	/** 任务失效日期 */
	private String RenWuShiXiaoRiQi;
	/** 执行情况 */
	private String ZhiXingQingKuang;
	/** 是否完成 */
	private boolean ShiFouWanCheng;
	/** 执行日期 */
	private String ZhiXingRiQi;
	/** 公历日期 */
	private String GongLiRiQi;
	/** 是否删除 */
	private boolean ShiFoShanChu;
	/** 短信签名 */
	private String DuanXinQianMing;
	/** 付款情况 */
	private String FuKuanQiKuang;
	/** 目标城市 */
	private String MuBiaoChengShi;

	public DuanXinFaSongRenWu() {
	}

	/** 除编号外的全部字段，所属用户为当前用户（Config.userId） */
	public DuanXinFaSongRenWu(String ZhiDingTongDaoBianMa, String ZhiDingTongDaoMingCheng, String RenWuLeiXing, String RenWuBianMa, String RenWuBiaoTi, String MuBiaoLianXiRen, String MuBiaoShouJiHaoMa, String DuanXinNeiRong, String ZhiDingFaSongRiQi, String ZhiDingFaSongShiJian, boolean ShiFouXunHuanRenWu, String XunHuanRiLiXingZhi, String XunHuanZhouQi, String XunHuanZhiDingYueFen, String XunHuanZhiDingRi, String XunHuanZhiDingZhouJi, String RenWuShengXiaoRiQi, String RenWuShiXiaoRiQi, String ZhiXingQingKuang, boolean ShiFouWanCheng, String ZhiXingRiQi, String GongLiRiQi, boolean ShiFoShanChu, String DuanXinQianMing, String FuKuanQiKuang, String MuBiaoChengShi) {
		this.SuoShuYongHuID = Config.userId;
		this.ZhiDingTongDaoBianMa = ZhiDingTongDaoBianMa;
		this.ZhiDingTongDaoMingCheng = ZhiDingTongDaoMingCheng;
		this.RenWuLeiXing = RenWuLeiXing;
		this.RenWuBianMa = RenWuBianMa;
		this.RenWuBiaoTi = RenWuBiaoTi;
		this.MuBiaoLianXiRen = MuBiaoLianXiRen;
		this.MuBiaoShouJiHaoMa = MuBiaoShouJiHaoMa;
		this.DuanXinNeiRong = DuanXinNeiRong;
		this.ZhiDingFaSongRiQi = ZhiDingFaSongRiQi;
		this.ZhiDingFaSongShiJian = ZhiDingFaSongShiJian;
		this.ShiFouXunHuanRenWu = ShiFouXunHuanRenWu;
		this.XunHuanRiLiXingZhi = XunHuanRiLiXingZhi;
		this.XunHuanZhouQi = XunHuanZhouQi;
		this.XunHuanZhiDingYueFen = XunHuanZhiDingYueFen;
		this.XunHuanZhiDingRi = XunHuanZhiDingRi;
		this.XunHuanZhiDingZhouJi = XunHuanZhiDingZhouJi;
		this.RenWuShengXiaoRiQi = RenWuShengXiaoRiQi;
		this.RenWuShiXiaoRiQi = RenWuShiXiaoRiQi;
		this.ZhiXingQingKuang = ZhiXingQingKuang;
		this.ShiFouWanCheng = ShiFouWanCheng;
		this.ZhiXingRiQi = ZhiXingRiQi;
		this.GongLiRiQi = GongLiRiQi;
		this.ShiFoShanChu = ShiFoShanChu;
		this.DuanXinQianMing = DuanXinQianMing;
		this.FuKuanQiKuang = FuKuanQiKuang;
		this.MuBiaoChengShi = MuBiaoChengShi;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getSuoShuYongHuID() {
		return SuoShuYongHuID;
	}

	public void setSuoShuYongHuID(String SuoShuYongHuID) {
		this.SuoShuYongHuID = SuoShuYongHuID;
	}

	public String getZhiDingTongDaoBianMa() {
		return ZhiDingTongDaoBianMa;
	}

	public void setZhiDingTongDaoBianMa(String ZhiDingTongDaoBianMa) {
		this.ZhiDingTongDaoBianMa = ZhiDingTongDaoBianMa;
	}

	public String getZhiDingTongDaoMingCheng() {
		return ZhiDingTongDaoMingCheng;
	}

	public void setZhiDingTongDaoMingCheng(String ZhiDingTongDaoMingCheng) {
		this.ZhiDingTongDaoMingCheng = ZhiDingTongDaoMingCheng;
	}

	public String getRenWuLeiXing() {
		return RenWuLeiXing;
	}

	public void setRenWuLeiXing(String RenWuLeiXing) {
		this.RenWuLeiXing = RenWuLeiXing;
	}

	public String getRenWuBianMa() {
		return RenWuBianMa;
	}

	public void setRenWuBianMa(String RenWuBianMa) {
		this.RenWuBianMa = RenWuBianMa;
	}

	public String getRenWuBiaoTi() {
		return RenWuBiaoTi;
	}

	public void setRenWuBiaoTi(String RenWuBiaoTi) {
		this.RenWuBiaoTi = RenWuBiaoTi;
	}

	public String getMuBiaoLianXiRen() {
		return MuBiaoLianXiRen;
	}

	public void setMuBiaoLianXiRen(String MuBiaoLianXiRen) {
		this.MuBiaoLianXiRen = MuBiaoLianXiRen;
	}

	public String getMuBiaoShouJiHaoMa() {
		return MuBiaoShouJiHaoMa;
	}

	public void setMuBiaoShouJiHaoMa(String MuBiaoShouJiHaoMa) {
		this.MuBiaoShouJiHaoMa = MuBiaoShouJiHaoMa;
	}

	public String getDuanXinNeiRong() {
		return DuanXinNeiRong;
	}

	public void setDuanXinNeiRong(String DuanXinNeiRong) {
		this.DuanXinNeiRong = DuanXinNeiRong;
	}

	public String getZhiDingFaSongRiQi() {
		return ZhiDingFaSongRiQi;
	}

	public void setZhiDingFaSongRiQi(String ZhiDingFaSongRiQi) {
		this.ZhiDingFaSongRiQi = ZhiDingFaSongRiQi;
	}

	public String getZhiDingFaSongShiJian() {
		return ZhiDingFaSongShiJian;
	}

	public void setZhiDingFaSongShiJian(String ZhiDingFaSongShiJian) {
		this.ZhiDingFaSongShiJian = ZhiDingFaSongShiJian;
	}

	public boolean isShiFouXunHuanRenWu() {
		return ShiFouXunHuanRenWu;
	}

	public void setShiFouXunHuanRenWu(boolean ShiFouXunHuanRenWu) {
		this.ShiFouXunHuanRenWu = ShiFouXunHuanRenWu;
	}

	public String getXunHuanRiLiXingZhi() {
		return XunHuanRiLiXingZhi;
	}

	public void setXunHuanRiLiXingZhi(String XunHuanRiLiXingZhi) {
		this.XunHuanRiLiXingZhi = XunHuanRiLiXingZhi;
	}

	public String getXunHuanZhouQi() {
		return XunHuanZhouQi;
	}

	public void setXunHuanZhouQi(String XunHuanZhouQi) {
		this.XunHuanZhouQi = XunHuanZhouQi;
	}

	public String getXunHuanZhiDingYueFen() {
		return XunHuanZhiDingYueFen;
	}

	public void setXunHuanZhiDingYueFen(String XunHuanZhiDingYueFen) {
		this.XunHuanZhiDingYueFen = XunHuanZhiDingYueFen;
	}

	public String getXunHuanZhiDingRi() {
		return XunHuanZhiDingRi;
	}

	public void setXunHuanZhiDingRi(String XunHuanZhiDingRi) {
		this.XunHuanZhiDingRi = XunHuanZhiDingRi;
	}

	public String getXunHuanZhiDingZhouJi() {
		return XunHuanZhiDingZhouJi;
	}

	public void setXunHuanZhiDingZhouJi(String XunHuanZhiDingZhouJi) {
		this.XunHuanZhiDingZhouJi = XunHuanZhiDingZhouJi;
	}

	public String getRenWuShengXiaoRiQi() {
		return RenWuShengXiaoRiQi;
	}

	public void setRenWuShengXiaoRiQi(String RenWuShengXiaoRiQi) {
		this.RenWuShengXiaoRiQi = RenWuShengXiaoRiQi;
	}

	public String getRenWuShiXiaoRiQi() {
		return RenWuShiXiaoRiQi;
	}

	public void setRenWuShiXiaoRiQi(String RenWuShiXiaoRiQi) {
		this.RenWuShiXiaoRiQi = RenWuShiXiaoRiQi;
	}

	public String getZhiXingQingKuang() {
		return ZhiXingQingKuang;
	}

	public void setZhiXingQingKuang(String ZhiXingQingKuang) {
		this.ZhiXingQingKuang = ZhiXingQingKuang;
	}

	public boolean isShiFouWanCheng() {
		return ShiFouWanCheng;
	}

	public void setShiFouWanCheng(boolean ShiFouWanCheng) {
		this.ShiFouWanCheng = ShiFouWanCheng;
	}

	public String getZhiXingRiQi() {
		return ZhiXingRiQi;
	}

	public void setZhiXingRiQi(String ZhiXingRiQi) {
		this.ZhiXingRiQi = ZhiXingRiQi;
	}

	public String getGongLiRiQi() {
		return GongLiRiQi;
	}

	public void setGongLiRiQi(String GongLiRiQi) {
		this.GongLiRiQi = GongLiRiQi;
	}

	public boolean isShiFoShanChu() {
		return ShiFoShanChu;
	}

	public String getDuanXinQianMing() {
		return DuanXinQianMing;
	}

	public void setDuanXinQianMing(String DuanXinQianMing) {
		this.DuanXinQianMing = DuanXinQianMing;
	}

	public String getFuKuanQiKuang() {
		return FuKuanQiKuang;
	}

	public void setFuKuanQiKuang(String FuKuanQiKuang) {
		this.FuKuanQiKuang = FuKuanQiKuang;
	}

	public String getMuBiaoChengShi() {
		return MuBiaoChengShi;
	}

	public void setMuBiaoChengShi(String MuBiaoChengShi) {
		this.MuBiaoChengShi = MuBiaoChengShi;
	}
}
