/*
 * Stores page and event records in the acquisition table and reads them back for upload. insert
 * stamps each row with the current user id, or the device id when none is set, plus the current
 * time and tag "0". Readers select everything, rows for one user, or rows still tagged "0", the
 * last either as a list or grouped by user id. deleteUpload then removes rows tagged "1".
 */
package com.v28.db.caiji;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.v28.bean.ShiJianCaiJi;

import common.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Title: ShiJianCaiJiDao.java
 * </p>
 * <p>
 * Description: 对应的数据库操作实现类.
 */
public class ShiJianCaiJiDao {
	private static final String TABLE_NAME = "acquisition"; // 数据表名称

	private static String USER_ID = "user_id";
	private static String TIME = "time";
	private static String PAGE_NAME = "page_name";
	private static String EVENT_NAME = "event_name";
	private static String TAG = "tag";

	/**
	 * The list that select, selectByTag and selectByUserId return is this same instance; each call
	 * clears and refills it, so a list held from an earlier call changes too.
	 */
	private List<ShiJianCaiJi> list = new ArrayList<ShiJianCaiJi>();
	/**
	 * Reassigned on every call and closed before returning; no connection stays open between
	 * calls.
	 */
	private SQLiteDatabase db = null;
	private CaiJiShuJuLianJie helper = null;
	private Context context;

	public ShiJianCaiJiDao(Context context) {
		helper = new CaiJiShuJuLianJie(context);
		this.context = context;
	}

	// 插入数据
	@SuppressLint("SimpleDateFormat")
	public void insert(ShiJianCaiJi event) {
		try {
			System.out.println("DataBaseDao insert...");
			db = helper.getWritableDatabase();
			// 构建写入数据对象
			ContentValues values = new ContentValues();
			values.put(USER_ID, getUserIdOrIMEI());
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The time comes from the device clock, never from the event object.
			String date = sDateFormat.format(new Date());
			values.put(TIME, date);
			values.put(PAGE_NAME, event.getPageName());
			values.put(EVENT_NAME, event.getEventName());
			values.put(TAG, "0"); // 未上传：0
			// 执行插入
			db.insert(TABLE_NAME, null, values);
			db.close();
		} catch (Exception ex) {
			System.out.println("Acquisition insert error........");
			ex.printStackTrace();
		}
	}

	/**
	 * 如果没有登录或者注册，则获取手机的IMEI号
	 * 
	 * @return
	 */
	public String getUserIdOrIMEI() {
		String userId = Config.userId;
		if (userId == null || userId.equals("")) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);
			userId = tm.getDeviceId();
		}
		return userId;
	}

	// 获得所有数据
	public List<ShiJianCaiJi> select() {
		System.out.println("DataBaseDao select...");
		db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		toArrayList(cursor);
		cursor.close();
		db.close();
		return list;
	}

	// 根据是否上传来区分（选择没有上传的，即tag = 0）
	public Map<String, List<ShiJianCaiJi>> selectByGroup() {
		Map<String, List<ShiJianCaiJi>> map = new HashMap<String, List<ShiJianCaiJi>>();
		System.out.println("DataBaseDao selectByGroup...");
		db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery("select * from " + TABLE_NAME + " where tag = ?",
						new String[] { "0" });

		while (cursor.moveToNext()) {
			ShiJianCaiJi item = new ShiJianCaiJi();
			item.setUserId(cursor.getString(1));
			item.setTime(cursor.getString(2));
			item.setPageName(cursor.getString(3));
			item.setEventName(cursor.getString(4));
			item.setTag(cursor.getString(5));

			if (map.containsKey(item.getUserId())) {
				List<ShiJianCaiJi> sameUser = map.get(item.getUserId());
				sameUser.add(item);
				map.remove(map.get(item.getUserId()));
				map.put(item.getUserId(), sameUser);
			} else {
				List<ShiJianCaiJi> sameUser = new ArrayList<ShiJianCaiJi>();
				sameUser.add(item);
				map.put(item.getUserId(), sameUser);
			}
		}
		cursor.close();
		db.close();
		return map;
	}

	// 根据是否上传来区分（选择没有上传的，即tag = 0）
	public List<ShiJianCaiJi> selectByTag() {
		System.out.println("DataBaseDao selectByTag...");
		db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery("select * from " + TABLE_NAME + " where tag = ?",
						new String[] { "0" });
		toArrayList(cursor);
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Clears the shared list before filling it, so the result holds only the rows of this cursor;
	 * an empty cursor yields an empty list.
	 */
	public void toArrayList(Cursor cursor) {
		list.clear();
		while (cursor.moveToNext()) {
			ShiJianCaiJi item = new ShiJianCaiJi();
			// Index 0 is _id, which is not copied into the item.
			item.setUserId(cursor.getString(1));
			item.setTime(cursor.getString(2));
			item.setPageName(cursor.getString(3));
			item.setEventName(cursor.getString(4));
			item.setTag(cursor.getString(5));

			list.add(item);
		}
	}

	// 根据UserId获得数据
	public List<ShiJianCaiJi> selectByUserId(String userId) {
		System.out.println("DataBaseDao selectByUserId...");
		db = helper.getReadableDatabase();

		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
				+ " where user_id = ?", new String[] { userId });
		toArrayList(cursor);
		cursor.close();

		db.close();
		return list;
	}

	// 删除所有数据
	public void delete() {
		System.out.println("DataBaseDao delete...");
		db = helper.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}

	// 删除所有上传过的数据（即 tag = 1）
	public void deleteUpload() {
		System.out.println("DataBaseDao deleteUpload...");
		db = helper.getWritableDatabase();
		String where = TAG + "=" + "?";
		String[] whereValue = { "1" };
		// Only rows tagged "1" are deleted; rows still tagged "0" stay for a later upload.
		db.delete(TABLE_NAME, where, whereValue);
		db.close();
	}

	// 根据UserId删除数据
	public void deleteByUserId(String userId) {
		System.out.println("DataBaseDao deleteByUserId...");

		SQLiteDatabase db = helper.getWritableDatabase();

		String where = USER_ID + "=?";
		String[] whereValue = { userId };

		db.delete(TABLE_NAME, where, whereValue);
		db.close();
	}

	// 更新对象
	public void update(String userId, ShiJianCaiJi event) {
		System.out.println("DataBaseDao update...");

		SQLiteDatabase db = helper.getWritableDatabase();

		// Every row with the old user id is overwritten with the same values, time and tag
		// included, so several events for one user all become identical.
		String where = USER_ID + "=?";
		String[] whereValue = { userId };

		ContentValues values = new ContentValues();
		values.put(USER_ID, event.getUserId());
		values.put(TIME, event.getTime());
		values.put(PAGE_NAME, event.getPageName());
		values.put(EVENT_NAME, event.getEventName());
		values.put(TAG, event.getTag());

		db.update(TABLE_NAME, values, where, whereValue);
		db.close();
	}
}
