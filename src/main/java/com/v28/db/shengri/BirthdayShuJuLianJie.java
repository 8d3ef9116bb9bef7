/*
 * Opens the SQLite file birthday_db.db at schema version 1 and creates the birthday table that
 * BirthdayDao reads and writes.
 */
package com.v28.db.shengri;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BirthdayShuJuLianJie extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "birthday_db.db";
	private static final int DATABASE_VERSION = 1;
	static private final String TABLE_NAME = "birthday";

	/**
	 * The name and version arguments are ignored; the DATABASE_NAME and DATABASE_VERSION constants
	 * are used instead.
	 */
	public BirthdayShuJuLianJie(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}

	public BirthdayShuJuLianJie(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // Every column except ID is VARCHAR, so booleans and day counts are stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(ID INTEGER " +
                "PRIMARY KEY AUTOINCREMENT, lianXiRenID VARCHAR, shouJiHaoMa VARCHAR, " +
        		"shengRiRiQi VARCHAR, shiFoGuanHuai VARCHAR, guanHuaiID VARCHAR, " +
        		"shengChengShiJian VARCHAR, shiFoShanChu VARCHAR," +
        		"juLiTianShu VARCHAR,shiFoShiGongLi VARCHAR, beiYongZiDuan VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On a version increase the table and all its rows are dropped, then the table is built
		// again empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
