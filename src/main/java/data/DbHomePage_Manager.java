/*
 * Declares the weike_home SQLite database, separate from weike_xinxi, whose two tables are created
 * on first open: home_type for a number per type and home_date for contact records. DB_Home writes
 * and reads both tables by column position.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 数据库
 */
public class DbHomePage_Manager extends SQLiteOpenHelper {

	/**
	 * Both constructors pass these constants and ignore their own name and version arguments.
	 */
	private static final String NAME = "weike_home";
	private static final int VERSION = 1;
	// 电话号码的type
	private String home_type = "CREATE TABLE IF NOT EXISTS home_type(id INTEGER PRIMARY KEY,typename varchar(200),num varchar(200)," + "User_id varchar(200),cached varchar(200),num4 varchar(200),num5 varchar(200),num6 varchar(200)," + "num7 varchar(200),num8 varchar(200))";
	// 电话号码的时间数据
	private String home_date = "CREATE TABLE IF NOT EXISTS home_date(id INTEGER PRIMARY KEY,type varchar(200),linkman_id varchar(200),linkman_name varchar(200)," + "linkman_number varchar(200),dotime varchar(200),created varchar(200),num6 varchar(200),num7 varchar(200)," + "num8 varchar(200),num9 varchar(200)," + "num10 varchar(200),num11 varchar(200),num12 varchar(200))";

	public DbHomePage_Manager(Context context, int version) {
		super(context, NAME, null, VERSION);
	}

	public DbHomePage_Manager(Context context, String name, int version) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// home_type has ten columns, so an insert filling all but id needs nine values; home_date
		// has fourteen, so it needs thirteen.
		db.execSQL(home_type);
		db.execSQL(home_date);
	}

	/**
	 * No upgrade steps are defined, so a higher VERSION would leave both tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
