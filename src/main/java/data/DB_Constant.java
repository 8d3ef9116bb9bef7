package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.RawContacts;

import client.Linkman;

import java.util.ArrayList;
import java.util.List;

/*
 * 常用数据：表 data1..data5 及 per_mes，每行都是一个 Linkman（num1..num17）
 * data1 备忘/日程（num2 类型，num4 时间，num10 "0" 未发送，num16 编号）
 * data2 关怀（num1 联系人编号，多个以","分隔，num2 类型，num3 标题，num9 提醒时间，num10 "0" 未发送，num16 编号）
 * data3 礼品/节日计划（num1 联系人编号，num5 "0" 未发送，num12 类型，num13 订单号/起始日期，num15 付款状态，num16 编号）
 * data4 称呼、签名、发送记录（num1 联系人编号/记录编号，num2 内容/日期，num3 时间，num5 类型）
 * data5 短信库缓存（num1 编号，num2 一级分类编号，num3 二级分类编号，num6 "6"）
 * per_mes 联系人的更多资料（client_linkman_id 联系人编号）
 */
public class DB_Constant {

	private static final String[] NUMS = { "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9", "num10", "num11", "num12", "num13", "num14", "num15",
			"num16", "num17" };
	private static final String[] PER_MES = { "client_linkman_id", "name", "num", "email", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9", "num10",
			"num11", "num12" };

	private DataBase_Manager dbManager;
	private static DB_Constant instance;

	// 数据库一直打开：界面的工作线程与主线程共用它，用完即关会在另一线程使用时把它关掉。
	static public synchronized DB_Constant getInstance(Context context) {
		if (instance == null) {
			instance = new DB_Constant(context);
		}
		return instance;
	}

	public DB_Constant(Context context) {
		this.dbManager = new DataBase_Manager(context, 1);
	}

	/*
	 * 存入一行
	 */
	private void insert(String table, Linkman data) {
		String[] values = { data.getnum1(), data.getnum2(), data.getnum3(), data.getnum4(), data.getnum5(), data.getnum6(), data.getnum7(), data.getnum8(), data.getnum9(),
				data.getnum10(), data.getnum11(), data.getnum12(), data.getnum13(), data.getnum14(), data.getnum15(), data.getnum16(), data.getnum17() };
		ContentValues cv = new ContentValues();
		for (int i = 0; i < NUMS.length; i++) {
			cv.put(NUMS[i], values[i]);
		}
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.insert(table, null, cv);
	}

	/*
	 * 按条件查询
	 */
	private List<Linkman> query(String table, String selection, String[] args, String orderBy) {
		List<Linkman> list = new ArrayList<Linkman>();
		SQLiteDatabase db = dbManager.getWritableDatabase();
		Cursor c = db.query(table, NUMS, selection, args, null, null, orderBy);
		while (c.moveToNext()) {
			list.add(new Linkman(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c
					.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16)));
		}
		c.close();
		return list;
	}

	private void update(String table, String column, String value, String where, String[] args) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.update(table, cv, where, args);
	}

	private void delete(String table, String where, String[] args) {
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.delete(table, where, args);
	}

	/** num1 中以","分隔的联系人编号之一等于 id */
	private static final String HAS_CONTACT = "(',' || num1 || ',') like ?";

	private static String contactArg(String id) {
		return "%," + id + ",%";
	}

	/* ---------------- data1 备忘/日程 ---------------- */

	public void savedata1(Linkman data) {
		insert("data1", data);
	}

	public void deleteOnedata1(String id) {
		delete("data1", "num16 = ?", new String[] { id });
	}

	public List<Linkman> getdata1all() {
		return query("data1", null, null, "id");
	}

	/*
	 * 按类型查询
	 */
	public List<Linkman> getdata1all(String type) {
		return query("data1", "num2 = ?", new String[] { type }, "id");
	}

	/*
	 * 按时间排序的全部记录
	 */
	public List<Linkman> getdata1ByTime() {
		return query("data1", null, null, "num4");
	}

	/*
	 * 某类型的全部记录
	 */
	public List<Linkman> getdata1bytype(String type, boolean byState) {
		return query("data1", "num2 = ?", new String[] { type }, "num4");
	}

	/*
	 * 某类型中发送状态（num5）为 state 的记录，按时间排序
	 */
	public List<Linkman> getdata1bytype(String type, boolean byState, String state) {
		if (!byState) {
			return getdata1bytype(type, false);
		}
		return query("data1", "num2 = ? and num5 = ?", new String[] { type, state }, "num4");
	}

	/*
	 * 全部备忘（类型 "3"）
	 */
	public List<Linkman> getdata1schedule() {
		return getdata1schedule("", "3");
	}

	/*
	 * 某日（num4 以 date 开头）的某类型记录；date 为空时为该类型的全部记录
	 */
	public List<Linkman> getdata1schedule(String date, String type) {
		return query("data1", "num2 = ? and num4 like ?", new String[] { type, date + "%" }, "num4");
	}

	/*
	 * 标记备忘已发送
	 */
	public void upDateIsSend01(String id) {
		update("data1", "num10", "1", "num16 = ?", new String[] { id });
	}

	/*
	 * 标记为待发送（num5 = "1"）
	 */
	public void upDateIsSendtest1(String key) {
		update("data1", "num5", "1", "num17 = ?", new String[] { key });
	}

	/*
	 * 标记为已发送（num5 = "2"）
	 */
	public void upDateIsSendtest(String key) {
		update("data1", "num5", "2", "num17 = ?", new String[] { key });
	}

	/* ---------------- data2 关怀 ---------------- */

	public void savedata2(Linkman data) {
		insert("data2", data);
	}

	public List<Linkman> getdata2all() {
		return query("data2", null, null, "id");
	}

	/*
	 * 某联系人的全部关怀
	 */
	public List<Linkman> getdata2(String contactId) {
		return query("data2", HAS_CONTACT, new String[] { contactArg(contactId) }, "id");
	}

	/*
	 * 某联系人某类型的关怀
	 */
	public List<Linkman> getdata2byidbytype(String contactId, String type) {
		return query("data2", HAS_CONTACT + " and num2 = ?", new String[] { contactArg(contactId), type }, "id");
	}

	public List<Linkman> getdata2byid(String id) {
		return query("data2", "num16 = ?", new String[] { id }, "id");
	}

	public List<Linkman> getdata2ByType(String type) {
		return query("data2", "num2 = ?", new String[] { type }, "id");
	}

	/*
	 * 按提醒时间排序的全部关怀
	 */
	public List<Linkman> getdata2ByTime() {
		return query("data2", null, null, "num9");
	}

	/*
	 * 标记关怀已发送
	 */
	public void upDateIsSend(String id) {
		update("data2", "num10", "1", "num16 = ?", new String[] { id });
	}

	/*
	 * 删除一条关怀
	 */
	public void delCare(String id, String type) {
		delete("data2", "num16 = ? and num2 = ?", new String[] { id, type });
	}

	/*
	 * 按标题删除关怀
	 */
	public void delCareByName(String title) {
		delete("data2", "num3 = ?", new String[] { title });
	}

	/*
	 * 修改关怀标题
	 */
	public void updateTheTitle(String oldTitle, String newTitle) {
		update("data2", "num3", newTitle, "num3 = ?", new String[] { oldTitle });
	}

	/*
	 * 修改下次发送时间（num9）和对应的公历日期（num4），备忘与关怀同用
	 */
	public void upDateSend(String id, String date, String gl) {
		ContentValues cv = new ContentValues();
		cv.put("num9", date);
		cv.put("num4", gl);
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.update("data1", cv, "num16 = ?", new String[] { id });
		db.update("data2", cv, "num16 = ?", new String[] { id });
	}

	/* ---------------- data3 礼品/节日计划 ---------------- */

	public void savedata3(Linkman data) {
		insert("data3", data);
	}

	/*
	 * 某类型（节日名或礼品类型）的全部计划
	 */
	public List<Linkman> getAlldata3(String type) {
		return query("data3", "num12 = ?", new String[] { type }, "id");
	}

	public List<Linkman> getAlldata3byid(String id) {
		return query("data3", "num16 = ?", new String[] { id }, "id");
	}

	public List<Linkman> getAllTypeData3() {
		return query("data3", null, null, "id");
	}

	/*
	 * 某联系人的全部计划
	 */
	public List<Linkman> getAllTypeData3(String contactId) {
		return query("data3", HAS_CONTACT, new String[] { contactArg(contactId) }, "id");
	}

	public List<Linkman> getdata3(String id, String type) {
		return query("data3", "num16 = ? and num12 = ?", new String[] { id, type }, "id");
	}

	/*
	 * 某发送时间（num4）某类型的计划
	 */
	public List<Linkman> getdata3ByTime(String time, String type) {
		return query("data3", "num4 = ? and num12 = ?", new String[] { time, type }, "id");
	}

	public List<Linkman> getPresentById(String id) {
		return query("data3", "num16 = ?", new String[] { id }, "id");
	}

	public void delOnedata3(String id) {
		delete("data3", "num16 = ?", new String[] { id });
	}

	public void deletedata3byid(String id) {
		delete("data3", "num16 = ?", new String[] { id });
	}

	/*
	 * 删除未付款的订单
	 */
	public void deletedata3byno() {
		delete("data3", "num15 = ?", new String[] { "0" });
	}

	/*
	 * 订单付款成功
	 */
	public void upDate3Buy(String outTradeNo) {
		update("data3", "num15", "1", "num13 = ?", new String[] { outTradeNo });
	}

	/*
	 * 标记计划已发送
	 */
	public void upDate3Send(String id) {
		update("data3", "num5", "1", "num16 = ?", new String[] { id });
	}

	/*
	 * 修改计划的起始日期
	 */
	public void upDateById(String id, String date) {
		update("data3", "num13", date, "num16 = ?", new String[] { id });
	}

	/* ---------------- data4 称呼、签名、发送记录 ---------------- */

	public void savedata4(Linkman data) {
		insert("data4", data);
	}

	public List<Linkman> getAlldata4(String type) {
		return query("data4", "num5 = ?", new String[] { type }, "id");
	}

	/*
	 * 某联系人某类型的记录（类型 "3" 为称呼：num1 联系人编号，num2 称呼，num3 时间）
	 */
	public List<Linkman> getAlldata4nick(String contactId, String type) {
		return query("data4", "num1 = ? and num5 = ?", new String[] { contactId, type }, "id desc");
	}

	public List<Linkman> getAlldata4nickNew(String type) {
		return query("data4", "num5 = ?", new String[] { type }, "id desc");
	}

	/*
	 * 某计划某天某时间的发送记录
	 */
	public List<Linkman> getAlldata4doFail(String id, String date, String time) {
		return query("data4", "num1 = ? and num2 = ? and num3 = ?", new String[] { id, date, time }, "id");
	}

	public void deletealldata4(String type) {
		delete("data4", "num5 = ?", new String[] { type });
	}

	public void deleteOnedata4(String id) {
		delete("data4", "num1 = ?", new String[] { id });
	}

	public void deleteOnedata4(String id, String type) {
		delete("data4", "num1 = ? and num5 = ?", new String[] { id, type });
	}

	/* ---------------- data5 短信库缓存 ---------------- */

	public void savedata5(Linkman data) {
		insert("data5", data);
	}

	/*
	 * 某分类下缓存的短信
	 */
	public List<Linkman> getdatas5(String catId) {
		return query("data5", "num6 = ? and (num2 = ? or num3 = ?)", new String[] { "6", catId, catId }, "id");
	}

	/* ---------------- per_mes 联系人的更多资料 ---------------- */

	public void save(Linkman data) {
		String[] values = { data.getnum1(), data.getnum2(), data.getnum3(), data.getnum4(), data.getnum5(), data.getnum6(), data.getnum7(), data.getnum8(), data.getnum9(),
				data.getnum10(), data.getnum11(), data.getnum12(), data.getnum13(), data.getnum14(), data.getnum15(), data.getnum16() };
		ContentValues cv = new ContentValues();
		for (int i = 0; i < PER_MES.length; i++) {
			cv.put(PER_MES[i], values[i]);
		}
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.insert("per_mes", null, cv);
	}

	public List<Linkman> getdata_All() {
		return queryPerMes(null, null);
	}

	public List<Linkman> getdatas(String contactId) {
		return queryPerMes("client_linkman_id = ?", new String[] { String.valueOf(contactId) }); // null (no "rawcontactId" extra) matches no row
	}

	private List<Linkman> queryPerMes(String selection, String[] args) {
		List<Linkman> list = new ArrayList<Linkman>();
		SQLiteDatabase db = dbManager.getWritableDatabase();
		Cursor c = db.query("per_mes", PER_MES, selection, args, null, null, "id");
		while (c.moveToNext()) {
			list.add(new Linkman(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c
					.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15)));
		}
		c.close();
		return list;
	}

	/*
	 * 删除联系人：通讯录中的联系人及其更多资料
	 */
	public void testDelete(long contactId, Context context) {
		context.getContentResolver().delete(RawContacts.CONTENT_URI, RawContacts.CONTACT_ID + " = ?", new String[] { String.valueOf(contactId) });
		delete("per_mes", "client_linkman_id = ?", new String[] { String.valueOf(contactId) });
	}
}
