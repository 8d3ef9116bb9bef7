/*
 * Stores birthday records in the birthday table opened through BirthdayShuJuLianJie, and reads
 * them back as lists of BirthdayBean. Each public method puts a handle from the helper into the
 * shared db field, runs one statement, then closes that handle. Every query passes its cursor to
 * toArrayList, which refills the one shared list and works out each record's juLiTianShu with
 * getDataCount instead of reading the stored column. Boolean fields are kept as the text "true" or
 * "false". Most methods print and swallow their exceptions instead of throwing them.
 */
package com.v28.db.shengri;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.v28.bean.BirthdayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.Date_Time;
import tools.SolarLunarChange;

public class BirthdayDao {
	/**
	 * Table and column names; they must match the CREATE TABLE statement in BirthdayShuJuLianJie,
	 * because both the ContentValues keys and the getColumnIndex lookups use them as written.
	 */
	static private final String TABLE_NAME = "birthday";
	static private String ID = "ID";
	static private String lianXiRenID = "lianXiRenID";
	static private String shouJiHaoMa = "shouJiHaoMa";
	static private String shengRiRiQi = "shengRiRiQi";
	static private String shiFoGuanHuai = "shiFoGuanHuai";
	static private String guanHuaiID = "guanHuaiID";
	static private String shengChengShiJian = "shengChengShiJian";
	static private String shiFoShanChu = "shiFoShanChu";
	static private String juLiTianShu = "juLiTianShu";
	static private String shiFoShiGongLi = "shiFoShiGongLi";
	static private String beiYongZiDuan = "beiYongZiDuan";

	/**
	 * Result list shared by every query: toArrayList clears and refills it, so a list returned
	 * earlier changes when any later query runs on the same instance.
	 */
	private List<BirthdayBean> list = new ArrayList<BirthdayBean>();
	/**
	 * Holds the handle of the call in progress; each method reassigns it and closes it before
	 * returning.
	 */
	private SQLiteDatabase db = null;
	private BirthdayShuJuLianJie helper = null;

	public BirthdayDao(Context context) {
		helper = new BirthdayShuJuLianJie(context);
	}

	/**
	 * Inserts one row from the bean; ID is not put, so SQLite assigns it through AUTOINCREMENT,
	 * and shengChengShiJian comes from the clock, not from the bean.
	 */
	@SuppressLint("SimpleDateFormat")
	public void insert(BirthdayBean birthdayBean) {
		try {
			System.out.println("生日记录插入开始......");
			db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(lianXiRenID, birthdayBean.getLianXiRenID());
			cv.put(shouJiHaoMa, birthdayBean.getShouJiHaoMa());
			System.out.println("生日日期:" + birthdayBean.getShengRiRiQi()
					+ "结束......");
			cv.put(shengRiRiQi, birthdayBean.getShengRiRiQi());
			// Booleans are written as "true" or "false", the form that toArrayList reads back with
			// Boolean.parseBoolean.
			cv.put(shiFoGuanHuai,
					String.valueOf(birthdayBean.isShiFoGuanHuai()));
			cv.put(guanHuaiID, birthdayBean.getGuanHuaiID());
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String date = sDateFormat.format(new Date());
			cv.put(shengChengShiJian, date);
			cv.put(shiFoShanChu, String.valueOf(birthdayBean.isShiFoShanChu()));
			// Stored as given, but reads recompute this value with getDataCount, so queries never
			// return the stored number.
			cv.put(juLiTianShu, birthdayBean.getJuLiTianShu());
			cv.put(shiFoShiGongLi,
					String.valueOf(birthdayBean.isShiFoShiGongLi()));
			cv.put(beiYongZiDuan, birthdayBean.getBeiYongZiDuan());
			db.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			System.out.println("生日记录插入异常........");
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns every row, including rows flagged through shiFoShanChu; if the query fails before
	 * toArrayList runs, the caller gets the previous result unchanged.
	 */
	public List<BirthdayBean> select() {
		try {
			System.out.println("查询所有生日记录......");
			db = helper.getReadableDatabase();
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			toArrayList(cursor);
			cursor.close();
		} catch (Exception e) {
			System.out.println("查询所有生日记录异常......");
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Selects rows whose tag equals "0"; there is no try block, so any exception reaches the
	 * caller and the close calls below it are skipped.
	 */
	public List<BirthdayBean> selectByTag() {
		System.out.println("DataBaseDao selectByTag...");
		db = helper.getReadableDatabase();

		String SQL = "select * from " + TABLE_NAME + " where tag = ?";
		Cursor cursor = db.rawQuery(SQL, new String[] { "0" });
		toArrayList(cursor);
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Clears the shared list, then maps each remaining cursor row into a BirthdayBean; the cursor
	 * stays open for the caller to close.
	 */
	public void toArrayList(Cursor cursor) {
		list.clear();
		while (cursor.moveToNext()) {
			// The try sits inside the loop, so a row that fails to convert is logged and skipped,
			// and the rows after it are still read.
			try {
				BirthdayBean birthdayBean = new BirthdayBean();
				birthdayBean.setID(cursor.getString(cursor
						.getColumnIndex(ID)));
				birthdayBean.setLianXiRenID(cursor.getString(cursor
						.getColumnIndex(lianXiRenID)));
				birthdayBean.setShouJiHaoMa(cursor.getString(cursor
						.getColumnIndex(shouJiHaoMa)));
				birthdayBean.setShengRiRiQi(cursor.getString(cursor
						.getColumnIndex(shengRiRiQi)));
				// parseBoolean gives true only for "true" in any letter case; null or any other
				// text gives false.
				birthdayBean.setShiFoGuanHuai(Boolean.parseBoolean(cursor
						.getString(cursor.getColumnIndex(shiFoGuanHuai))));
				birthdayBean.setGuanHuaiID(cursor.getString(cursor
						.getColumnIndex(guanHuaiID)));
				birthdayBean.setShengChengShiJian(cursor.getString(cursor
						.getColumnIndex(shengChengShiJian)));
				birthdayBean.setShiFoShanChu(Boolean.parseBoolean(cursor
						.getString(cursor.getColumnIndex(shiFoShanChu))));
				birthdayBean.setShiFoShiGongLi(Boolean.parseBoolean(cursor
						.getString(cursor.getColumnIndex(shiFoShiGongLi))));
				// Computed from shengRiRiQi and the calendar flag, so both must be set on the bean
				// before this line.
				birthdayBean.setJuLiTianShu(getDataCount(
						birthdayBean.getShengRiRiQi(),
						birthdayBean.isShiFoShiGongLi()));
				birthdayBean.setBeiYongZiDuan(cursor.getString(cursor
						.getColumnIndex(beiYongZiDuan)));
				list.add(birthdayBean);
			} catch (Exception e) {
				System.out.println("遍历生日数据异常.....");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 如果是阳历，十二个月中有的话是30天内，没有的话是365天，存在一个明年
	 * 如果是农历，存在30天内是当月距离天数，农历的话存在30天内要转换成阳历时间格式进行计算，
	 * 否则的话要取下一年的农历日期转换阳历进行距离天数计算
	 * @param shengRiRiQi
	 * @param shiFoShiGongLi
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDataCount(String shengRiRiQi, boolean shiFoShiGongLi) {
		// Prefixes the current year, so shengRiRiQi is expected to be the MM-dd part, which
		// becomes yyyy-MM-dd for this year.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
		String shengRiDate = sDateFormat.format(new Date()) + "-" + shengRiRiQi;

		if (!shiFoShiGongLi) {// 农历
			// A lunar birthday is first turned into this year's solar date, so the day count is
			// always taken on a solar date.
			shengRiDate = SolarLunarChange.lunarTosolar(shengRiDate);
		}
		// Result is 30 minus Date_Time.between for that date: a between value of 12 gives 18, and
		// 30 gives 0.
		long betweenDay = 30 - Date_Time.between(shengRiDate);

		// A negative value, for example a between value of 40 giving -10, moves the birthday to
		// the next year.
		if (betweenDay < 0) {// 一个月内没有生日跳到明年
			if (shiFoShiGongLi) {// 阳历
				// Solar birthdays just add 365, so -10 becomes 355.
				betweenDay = betweenDay + 365;
			} else {// 农历
				shengRiDate = sDateFormat.format(new Date());
				// A lunar birthday is rebuilt with next year's number and converted again, and the
				// same 30-minus formula is applied to the new solar date; the result is not
				// checked again and can still be negative.
				shengRiDate = String.valueOf(Integer.parseInt(shengRiDate) + 1)
						+ "-" + shengRiRiQi;
				shengRiDate = SolarLunarChange.lunarTosolar(shengRiDate);
				betweenDay = 30 - Date_Time.between(shengRiDate);
			}
		}

		return String.valueOf(betweenDay);
	}

	/**
	 * 通过用户ID查询生日信息
	 * @param userId
	 * @return
	 */
	public List<BirthdayBean> selectByUserId(String userId) {
		try {
			System.out.println("DataBaseDao selectByUserId...");
			db = helper.getReadableDatabase();

			// Matches on lianXiRenID, so one contact can return several rows, flagged ones
			// included.
			String SQL = "select * from " + TABLE_NAME
					+ " where lianXiRenID = ?";
			Cursor cursor = db.rawQuery(SQL, new String[] { userId });
			toArrayList(cursor);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Removes every row; with no try block, an exception skips the close.
	 */
	public void delete() {
		System.out.println("DataBaseDao delete...");
		db = helper.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}

	/**
	 * 通过生日ID删除一条生日信息
	 * @param userId
	 */
	public void deleteByUserId(String userId) {
		// Does not remove anything: the row whose ID equals the argument gets shiFoShanChu set to
		// "true" and stays in the table, so select still returns it.
		try {
			System.out.println("根据ID删除数据......");
			db = helper.getWritableDatabase();

			// 更新SQL语句
			String SQL = "update " + TABLE_NAME
					+ " set shiFoShanChu=? where ID=?";
			db.execSQL(
					SQL,
					new String[] { String.valueOf(true),
							String.valueOf(userId) });
		} catch (Exception e) {
			System.out.println("根据ID删除数据异常......");
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 通过联系人ID修改关怀短信信息
	 * @param userId
	 * @param shiFoGuanHuai
	 * @param guanHuaiID
	 */
	public void updateGuanHuaiByUserId(String userId, String shiFoGuanHuai,
			String guanHuaiID) {
		try {
			System.out.println("根据生日ID修改数据......");
			db = helper.getWritableDatabase();
			// 更新SQL语句
			String SQL = "update " + TABLE_NAME
					+ " set shiFoGuanHuai=?,guanHuaiID=? where lianXiRenID=?";
			// Changes every row whose lianXiRenID matches; a null shiFoGuanHuai is stored as the
			// text "null", which toArrayList reads as false.
			db.execSQL(
					SQL,
					new String[] { String.valueOf(shiFoGuanHuai), guanHuaiID,
							String.valueOf(userId) });
		} catch (Exception e) {
			System.out.println("根据ID修改数据异常......");
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 根据生日ID修改一条生日记录
	 */
	public void update(String userId, BirthdayBean birthdayBean) {
		try {
			System.out.println("修改生日日期............");
			db = helper.getWritableDatabase();
			// 更新SQL语句
			String SQL = "update "
					+ TABLE_NAME
					+ " set lianXiRenID=?,shouJiHaoMa=?,shengRiRiQi=?,shiFoGuanHuai="
					+ "?,guanHuaiID=?,shengChengShiJian=?,shiFoShanChu=?,juLiTianShu=?,"
					+ "shiFoShiGongLi=?,beiYongZiDuan=? where ID=?";
			// Overwrites every column of the row whose ID matches, shengChengShiJian and
			// juLiTianShu included, so the bean must carry all fields, not only the changed ones.
			db.execSQL(
					SQL,
					new String[] { birthdayBean.getLianXiRenID(),
							birthdayBean.getShouJiHaoMa(),
							birthdayBean.getShengRiRiQi(),
							String.valueOf(birthdayBean.isShiFoGuanHuai()),
							birthdayBean.getGuanHuaiID(),
							birthdayBean.getShengChengShiJian(),
							String.valueOf(birthdayBean.isShiFoShanChu()),
							birthdayBean.getJuLiTianShu(),
							String.valueOf(birthdayBean.isShiFoShiGongLi()),
							birthdayBean.getBeiYongZiDuan(),
							String.valueOf(userId) });
		} catch (Exception e) {
			System.out.println("修改生日数据异常.....");
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

}
