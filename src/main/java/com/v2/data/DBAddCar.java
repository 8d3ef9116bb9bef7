/*
 * Defines the addcar table: init() writes a CREATE TABLE IF NOT EXISTS statement, with an integer
 * primary key and varchar(200) text columns, into the static tablenameString, and the constructor
 * passes context and version on to DataBaseManager.
 */
package com.v2.data;

import android.content.Context;

public class DBAddCar extends DataBaseManager{

	public DBAddCar(Context context, int version) {
		super(context, version);
	}
	
	/**
	 * tablenameString is a static field shared with DBTimerMsm.init(), so whichever init() runs
	 * last sets it.
	 */
	public static void init(){
		tablenameString="CREATE TABLE IF NOT EXISTS addcar("
				+ "id INTEGER PRIMARY KEY,"//ID
				+ "clientid varchar(200),"//联系人ID
				+ "name varchar(200),"//联系人名字
				+ "phone varchar(200),"//联系人电话
				+ "carnum varchar(200)," //车牌号
				+ "type varchar(200),"
				+ "issend varchar(200),"
				+ "sign varchar(200),"//标识
				+ "num8 varchar(200),"
				+ "content varchar(200),"
				+ "nick varchar(200),"
				+ "num11 varchar(200),"
				+ "num12 varchar(200),"
				+ "num13 varchar(200),"
				+ "num14 varchar(200),"
				+ "num15 varchar(200),"
				+ "num16 varchar(200),"
				+ "num17 varchar(200),"
				+ "num18 varchar(200),"
				+ "num19 varchar(200),"
				+ "num20 varchar(200))";
	}
	
	public static DBAddCar instance;
}
