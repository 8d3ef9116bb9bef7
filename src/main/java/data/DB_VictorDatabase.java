package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import client.Linkman;
import client.PresentHomeListViewEntity;
import client.SMSEntity;
import client.SmsLibraryExplvEntity;

import java.util.ArrayList;
import java.util.List;

/*
 * 缓存数据：收藏的短信（data5）、提醒（data6，num16 类型）、天气等（data7：num1 类型，num2 日期，
 * num3 内容，num4 城市）、礼品首页（present_home）和短信库分类（sms_library）
 */
public class DB_VictorDatabase {

	private static final String[] NUMS = { "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9", "num10", "num11", "num12", "num13", "num14", "num15",
			"num16", "num17" };
	private static final String[] PRESENT = { "id", "name", "info", "type", "created", "kind", "price", "ver", "channel", "icon", "img", "uped", "sort" };
	private static final String[] LIBRARY = { "id", "pid", "name", "sort", "created", "type" };

	private DataBase_Manager dbManager;
	private static DB_VictorDatabase instance;

	// 数据库一直打开：界面的工作线程与主线程共用它，用完即关会在另一线程使用时把它关掉。
	static public synchronized DB_VictorDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DB_VictorDatabase(context);
		}
		return instance;
	}

	public DB_VictorDatabase(Context context) {
		this.dbManager = new DataBase_Manager(context, 1);
	}

	private void insert(String table, String[] columns, String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			cv.put(columns[i], values[i]);
		}
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.insert(table, null, cv);
	}

	private void delete(String table, String where, String[] args) {
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.delete(table, where, args);
	}

	private void insertLinkman(String table, Linkman data) {
		insert(table, NUMS, new String[] { data.getnum1(), data.getnum2(), data.getnum3(), data.getnum4(), data.getnum5(), data.getnum6(), data.getnum7(), data.getnum8(),
				data.getnum9(), data.getnum10(), data.getnum11(), data.getnum12(), data.getnum13(), data.getnum14(), data.getnum15(), data.getnum16(), data.getnum17() });
	}

	private List<Linkman> queryLinkman(String table, String selection, String[] args) {
		List<Linkman> list = new ArrayList<Linkman>();
		SQLiteDatabase db = dbManager.getWritableDatabase();
		Cursor c = db.query(table, NUMS, selection, args, null, null, "id");
		while (c.moveToNext()) {
			list.add(new Linkman(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c
					.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16)));
		}
		c.close();
		return list;
	}

	/* ---------------- data5 收藏的短信 ---------------- */

	/*
	 * 存储一条短信（num1 编号，num2 一级分类编号，num3 二级分类编号，num4 一级分类，num5 二级分类，
	 * num6 类型，num7 内容，num8 字数，num9 创建时间）
	 */
	public void saveData5(SMSEntity sms) {
		insert("data5", new String[] { "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9" }, new String[] { sms.getId(), sms.getCat1_id(),
				sms.getCat2_id(), sms.getCat1(), sms.getCat2(), sms.getType(), sms.getMsg(), sms.getChar_len(), sms.getCreated() });
	}

	/*
	 * 某类型的全部短信，本地编号放在 dbId
	 */
	public List<SMSEntity> getData5All(String type) {
		List<SMSEntity> list = new ArrayList<SMSEntity>();
		SQLiteDatabase db = dbManager.getWritableDatabase();
		Cursor c = db.query("data5", new String[] { "num1", "num2", "num3", "num4", "num6", "num5", "num7", "num8", "num9", "id" }, "num6 = ?", new String[] { type }, null,
				null, "id");
		while (c.moveToNext()) {
			list.add(new SMSEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c
					.getString(8), c.getString(9)));
		}
		c.close();
		return list;
	}

	/*
	 * 按短信编号取消收藏
	 */
	public void delSelData5(String id) {
		delete("data5", "num1 = ? and num6 = ?", new String[] { id, "3" });
	}

	/*
	 * 按本地编号删除
	 */
	public void delDbSelData5(String dbId) {
		delete("data5", "id = ?", new String[] { dbId });
	}

	/* ---------------- data6 提醒 ---------------- */

	public void savedata6(Linkman data) {
		insertLinkman("data6", data);
	}

	public List<Linkman> getdata6All() {
		return queryLinkman("data6", null, null);
	}

	public void deldata6() {
		delete("data6", null, null);
	}

	/* ---------------- data7 天气等 ---------------- */

	public void savedata7(Linkman data) {
		insertLinkman("data7", data);
	}

	public List<Linkman> getdata7_All(String type) {
		return queryLinkman("data7", "num1 = ?", new String[] { type });
	}

	public List<Linkman> getdata7_All(String type, String date) {
		return queryLinkman("data7", "num1 = ? and num2 = ?", new String[] { type, date });
	}

	/*
	 * 某天某类型的记录
	 */
	public List<Linkman> getdata7bytime(String date, String type) {
		return queryLinkman("data7", "num2 = ? and num1 = ?", new String[] { date, type });
	}

	/*
	 * 某天某类型某城市的天气
	 */
	public List<Linkman> getdata7Weatherbytime(String date, String type, String city) {
		return queryLinkman("data7", "num2 = ? and num1 = ? and num4 = ?", new String[] { date, type, city });
	}

	/* ---------------- 联系人资料、车牌 ---------------- */

	/*
	 * 删除联系人的更多资料
	 */
	public void deleteOne(Integer contactId) {
		delete("per_mes", "client_linkman_id = ?", new String[] { String.valueOf(contactId) });
	}

	/*
	 * 联系人某类型礼品计划（data3，num4 车牌号）
	 */
	public List<Linkman> getLicenseNumber(String contactId, String type) {
		return queryLinkman("data3", "num1 = ? and num12 = ?", new String[] { contactId, type });
	}

	/* ---------------- 礼品首页 ---------------- */

	public void savePresentHomeListViewData(PresentHomeListViewEntity e) {
		insert("present_home", PRESENT, new String[] { e.getId(), e.getName(), e.getInfo(), e.getType(), e.getCreated(), e.getKind(), e.getPrice(), e.getVer(),
				e.getChannel(), e.getIcon(), e.getImg(), e.getUped(), e.getSort() });
	}

	public void delPresentHomeListViewData(String kind) {
		delete("present_home", "kind = ?", new String[] { kind });
	}

	public List<PresentHomeListViewEntity> getPresentHomeListViewData(String kind) {
		return queryPresent("kind = ?", new String[] { kind });
	}

	public List<PresentHomeListViewEntity> getPresentHomeListViewDataById(String id, String kind) {
		return queryPresent("id = ? and kind = ?", new String[] { id, kind });
	}

	private List<PresentHomeListViewEntity> queryPresent(String selection, String[] args) {
		List<PresentHomeListViewEntity> list = new ArrayList<PresentHomeListViewEntity>();
		SQLiteDatabase db = dbManager.getWritableDatabase();
		Cursor c = db.query("present_home", PRESENT, selection, args, null, null, "dbid");
		while (c.moveToNext()) {
			list.add(new PresentHomeListViewEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c
					.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12)));
		}
		c.close();
		return list;
	}

	/* ---------------- 短信库分类 ---------------- */

	public void saveSmsLibrary(SmsLibraryExplvEntity e) {
		insert("sms_library", LIBRARY, new String[] { e.getId(), e.getPid(), e.getName(), e.getSort(), e.getCreated(), e.getType() });
	}

	/*
	 * 某上级分类下某类型的分类
	 */
	public List<SmsLibraryExplvEntity> getSmsLibraryData(String pid, String type) {
		return queryLibrary("pid = ? and type = ?", new String[] { pid, type });
	}

	/*
	 * 按名称查分类
	 */
	public List<SmsLibraryExplvEntity> getSmsLibraryData1(String name) {
		return queryLibrary("name = ?", new String[] { name });
	}

	private List<SmsLibraryExplvEntity> queryLibrary(String selection, String[] args) {
		List<SmsLibraryExplvEntity> list = new ArrayList<SmsLibraryExplvEntity>();
		SQLiteDatabase db = dbManager.getWritableDatabase();
		Cursor c = db.query("sms_library", LIBRARY, selection, args, null, null, "dbid");
		while (c.moveToNext()) {
			list.add(new SmsLibraryExplvEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
		}
		c.close();
		return list;
	}
}
