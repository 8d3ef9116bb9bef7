package com.v2.data;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.v2.client.TimerMsm;

/**
 * 定时短信数据库：建表语句由子类的 init() 放入 tablenameString（DBTimerMsm 的 timermsm 表、
 * DBAddCar 的 addcar 表）。静态方法的第一个参数是数据库名，读写其中的 timermsm 表。
 */
public class DataBaseManager extends SQLiteOpenHelper {

	private static final String NAME = "data1";
	private static final int VERSION = 1;
	private static final String TABLE = "timermsm";

	/** 当前子类的建表语句 */
	public static String tablenameString;

	public DataBaseManager(Context context, int version) {
		super(context, NAME, null, VERSION);
	}

	private DataBaseManager(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DBTimerMsm.init();
		db.execSQL(tablenameString);
		DBAddCar.init();
		db.execSQL(tablenameString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 存储一条定时短信
	 */
	public static void insert(String name, TimerMsm msm, Context context) {
		SQLiteDatabase db = new DataBaseManager(context, name).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("clientid", msm.getString("clientid"));
		values.put("name", msm.getString("name"));
		values.put("phone", msm.getString("num"));
		values.put("sendtime", msm.getString("sendtime"));
		values.put("type", msm.getString("type"));
		values.put("issend", msm.getString("issend"));
		values.put("sign", msm.getString("sign"));
		values.put("nick", msm.getString("nick"));
		values.put("content", msm.getString("content"));
		values.put("num11", msm.getString("savetime"));
		values.put("num12", msm.getString("fesname"));
		values.put("num13", msm.getString("num12"));
		db.insert(TABLE, null, values);
		db.close();
	}

	/**
	 * 查询全部定时短信
	 */
	public static List<TimerMsm> getdata_All(String name, Context context) {
		SQLiteDatabase db = new DataBaseManager(context, name).getWritableDatabase();
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "id");
		List<TimerMsm> list = read(cursor);
		db.close();
		return list;
	}

	/**
	 * 查询某一类型中还未发送的定时短信
	 */
	public static List<TimerMsm> getdata_onetype(String name, Context context, String type) {
		SQLiteDatabase db = new DataBaseManager(context, name).getWritableDatabase();
		Cursor cursor = db.query(TABLE, null, "type = ? and issend = ?", new String[] { type, "0" }, null, null, "id");
		List<TimerMsm> list = read(cursor);
		db.close();
		return list;
	}

	/**
	 * 删除一条定时短信
	 */
	public static void deletetimermsm(String name, String id, Context context) {
		SQLiteDatabase db = new DataBaseManager(context, name).getWritableDatabase();
		db.delete(TABLE, "id = ?", new String[] { id });
		db.close();
	}

	/**
	 * 标记一条定时短信已发送
	 */
	public static void updateNum(String name, String id, Context context) {
		SQLiteDatabase db = new DataBaseManager(context, name).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("issend", "1");
		db.update(TABLE, values, "id = ?", new String[] { id });
		db.close();
	}

	private static List<TimerMsm> read(Cursor cursor) {
		List<TimerMsm> list = new ArrayList<TimerMsm>();
		while (cursor.moveToNext()) {
			TimerMsm msm = new TimerMsm(cursor.getString(cursor.getColumnIndex("clientid")), cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("phone")), cursor.getString(cursor.getColumnIndex("sendtime")), cursor.getString(cursor
							.getColumnIndex("type")), cursor.getString(cursor.getColumnIndex("issend")), cursor.getString(cursor.getColumnIndex("sign")),
					cursor.getString(cursor.getColumnIndex("nick")), cursor.getString(cursor.getColumnIndex("content")), cursor.getString(cursor
							.getColumnIndex("num11")), cursor.getString(cursor.getColumnIndex("num12")), cursor.getString(cursor.getColumnIndex("num13")));
			msm.setId(cursor.getString(cursor.getColumnIndex("id")));
			list.add(msm);
		}
		cursor.close();
		return list;
	}
}
