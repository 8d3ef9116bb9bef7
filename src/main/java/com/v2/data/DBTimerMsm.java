/*
 * Defines the timermsm table: init() writes a CREATE TABLE IF NOT EXISTS statement into the static
 * tablenameString, and the constructor passes context and version to DataBaseManager. Its layout
 * matches addcar except that it has sendtime where addcar has carnum.
 */
package com.v2.data;

import android.content.Context;

public class DBTimerMsm extends DataBaseManager{

	public DBTimerMsm(Context context, int version) {
		super(context, version);
	}
	
	/**
	 * Writes the same static tablenameString as DBAddCar.init(), so the later of the two calls
	 * decides its value.
	 */
	public static void init(){
		tablenameString="CREATE TABLE IF NOT EXISTS timermsm("//定时短信表
				+ "id INTEGER PRIMARY KEY,"//ID
				+ "clientid varchar(200),"//联系人ID
				+ "name varchar(200),"//联系人名字
				+ "phone varchar(200),"//联系人电话
				+ "sendtime varchar(200)," //发送时间
				+ "type varchar(200),"
				+ "issend varchar(200),"
				+ "sign varchar(200),"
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
	
	public static DBTimerMsm instance;
}
