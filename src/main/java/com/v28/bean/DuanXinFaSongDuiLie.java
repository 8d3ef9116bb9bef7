package com.v28.bean;

/**
 * 短信发送队列（表 DuanXinFaSongDuiLie 的一行）：每条待发或已发的短信。
 */
public class DuanXinFaSongDuiLie {

	/** 编号 */
	private int ID;
	/** 所属用户ID */
	private String SuoShuYongHuID;
	/** 通道编码 */
	private String TongDaoBianMa;
	/** 通道名称 */
	private String TongDaoMingCheng;
	/** 我方流水号 */
	private int WoFangLiuShuiHao;
	/** 流水号 */
	private int LiuShuiHao;
	/** 目标联系人 */
	private String MuBiaoLianXiRen;
	/** 目标手机号码 */
	private String MuBiaoShouJiHaoMa;
	/** 短信内容 */
	private String DuanXinNeiRong;
	/** 生成队列时间 */
	private String ShengChengDuiLieShiJian;
	/** 提交时间 */
	private String TiJiaoShiJian;
	/** 是否提交 */
	private boolean ShiFouTiJiao;
	/** 上级返回接收状态 */
	private String ShangJiFanHuiJieShouZhuangTai;
	/** 判定发送状态 */
	private String PanDingFaSongZhuangTai;
	/** 来源任务类型 */
	private String LaiYuanRenWuLeiXing;
	/** 来源任务ID */
	private String LaiYuanRenWu_ID;
	/** 发送描述 */
	private String FaSongMiaoShu;
	/** 是否删除 */
	private boolean ShiFoShanChu;

	public DuanXinFaSongDuiLie() {
	}

	/** 除编号外的全部字段 */
	public DuanXinFaSongDuiLie(String SuoShuYongHuID, String TongDaoBianMa, String TongDaoMingCheng, int WoFangLiuShuiHao, int LiuShuiHao, String MuBiaoLianXiRen, String MuBiaoShouJiHaoMa, String DuanXinNeiRong, String ShengChengDuiLieShiJian, String TiJiaoShiJian, boolean ShiFouTiJiao, String ShangJiFanHuiJieShouZhuangTai, String PanDingFaSongZhuangTai, String LaiYuanRenWuLeiXing, String LaiYuanRenWu_ID, String FaSongMiaoShu, boolean ShiFoShanChu) {
		this.SuoShuYongHuID = SuoShuYongHuID;
		this.TongDaoBianMa = TongDaoBianMa;
		this.TongDaoMingCheng = TongDaoMingCheng;
		this.WoFangLiuShuiHao = WoFangLiuShuiHao;
		this.LiuShuiHao = LiuShuiHao;
		this.MuBiaoLianXiRen = MuBiaoLianXiRen;
		this.MuBiaoShouJiHaoMa = MuBiaoShouJiHaoMa;
		this.DuanXinNeiRong = DuanXinNeiRong;
		this.ShengChengDuiLieShiJian = ShengChengDuiLieShiJian;
		this.TiJiaoShiJian = TiJiaoShiJian;
		this.ShiFouTiJiao = ShiFouTiJiao;
		this.ShangJiFanHuiJieShouZhuangTai = ShangJiFanHuiJieShouZhuangTai;
		this.PanDingFaSongZhuangTai = PanDingFaSongZhuangTai;
		this.LaiYuanRenWuLeiXing = LaiYuanRenWuLeiXing;
		this.LaiYuanRenWu_ID = LaiYuanRenWu_ID;
		this.FaSongMiaoShu = FaSongMiaoShu;
		this.ShiFoShanChu = ShiFoShanChu;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getSuoShuYongHuID() {
		return SuoShuYongHuID;
	}

	public void setSuoShuYongHuID(String SuoShuYongHuID) {
		this.SuoShuYongHuID = SuoShuYongHuID;
	}

	public String getTongDaoBianMa() {
		return TongDaoBianMa;
	}

	public void setTongDaoBianMa(String TongDaoBianMa) {
		this.TongDaoBianMa = TongDaoBianMa;
	}

	public String getTongDaoMingCheng() {
		return TongDaoMingCheng;
	}

	public void setTongDaoMingCheng(String TongDaoMingCheng) {
		this.TongDaoMingCheng = TongDaoMingCheng;
	}

	public int getWoFangLiuShuiHao() {
		return WoFangLiuShuiHao;
	}

	public void setWoFangLiuShuiHao(int WoFangLiuShuiHao) {
		this.WoFangLiuShuiHao = WoFangLiuShuiHao;
	}

	public int getLiuShuiHao() {
		return LiuShuiHao;
	}

	public void setLiuShuiHao(int LiuShuiHao) {
		this.LiuShuiHao = LiuShuiHao;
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

	public String getShengChengDuiLieShiJian() {
		return ShengChengDuiLieShiJian;
	}

	public void setShengChengDuiLieShiJian(String ShengChengDuiLieShiJian) {
		this.ShengChengDuiLieShiJian = ShengChengDuiLieShiJian;
	}

	public String getTiJiaoShiJian() {
		return TiJiaoShiJian;
	}

	public void setTiJiaoShiJian(String TiJiaoShiJian) {
		this.TiJiaoShiJian = TiJiaoShiJian;
	}

	public boolean isShiFouTiJiao() {
		return ShiFouTiJiao;
	}

	public void setShiFouTiJiao(boolean ShiFouTiJiao) {
		this.ShiFouTiJiao = ShiFouTiJiao;
	}

	public String getShangJiFanHuiJieShouZhuangTai() {
		return ShangJiFanHuiJieShouZhuangTai;
	}

	public void setShangJiFanHuiJieShouZhuangTai(String ShangJiFanHuiJieShouZhuangTai) {
		this.ShangJiFanHuiJieShouZhuangTai = ShangJiFanHuiJieShouZhuangTai;
	}

	public String getPanDingFaSongZhuangTai() {
		return PanDingFaSongZhuangTai;
	}

	public void setPanDingFaSongZhuangTai(String PanDingFaSongZhuangTai) {
		this.PanDingFaSongZhuangTai = PanDingFaSongZhuangTai;
	}

	public String getLaiYuanRenWuLeiXing() {
		return LaiYuanRenWuLeiXing;
	}

	public void setLaiYuanRenWuLeiXing(String LaiYuanRenWuLeiXing) {
		this.LaiYuanRenWuLeiXing = LaiYuanRenWuLeiXing;
	}

	public String getLaiYuanRenWu_ID() {
		return LaiYuanRenWu_ID;
	}

	public void setLaiYuanRenWu_ID(String LaiYuanRenWu_ID) {
		this.LaiYuanRenWu_ID = LaiYuanRenWu_ID;
	}

	public String getFaSongMiaoShu() {
		return FaSongMiaoShu;
	}

	public void setFaSongMiaoShu(String FaSongMiaoShu) {
		this.FaSongMiaoShu = FaSongMiaoShu;
	}

	public boolean isShiFoShanChu() {
		return ShiFoShanChu;
	}

	public void setShiFoShanChu(boolean ShiFoShanChu) {
		this.ShiFoShanChu = ShiFoShanChu;
	}
}
