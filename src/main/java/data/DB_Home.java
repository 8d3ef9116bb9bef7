/*
 * Stores and reads home-page rows in the weike_home database: numbers keyed by an integer type in
 * home_type, and contact records in home_date. Each method asks the DbHomePage_Manager helper for
 * a writable database, runs one statement or query, and returns plain values or Linkman objects
 * built by column position. Because of that, the column order in that helper's CREATE TABLE
 * statements must match the positions used here.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import client.Linkman;

import java.util.ArrayList;
import java.util.List;

/*
 * 首页数据
 */
public class DB_Home {

	/**
	 * One helper per instance; the database opens on the first getWritableDatabase call.
	 */
	private DbHomePage_Manager dbHomemaManager;
	private static DB_Home instance;

	/**
	 * Creates the shared instance on the first call with that call's context, and later contexts
	 * are ignored. The constructor is public, so other instances can also be made, each with its
	 * own helper.
	 */
	static public DB_Home getInstance(Context context) {
		if (instance == null) {
			instance = new DB_Home(context);
		}
		return instance;
	}

	public DB_Home(Context context) {
		this.dbHomemaManager = new DbHomePage_Manager(context, 1);
	}

	/*
	 * 存储类型和号码
	 */
	public void save(int typename, String phone) {
		SQLiteDatabase db = dbHomemaManager.getWritableDatabase();
		// The nine values fill every column except id: typename is stored as text, User_id as "1",
		// and the seven remaining columns as "0".
		db.execSQL("insert into home_type(typename,num,User_id,cached,num4,num5,num6,num7,num8) values(?,?,?,?,?,?,?,?,?)", new Object[] { typename + "", phone, "1", "0", "0", "0", "0", "0", "0" });
		db.close();

	}

	/*
	 * 查询所有号码
	 */
	public List<String> get() {
		List<String> number = new ArrayList<String>();
		SQLiteDatabase database = this.dbHomemaManager.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from home_type", null);
		while (cursor.moveToNext()) {
			// Index 2 is num, after id and typename; the query sets no row order.
			number.add(cursor.getString(2));
		}
		cursor.close();
		database.close();
		return number;
	}

	/*
	 * 按类型修改号码
	 */
	public void update(int typename, String phone) {
		SQLiteDatabase database = this.dbHomemaManager.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("num", phone);
		// Changes num on each row whose text typename equals the given number, so 3 matches "3".
		// If no row matches, nothing changes and nothing is inserted.
		database.update("home_type", values, "typename=?", new String[] { String.valueOf(typename) });
	}

	/*
	 * 存储联系人记录
	 */
	public void save_date(Linkman data) {
		SQLiteDatabase db = dbHomemaManager.getWritableDatabase();
		// The thirteen placeholders are bound in order from getnum0 to getnum12, so getnum0 lands
		// in type and getnum12 in num12.
		db.execSQL("insert into home_date(type,linkman_id,linkman_name,linkman_number,dotime,created,num6,num7,num8,num9,num10,num11,num12) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { data.getnum0(), data.getnum1(), data.getnum2(), data.getnum3(), data.getnum4(), data.getnum5(), data.getnum6(), data.getnum7(), data.getnum8(), data.getnum9(), data.getnum10(), data.getnum11(), data.getnum12() });
		db.close();

	}

	/*
	 * 按类型查询联系人记录
	 */
	public List<Linkman> get_date(int type) {
		List<Linkman> linkman = new ArrayList<Linkman>();
		SQLiteDatabase database = this.dbHomemaManager.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from home_date where type = ?", new String[] { type + "" });
		while (cursor.moveToNext()) {
			// Columns 1 to 13 are passed in table order, skipping id at 0, which mirrors the order
			// save_date writes them.
			linkman
					.add(new Linkman(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
							cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13)));
		}
		cursor.close();
		database.close();
		return linkman;
	}

	/*
	 * 删除所有的记录
	 */
	public void deleteAll() {
		SQLiteDatabase db = dbHomemaManager.getWritableDatabase();
		// Clears only home_date; home_type rows stay.
		db.execSQL("delete from home_date");
		db.close();
	}

}
