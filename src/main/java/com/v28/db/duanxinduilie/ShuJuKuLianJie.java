/*
 * Opens the single SQLite file wkt_db.db at schema version 2 and defines the four tables stored in
 * it. SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade when the
 * stored version is older than 2. The upgrade drops every table and rebuilds it, which discards
 * all stored rows. RiZhiZhaiYaoDao reads log rows by column position, so its mapping depends on
 * the column order defined here.
 */
package com.v28.db.duanxinduilie;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接
 */
public class ShuJuKuLianJie extends SQLiteOpenHelper {
	
	/** 发送队列表 */
	private static final String FA_SONG_DUI_LIE_BIAO="DuanXinFaSongDuiLie";
	/** 日志表 */
	private static final String RI_ZHI_BIAO="RiZhiZhaiYao";
	/** 群发短信任务表 */
	private static final String DUANXINFASONGRENWU="DuanXinFaSongRenWu"; 
	/** 登录日志表 */
	private static final String DENGLURIZHI="DengLuRiZhi";
	/** 数据库名称 */
    private static final String DATABASE_NAME = "wkt_db.db";
    /** 数据库版本号 */
    private static final int DATABASE_VERSION = 2;
	
    /**
     * 实例化此类，名称和版本号参数不使用
     * @param context 上下文
     * @param name	数据库名称
     * @param factory
     * @param version 数据库版本号
     */
	public ShuJuKuLianJie(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// Because the fixed name and version are passed up, a helper built here and one built by
		// the single-argument constructor share one file and one upgrade path.
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}

	/**
	 *	实例化此类
	 * @param context 上下文
	 */
	public ShuJuKuLianJie(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses IF NOT EXISTS, so running onCreate on a database that already has a
		// table leaves that table and its rows alone. These local strings shadow the same-named
		// constants, which only onUpgrade uses.
		String FA_SONG_DUI_LIE_BIAO = "CREATE TABLE IF NOT EXISTS DuanXinFaSongDuiLie"
				+"(ID INTEGER PRIMARY KEY AUTOINCREMENT,SuoShuYongHuID VARCHAR,TongDaoBianMa VARCHAR, TongDaoMingCheng VARCHAR, WoFangLiuShuiHao INTEGER, LiuShuiHao INTEGER,MuBiaoLianXiRen VARCHAR,MuBiaoShouJiHaoMa VARCHAR,DuanXinNeiRong VARCHAR,ShengChengDuiLieShiJian VARCHAR,TiJiaoShiJian VARCHAR,ShiFouTiJiao VARCHAR,ShangJiFanHuiJieShouZhuangTai VARCHAR,PanDingFaSongZhuangTai VARCHAR,LaiYuanRenWuLeiXing VARCHAR,LaiYuanRenWu_ID VARCHAR,FaSongMiaoShu VARCHAR,ShiFoShanChu VARCHAR)";
		db.execSQL(FA_SONG_DUI_LIE_BIAO);
		
		String DUANXINFASONGRENWU="CREATE TABLE IF NOT EXISTS DuanXinFaSongRenWu"
				+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT,SuoShuYongHuID VARCHAR,ZhiDingTongDaoBianMa VARCHAR, ZhiDingTongDaoMingCheng VARCHAR, RenWuLeiXing VARCHAR, RenWuBianMa VARCHAR,RenWuBiaoTi VARCHAR,MuBiaoLianXiRen VARCHAR,MuBiaoShouJiHaoMa VARCHAR,DuanXinNeiRong VARCHAR,ZhiDingFaSongRiQi VARCHAR,ZhiDingFaSongShiJian VARCHAR,ShiFouXunHuanRenWu VARCHAR,XunHuanRiLiXingZhi VARCHAR,XunHuanZhouQi VARCHAR,XunHuanZhiDingYueFen VARCHAR,XunHuanZhiDingRi VARCHAR,XunHuanZhiDingZhouJi VARCHAR,RenWuShengXiaoRiQi VARCHAR,RenWuShiXiaoRiQi VARCHAR,ZhiXingQingKuang VARCHAR,ShiFouWanCheng VARCHAR,ZhiXingRiQi VARCHAR,GongLiRiQi VARCHAR,ShiFoShanChu VARCHAR,DuanXinQianMing VARCHAR,FuKuanQiKuang VARCHAR,MuBiaoChengShi VARCHAR)";
		db.execSQL(DUANXINFASONGRENWU);
		
		// This column order fixes the cursor indexes 0 to 8 that RiZhiZhaiYaoDao reads, so
		// inserting or reordering columns would shift every mapped field.
		String RI_ZHI_BIAO="CREATE TABLE IF NOT EXISTS RiZhiZhaiYao"
				+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, YongHuBianHao VARCHAR, FaShengShiJian VARCHAR, FangWenIP VARCHAR,ChuLiBiaoMing VARCHAR,ChuLiJiLu_ID VARCHAR,RiZhiNeiRong VARCHAR,Disable VARCHAR,RiZhiLeiXing VARCHAR)";
		
		db.execSQL(RI_ZHI_BIAO);
		
		
		String DENGLURIZHI="CREATE TABLE IF NOT EXISTS DengLuRiZhi"
				+ "(ri_zhi_id INTEGER PRIMARY KEY AUTOINCREMENT, yong_hu_id VARCHAR, ye_mian_ming VARCHAR, shi_jian_ming VARCHAR,ri_zhi_lei_xing VARCHAR,shi_jian VARCHAR,bei_yong_yi VARCHAR,bei_yong_er VARCHAR,bei_yong_san VARCHAR)";
		db.execSQL(DENGLURIZHI);
	}

	/**
	 * 升级时删除全部表并重新创建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No table references another, so the drop order does not matter. Once all four are gone,
		// onCreate rebuilds them empty at the new version.
		db.execSQL("DROP TABLE IF EXISTS "+FA_SONG_DUI_LIE_BIAO);
		db.execSQL("DROP TABLE IF EXISTS "+RI_ZHI_BIAO);
		db.execSQL("DROP TABLE IF EXISTS "+DUANXINFASONGRENWU);
		db.execSQL("DROP TABLE IF EXISTS "+DENGLURIZHI);
		onCreate(db);
	}

}
