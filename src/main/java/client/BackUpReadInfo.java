package client;

import activity.MoreBackUp;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import common.Config;

import data.DB_Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 云端备份与还原：读取本地资料生成各表的 json（MoreBackUp.tableString / jsonstr），
 * 还原时读取下载到 updateApkFile 目录下的各表文件写回本地
 * LinkMan      联系人（client_id 联系人编号，name 姓名，more 更多资料 per_mes 的各行）
 * LinkManMore  联系人的号码、邮箱、群组（data_cat1 为 phone/email/groupid）及短信（data_cat1 为 sms）
 * LinkManCat   联系人群组（id，title）
 * LinkManFriend 家人、商圈标记（data1 中类型 1、2 的记录）
 * Remind       日常笔记（临时备忘任务）
 */
public class BackUpReadInfo {

	private static final String REMIND = "临时备忘";

	/** 还原时：备份中的联系人编号 -> 本地联系人编号 / 本地 raw contact 编号 */
	private static Map<String, String> contactMap = new HashMap<String, String>();
	private static Map<String, String> rawMap = new HashMap<String, String>();

	/**
	 * 读取本地联系人和短信：联系人存入 jsonstr（表 LinkMan），号码、邮箱、群组和短信存入
	 * MoreBackUp.jsonArrayPhone（表 LinkManMore）。返回备份结果的提示文字，笔记数由 backUpGetRemind 补上
	 */
	public static String ReadAll(Context context) {
		int contactCount = 0;
		int smsCount = 0;
		JSONArray jsonArray = new JSONArray();
		JSONArray jsonArrayPhone = new JSONArray();
		ContentResolver resolver = context.getContentResolver();
		try {
			Cursor cursor = resolver.query(Uri.parse("content://com.android.contacts/contacts"), new String[] { "_id" }, null, null, null);
			while (cursor.moveToNext()) {
				String contactId = cursor.getString(0);
				String name = "";
				List<JSONObject> rows = new ArrayList<JSONObject>();
				Cursor cursor_data = resolver.query(Uri.parse("content://com.android.contacts/contacts/" + contactId + "/data"), new String[] { "data1", "mimetype",
						"data2", "data3" }, null, null, null);
				while (cursor_data.moveToNext()) {
					String data1 = cursor_data.getString(0);
					String mimetype = cursor_data.getString(1);
					String cat1 = "";
					if (mimetype.equals("vnd.android.cursor.item/name")) {
						name = data1;
					} else if (mimetype.equals("vnd.android.cursor.item/phone_v2")) {
						cat1 = "phone";
					} else if (mimetype.equals("vnd.android.cursor.item/email_v2")) {
						cat1 = "email";
					} else if (mimetype.equals("vnd.android.cursor.item/group_membership")) {
						cat1 = "groupid";
					}
					if (!cat1.equals("") && data1 != null) {
						JSONObject jsonObject_phone = new JSONObject();
						jsonObject_phone.put("data_cat1", cat1);
						jsonObject_phone.put("data_cat2", text(cursor_data.getString(2)));
						jsonObject_phone.put("label", text(cursor_data.getString(3)));
						jsonObject_phone.put("value", data1);
						jsonObject_phone.put("user_id", Config.userId);
						jsonObject_phone.put("client_id", contactId);
						rows.add(jsonObject_phone);
					}
				}
				cursor_data.close();
				for (JSONObject row : rows) {
					row.put("name", name);
					jsonArrayPhone.put(row);
				}
				// 更多资料（性别、QQ 等）
				JSONArray more = new JSONArray();
				for (Linkman l : DB_Constant.getInstance(context).getdatas(contactId)) {
					more.put(new JSONArray(nums(l.getnum2(), l.getnum3(), l.getnum4(), l.getnum5(), l.getnum6(), l.getnum7(), l.getnum8(), l.getnum9(), l.getnum10(),
							l.getnum11(), l.getnum12(), l.getnum13(), l.getnum14(), l.getnum15(), l.getnum16())));
				}
				JSONObject jsonObject_contact = new JSONObject();
				jsonObject_contact.put("client_id", contactId);
				jsonObject_contact.put("name", name);
				jsonObject_contact.put("user_id", Config.userId);
				jsonObject_contact.put("more", more);
				jsonArray.put(jsonObject_contact);
				contactCount++;
			}
			cursor.close();

			// 短信
			Cursor cursor_sms = resolver.query(Uri.parse("content://sms"), new String[] { "address", "body", "date", "type", "read" }, null, null, "date");
			while (cursor_sms.moveToNext()) {
				JSONObject jsonObject_sms = new JSONObject();
				jsonObject_sms.put("data_cat1", "sms");
				jsonObject_sms.put("data_cat2", text(cursor_sms.getString(3)));
				jsonObject_sms.put("name", text(cursor_sms.getString(0)));
				jsonObject_sms.put("value", text(cursor_sms.getString(1)));
				jsonObject_sms.put("date", text(cursor_sms.getString(2)));
				jsonObject_sms.put("read", text(cursor_sms.getString(4)));
				jsonObject_sms.put("user_id", Config.userId);
				jsonObject_sms.put("client_id", "");
				jsonArrayPhone.put(jsonObject_sms);
				smsCount++;
			}
			cursor_sms.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "备份失败！";
		}
		MoreBackUp.jsonArrayPhone = jsonArrayPhone;
		MoreBackUp.tableString = "LinkMan";
		MoreBackUp.jsonstr = table("LinkMan", jsonArray);
		return "备份成功！联系人：" + contactCount + "，短信：" + smsCount + "，日常笔记：";
	}

	/**
	 * 联系人群组（表 LinkManCat）
	 */
	public static void backUpGetGroup(Context context) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (Linkman group : Constact.readAllGroupName(context)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", group.getbirthday());
				jsonObject.put("title", group.getname());
				jsonObject.put("user_id", Config.userId);
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MoreBackUp.tableString = "LinkManCat";
		MoreBackUp.jsonstr = table("LinkManCat", jsonArray);
	}

	/**
	 * 家人、商圈联系人标记（表 LinkManFriend）
	 */
	public static void backUpGetBusiness(Context context) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (int type = 1; type <= 2; type++) {
				for (Linkman l : DB_Constant.getInstance(context).getdata1all(type + "")) {
					jsonArray.put(new JSONArray(nums(l.getnum1(), l.getnum2(), l.getnum3(), l.getnum4(), l.getnum5(), l.getnum6(), l.getnum7(), l.getnum8(), l.getnum9(),
							l.getnum10(), l.getnum11(), l.getnum12(), l.getnum13(), l.getnum14(), l.getnum15(), l.getnum16(), l.getnum17())));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MoreBackUp.tableString = "LinkManFriend";
		MoreBackUp.jsonstr = table("LinkManFriend", jsonArray);
	}

	/**
	 * 日常笔记（表 Remind），返回笔记条数
	 */
	public static int backUpGetRemind(Context context) {
		JSONArray jsonArray = new JSONArray();
		List<DuanXinFaSongRenWu> reminds = new ArrayList<DuanXinFaSongRenWu>(new DuanXinFaSongRenWuDao(context).genJuZiDuanBianLi("RenWuLeiXing", REMIND));
		try {
			for (DuanXinFaSongRenWu r : reminds) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ZhiDingTongDaoBianMa", text(r.getZhiDingTongDaoBianMa()));
				jsonObject.put("ZhiDingTongDaoMingCheng", text(r.getZhiDingTongDaoMingCheng()));
				jsonObject.put("RenWuBianMa", text(r.getRenWuBianMa()));
				jsonObject.put("RenWuBiaoTi", text(r.getRenWuBiaoTi()));
				jsonObject.put("MuBiaoLianXiRen", text(r.getMuBiaoLianXiRen()));
				jsonObject.put("MuBiaoShouJiHaoMa", text(r.getMuBiaoShouJiHaoMa()));
				jsonObject.put("DuanXinNeiRong", text(r.getDuanXinNeiRong()));
				jsonObject.put("ZhiDingFaSongRiQi", text(r.getZhiDingFaSongRiQi()));
				jsonObject.put("ZhiDingFaSongShiJian", text(r.getZhiDingFaSongShiJian()));
				jsonObject.put("ShiFouXunHuanRenWu", r.isShiFouXunHuanRenWu());
				jsonObject.put("XunHuanRiLiXingZhi", text(r.getXunHuanRiLiXingZhi()));
				jsonObject.put("XunHuanZhouQi", text(r.getXunHuanZhouQi()));
				jsonObject.put("XunHuanZhiDingYueFen", text(r.getXunHuanZhiDingYueFen()));
				jsonObject.put("XunHuanZhiDingRi", text(r.getXunHuanZhiDingRi()));
				jsonObject.put("XunHuanZhiDingZhouJi", text(r.getXunHuanZhiDingZhouJi()));
				jsonObject.put("ZhiXingQingKuang", text(r.getZhiXingQingKuang()));
				jsonObject.put("ShiFouWanCheng", r.isShiFouWanCheng());
				jsonObject.put("ZhiXingRiQi", text(r.getZhiXingRiQi()));
				jsonObject.put("GongLiRiQi", text(r.getGongLiRiQi()));
				jsonObject.put("DuanXinQianMing", text(r.getDuanXinQianMing()));
				jsonObject.put("FuKuanQiKuang", text(r.getFuKuanQiKuang()));
				jsonObject.put("MuBiaoChengShi", text(r.getMuBiaoChengShi()));
				jsonObject.put("user_id", Config.userId);
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MoreBackUp.tableString = "Remind";
		MoreBackUp.jsonstr = table("Remind", jsonArray);
		return jsonArray.length();
	}

	/**
	 * 还原联系人及其号码、邮箱（LinkMan、LinkManMore）和短信（LinkManMore）。
	 * 以合并方式还原：本地已有同名联系人时不再新建，已有的短信不再写入
	 */
	public static void backDownReadNum(Context context) {
		contactMap.clear();
		rawMap.clear();
		ContentResolver resolver = context.getContentResolver();
		try {
			JSONArray contacts = readTable("LinkMan");
			JSONArray rows = readTable("LinkManMore");
			for (int i = 0; i < contacts.length(); i++) {
				try {
				JSONObject contact = contacts.getJSONObject(i);
				String clientId = contact.getString("client_id");
				String name = contact.getString("name");
				String[] ids = findContact(context, name);
				if (ids == null) {
					List<Linkman> phones = new ArrayList<Linkman>();
					List<String> emails = new ArrayList<String>();
					List<String> types = new ArrayList<String>();
					for (int j = 0; j < rows.length(); j++) {
						try {
						JSONObject row = rows.getJSONObject(j);
						if (row.getString("client_id").equals(clientId)) {
							if (row.getString("data_cat1").equals("phone")) {
								phones.add(new Linkman("0", row.getString("value"), row.getString("data_cat2"), row.optString("label"), ""));
							} else if (row.getString("data_cat1").equals("email")) {
								String email = row.getString("value");
								types.add(row.getString("data_cat2"));
								emails.add(email);
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String rawId = Constact.AddContacts(context, name, phones);
					for (int j = 0; j < emails.size(); j++) {
						ContentValues values = new ContentValues();
						values.put("raw_contact_id", rawId);
						values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
						values.put(Email.DATA, emails.get(j));
						values.put(Email.TYPE, types.get(j));
						resolver.insert(Data.CONTENT_URI, values);
					}
					ids = findContact(context, name);
				}
				if (ids != null) {
					rawMap.put(clientId, ids[0]);
					contactMap.put(clientId, ids[1]);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 短信
			for (int j = 0; j < rows.length(); j++) {
				try {
				JSONObject row = rows.getJSONObject(j);
				if (row.getString("data_cat1").equals("sms")) {
					Cursor cursor = resolver.query(Uri.parse("content://sms"), new String[] { "_id" }, "address = ? and date = ? and body = ?", new String[] {
							row.getString("name"), row.getString("date"), row.getString("value") }, null);
					boolean exists = cursor != null && cursor.getCount() > 0;
					if (cursor != null) {
						cursor.close();
					}
					if (!exists) {
						ContentValues values = new ContentValues();
						values.put("address", row.getString("name"));
						values.put("body", row.getString("value"));
						values.put("date", Long.valueOf(row.getString("date")));
						values.put("type", row.getString("data_cat2"));
						values.put("read", row.getString("read"));
						resolver.insert(Uri.parse("content://sms"), values);
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 还原日常笔记（Remind），已有相同标题、内容和时间的笔记不再写入；联系人编号换成还原后的编号
	 */
	public static void backDownReadRemind(Context context) {
		try {
			JSONArray jsonArray = readTable("Remind");
			DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(context);
			List<DuanXinFaSongRenWu> reminds = new ArrayList<DuanXinFaSongRenWu>(dao.genJuZiDuanBianLi("RenWuLeiXing", REMIND));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject o = jsonArray.getJSONObject(i);
				boolean exists = false;
				for (DuanXinFaSongRenWu r : reminds) {
					if (o.getString("RenWuBiaoTi").equals(text(r.getRenWuBiaoTi())) && o.getString("DuanXinNeiRong").equals(text(r.getDuanXinNeiRong()))
							&& o.getString("ZhiDingFaSongRiQi").equals(text(r.getZhiDingFaSongRiQi()))
							&& o.getString("ZhiDingFaSongShiJian").equals(text(r.getZhiDingFaSongShiJian()))) {
						exists = true;
					}
				}
				if (exists) {
					continue;
				}
				String[] linkmen = o.getString("MuBiaoLianXiRen").split(",");
				for (int j = 0; j < linkmen.length; j++) {
					if (contactMap.containsKey(linkmen[j])) {
						linkmen[j] = contactMap.get(linkmen[j]);
					}
				}
				dao.chaRuShuJu(new DuanXinFaSongRenWu(o.getString("ZhiDingTongDaoBianMa"), o.getString("ZhiDingTongDaoMingCheng"), REMIND, o.getString("RenWuBianMa"), o
						.getString("RenWuBiaoTi"), join(linkmen), o.getString("MuBiaoShouJiHaoMa"), o.getString("DuanXinNeiRong"), o.getString("ZhiDingFaSongRiQi"), o
						.getString("ZhiDingFaSongShiJian"), o.getBoolean("ShiFouXunHuanRenWu"), o.getString("XunHuanRiLiXingZhi"), o.getString("XunHuanZhouQi"), o
						.getString("XunHuanZhiDingYueFen"), o.getString("XunHuanZhiDingRi"), o.getString("XunHuanZhiDingZhouJi"), "", "", o.getString("ZhiXingQingKuang"), o
						.getBoolean("ShiFouWanCheng"), o.getString("ZhiXingRiQi"), o.getString("GongLiRiQi"), false, o.getString("DuanXinQianMing"), o
						.getString("FuKuanQiKuang"), o.getString("MuBiaoChengShi")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 还原联系人的更多资料（LinkMan 的 more），本地联系人已有更多资料时不再写入
	 */
	public static void backDownReadMainTable(Context context) {
		try {
			JSONArray jsonArray = readTable("LinkMan");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject contact = jsonArray.getJSONObject(i);
				String id = contactMap.get(contact.getString("client_id"));
				JSONArray more = contact.getJSONArray("more");
				if (id == null || more.length() == 0 || DB_Constant.getInstance(context).getdatas(id).size() > 0) {
					continue;
				}
				for (int j = 0; j < more.length(); j++) {
					JSONArray v = more.getJSONArray(j);
					DB_Constant.getInstance(context).save(
							new Linkman(id, v.getString(0), v.getString(1), v.getString(2), v.getString(3), v.getString(4), v.getString(5), v.getString(6), v.getString(7), v
									.getString(8), v.getString(9), v.getString(10), v.getString(11), v.getString(12), v.getString(13), v.getString(14)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 还原群组（LinkManCat）：没有同名群组时新建，再按 LinkManMore 中的 groupid 把还原的联系人加入群组
	 */
	public static void backDownReadGroup(Context context) {
		ContentResolver resolver = context.getContentResolver();
		try {
			JSONArray groups = readTable("LinkManCat");
			Map<String, String> groupMap = new HashMap<String, String>();
			List<Linkman> local = Constact.readAllGroupName(context);
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				String title = group.getString("title");
				String newId = null;
				for (Linkman l : local) {
					if (l.getname().equals(title)) {
						newId = l.getbirthday();
					}
				}
				if (newId == null) {
					ContentValues values = new ContentValues();
					values.put(Groups.TITLE, title);
					newId = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, values)) + "";
				}
				groupMap.put(group.getString("id"), newId);
			}
			JSONArray rows = readTable("LinkManMore");
			for (int j = 0; j < rows.length(); j++) {
				JSONObject row = rows.getJSONObject(j);
				String rawId = rawMap.get(row.getString("client_id"));
				String groupId = groupMap.get(row.getString("value"));
				if (row.getString("data_cat1").equals("groupid") && rawId != null && groupId != null) {
					Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { Data._ID }, Data.RAW_CONTACT_ID + " = ? and " + Data.MIMETYPE + " = ? and "
							+ Data.DATA1 + " = ?", new String[] { rawId, "vnd.android.cursor.item/group_membership", groupId }, null);
					boolean exists = cursor != null && cursor.getCount() > 0;
					if (cursor != null) {
						cursor.close();
					}
					if (!exists) {
						Constact.insert_group(context, groupId, rawId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 还原家人、商圈标记（LinkManFriend），还原完成
	 */
	public static void backDownReadFriend(Context context) {
		try {
			JSONArray jsonArray = readTable("LinkManFriend");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray v = jsonArray.getJSONArray(i);
				String id = contactMap.containsKey(v.getString(0)) ? contactMap.get(v.getString(0)) : v.getString(0);
				boolean exists = false;
				for (Linkman l : DB_Constant.getInstance(context).getdata1all(v.getString(1))) {
					if (id.equals(l.getnum1())) {
						exists = true;
					}
				}
				if (!exists) {
					DB_Constant.getInstance(context).savedata1(
							new Linkman(id, v.getString(1), v.getString(2), v.getString(3), v.getString(4), v.getString(5), v.getString(6), v.getString(7), v.getString(8), v
									.getString(9), v.getString(10), v.getString(11), v.getString(12), v.getString(13), v.getString(14), v.getString(15), v.getString(16)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MoreBackUp.is_getnum_finish = true;
	}

	/**
	 * 按姓名查找本地联系人，返回 {raw contact 编号, 联系人编号}，没有时返回 null
	 */
	private static String[] findContact(Context context, String name) {
		String[] ids = null;
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID, Data.CONTACT_ID },
				Data.MIMETYPE + " = ? and " + Data.DATA1 + " = ?", new String[] { StructuredName.CONTENT_ITEM_TYPE, name }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ids = new String[] { cursor.getString(0), cursor.getString(1) };
			}
			cursor.close();
		}
		return ids;
	}

	/**
	 * 读取下载的表文件（updateApkFile/表名.txt，内容为 {"表名":[...]}），没有内容时为空数组
	 */
	private static JSONArray readTable(String name) {
		try {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + name + ".txt");
			FileInputStream inStream = new FileInputStream(file);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = inStream.read(buffer)) != -1) {
				stream.write(buffer, 0, length);
			}
			inStream.close();
			String content = stream.toString("UTF-8").trim();
			if (!content.equals("")) {
				return new JSONObject(content).getJSONArray(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}

	private static String table(String name, JSONArray jsonArray) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(name, jsonArray);
			return String.valueOf(jsonObject);
		} catch (Exception e) {
			return "";
		}
	}

	private static List<String> nums(String... values) {
		List<String> list = new ArrayList<String>();
		for (String v : values) {
			list.add(text(v));
		}
		return list;
	}

	private static String join(String[] values) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			buf.append(i == 0 ? "" : ",").append(values[i]);
		}
		return buf.toString();
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
