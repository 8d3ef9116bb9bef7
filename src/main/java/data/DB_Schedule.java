package data;

import android.content.Context;

/*
 * 日程数据：日程存于表 data1（见 DB_Constant），这里只打开同一个数据库
 */
public class DB_Schedule {

	private DataBase_Manager dbManager;

	public DB_Schedule(Context context) {
		this.dbManager = new DataBase_Manager(context, 1);
	}
}
