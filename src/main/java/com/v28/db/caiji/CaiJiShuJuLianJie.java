/*
 * SQLiteOpenHelper for the local event store acquisition_db.db, holding the single table
 * acquisition that ShiJianCaiJiDao reads and writes by column position.
 */
package com.v28.db.caiji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * <p>
 * Title: CaiJiShuJuLianJie.java
 * </p>
 * <p>
 * Description: 数据库连接类.用于创建对应的数据表和数据库操作.
 */
public class CaiJiShuJuLianJie extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1; // 数据库版本
	private static final String DATABASE_NAME = "acquisition_db.db"; // 数据库名称
	private static final String TABLE_NAME = "acquisition"; // 数据表名称

	/**
	 * The name and version arguments are ignored; the fixed name and version 1 are always passed
	 * on.
	 */
	public CaiJiShuJuLianJie(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}

	public CaiJiShuJuLianJie(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id VARCHAR, time VARCHAR, page_name VARCHAR,event_name VARCHAR,tag VARCHAR)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops every stored event before recreating the empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
