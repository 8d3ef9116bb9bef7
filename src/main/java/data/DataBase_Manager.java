/*
 * Declares the schema of the weike_xinxi SQLite database through Android's open helper. When the
 * database file is first created, onCreate runs ten CREATE TABLE statements: per_mes, seven data
 * tables (data1 to data7, each with an id key and num1 to num17), and the present_home and
 * sms_library cache tables. Nothing here reads or writes rows.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 数据库
 */
public class DataBase_Manager extends SQLiteOpenHelper {
	/**
	 * These are the file name and schema version handed to the superclass; both constructors use
	 * them instead of their own arguments.
	 */
	private static final String NAME = "weike_xinxi";
	private static final int VERSION = 1;

	/**
	 * Seventeen columns: the integer key id, then client_linkman_id, name, num, email and num1 to
	 * num12. All are text with a declared length of 200, which SQLite does not enforce.
	 */
	private String per_mes = "CREATE TABLE IF NOT EXISTS per_mes(id INTEGER PRIMARY KEY,client_linkman_id varchar(200),name varchar(200)," + "num varchar(200),email varchar(200),num1 varchar(200),num2 varchar(200)," + "num3 varchar(200),num4 varchar(200),num5 varchar(200)," + "num6 varchar(200),num7 varchar(200)," + "num8 varchar(200),num9 varchar(200),num10 varchar(200),num11 varchar(200),num12 varchar(200))";
	/**
	 * data1 to data7 use the layout id plus num1 to num17, eighteen columns in all, so their
	 * fields carry only generic names.
	 */
	private String data1 = "CREATE TABLE IF NOT EXISTS data1(id INTEGER PRIMARY KEY,num1 varchar(200),num2 varchar(200),num3 varchar(200),num4 varchar(200),num5 varchar(200),num6 varchar(200),num7 varchar(200),num8 varchar(200),num9 varchar(200),num10 varchar(200),num11 varchar(200),num12 varchar(200),num13 varchar(200),num14 varchar(200),num15 varchar(200),num16 varchar(200),num17 varchar(200))";
	private String data2 = "CREATE TABLE IF NOT EXISTS data2(id INTEGER PRIMARY KEY,num1 varchar(200),num2 varchar(200),num3 varchar(200),num4 varchar(200),num5 varchar(200),num6 varchar(200),num7 varchar(200),num8 varchar(200),num9 varchar(200),num10 varchar(200),num11 varchar(200),num12 varchar(200),num13 varchar(200),num14 varchar(200),num15 varchar(200),num16 varchar(200),num17 varchar(200))";
	private String data3 = "CREATE TABLE IF NOT EXISTS data3(id INTEGER PRIMARY KEY,num1 varchar(200),num2 varchar(200),num3 varchar(200),num4 varchar(200),num5 varchar(200),num6 varchar(200),num7 varchar(200),num8 varchar(200),num9 varchar(200),num10 varchar(200),num11 varchar(200),num12 varchar(200),num13 varchar(200),num14 varchar(200),num15 varchar(200),num16 varchar(200),num17 varchar(200))";

	private String data4 = "CREATE TABLE IF NOT EXISTS data4(id INTEGER PRIMARY KEY,num1 varchar(200),num2 varchar(200),num3 varchar(200),num4 varchar(200),num5 varchar(200),num6 varchar(200),num7 varchar(200),num8 varchar(200),num9 varchar(200),num10 varchar(200),num11 varchar(200),num12 varchar(200),num13 varchar(200),num14 varchar(200),num15 varchar(200),num16 varchar(200),num17 varchar(200))";
	private String data5 = "CREATE TABLE IF NOT EXISTS data5(id INTEGER PRIMARY KEY,num1 varchar(200),num2 varchar(200),num3 varchar(200),num4 varchar(200),num5 varchar(200),num6 varchar(200),num7 varchar(200),num8 varchar(200),num9 varchar(200),num10 varchar(200),num11 varchar(200),num12 varchar(200),num13 varchar(200),num14 varchar(200),num15 varchar(200),num16 varchar(200),num17 varchar(200))";
	private String data6 = "CREATE TABLE IF NOT EXISTS data6(id INTEGER PRIMARY KEY,num1 varchar(200),num2 varchar(200),num3 varchar(200),num4 varchar(200),num5 varchar(200),num6 varchar(200),num7 varchar(200),num8 varchar(200),num9 varchar(200),num10 varchar(200),num11 varchar(200),num12 varchar(200),num13 varchar(200),num14 varchar(200),num15 varchar(200),num16 varchar(200),num17 varchar(200))";
	private String data7 = "CREATE TABLE IF NOT EXISTS data7(id INTEGER PRIMARY KEY,num1 varchar(200),num2 varchar(200),num3 varchar(200),num4 vvarchar(200),num5 varchar(200),num6 varchar(200),num7 varchar(200),num8 varchar(200),num9 varchar(200),num10 varchar(200),num11 varchar(200),num12 varchar(200),num13 varchar(200),num14 varchar(200),num15 varchar(200),num16 varchar(200),num17 varchar(200))";

	// 礼品首页缓存（DB_VictorDatabase）
	private String present_home = "CREATE TABLE IF NOT EXISTS present_home(dbid INTEGER PRIMARY KEY,id varchar(200),name varchar(200),info varchar(200),type varchar(200),created varchar(200),kind varchar(200),price varchar(200),ver varchar(200),channel varchar(200),icon varchar(200),img varchar(200),uped varchar(200),sort varchar(200))";
	// 短信库分类缓存（DB_VictorDatabase）
	private String sms_library = "CREATE TABLE IF NOT EXISTS sms_library(dbid INTEGER PRIMARY KEY,id varchar(200),pid varchar(200),name varchar(200),sort varchar(200),created varchar(200),type varchar(200))";

	/**
	 * The version argument is ignored; VERSION is always passed, so callers cannot change the
	 * schema version through it.
	 */
	public DataBase_Manager(Context context, int version) {
		super(context, NAME, null, VERSION);
	}

	/**
	 * Both the name and version arguments are ignored; the database is always weike_xinxi at
	 * VERSION.
	 */
	public DataBase_Manager(Context context, String name, int version) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. IF NOT EXISTS keeps a table that
		// already exists from raising an error, so rerunning the statements does no harm.
		db.execSQL(per_mes);
		db.execSQL(data1);
		db.execSQL(data2);
		db.execSQL(data3);
		db.execSQL(data4);
		db.execSQL(data5);
		db.execSQL(data6);
		db.execSQL(data7);
		// These two tables key rows by dbid and keep a separate text id column.
		db.execSQL(present_home);
		db.execSQL(sms_library);
	}

	/**
	 * The body is empty, so raising VERSION alone alters no existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
