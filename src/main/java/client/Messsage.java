package client;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsManager;

import com.v2.client.ContactListViewEntity;

import data.DB_Constant;
import data.DataBase_Manager;

import java.util.ArrayList;
import java.util.List;

/*
 * 短信：发送短信、写入系统已发送箱、查询系统短信，以及表 data5 中的定时短信（Mess：num2 姓名，
 * num3 号码，num4 时间，num5 类型，num6 "0" 未发送，num9 内容，num10 "1" 加称呼，num16 编号）
 */
public class Messsage {

	private static final String[] NUMS = { "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9", "num10", "num11", "num12", "num13", "num14", "num15",
			"num16" };

	private static Messsage instance;
	private Context context;
	private DataBase_Manager dbManager;

	static public Messsage getInstance(Context context) {
		if (instance == null) {
			instance = new Messsage(context);
		}
		return instance;
	}

	private Messsage(Context context) {
		this.context = context;
		this.dbManager = new DataBase_Manager(context, 1);
	}

	/**
	 * 立即给一个号码发一条短信；nick 为 true 时在内容前加上联系人姓名
	 */
	public Messsage(Context context, String num, String content, String type, boolean nick) {
		this(context);
		if (nick) {
			content = getPersonNameByPhone(num) + "," + content;
		}
		sendMesssage(num, content, type);
		saveinsendbox1(context, content, num, "");
	}

	/* ---------------- 发送 ---------------- */

	/**
	 * 发送一条短信，超过70字时分条发送
	 */
	public static void sendMesssage(String num, String content, String type) {
		send(num, content, null);
	}

	/**
	 * 70字以内整条发送，更长时分条发送，每条都带 sentPI
	 */
	private static void send(String num, String text, PendingIntent sentPI) {
		SmsManager smsManager = SmsManager.getDefault();
		if (text.length() <= 70) {
			smsManager.sendTextMessage(num, null, text, sentPI, null);
		} else {
			ArrayList<String> parts = smsManager.divideMessage(text);
			ArrayList<PendingIntent> sent = new ArrayList<PendingIntent>();
			for (int j = 0; j < parts.size(); j++) {
				sent.add(sentPI);
			}
			smsManager.sendMultipartTextMessage(num, null, parts, sent, null);
		}
	}

	/**
	 * 写入系统短信的已发送箱
	 */
	public static void saveinsendbox1(Context context, String content, String num, String person) {
		ContentValues values = new ContentValues();
		values.put("address", num);
		values.put("body", content);
		values.put("date", System.currentTimeMillis());
		values.put("read", 1);
		values.put("type", 2);
		context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
	}

	/**
	 * 给选中的联系人逐个发送；nick 为 true 时在内容前加上该联系人的称呼（data4 类型 "3"）
	 */
	public static void showSelected(Context context, List<ContactListViewEntity> list, String content, boolean nick, PendingIntent sentPI) {
		for (int i = 0; i < list.size(); i++) {
			String text = content;
			if (nick) {
				List<Linkman> call = DB_Constant.getInstance(context).getAlldata4nick(list.get(i).getContactId(), "3");
				if (call.size() > 0) {
					text = call.get(0).getnum2() + "," + content;
				}
			}
			send(list.get(i).getNumber(), text, sentPI);
			saveinsendbox1(context, text, list.get(i).getNumber(), "");
		}
	}

	/**
	 * 给目标（num2 姓名、num3 号码，多个以","分隔）发短信：msgType 为 0 时立即发送，
	 * 否则存为一条 time 时发送的定时短信
	 */
	public void sendMsg(List<Mess> targets, String content, boolean addname, int msgType, String time, int count, String sortid) {
		for (int i = 0; i < targets.size(); i++) {
			Mess target = targets.get(i);
			if (msgType == 0) {
				String[] nums = target.getnum3().split(",");
				String[] names = target.getnum2().split(",");
				for (int j = 0; j < nums.length; j++) {
					String text = addname ? names[j] + "," + content : content;
					sendMesssage(nums[j], text, "1");
					saveinsendbox1(context, text, nums[j], "");
				}
			} else {
				savedata5(new Mess("", target.getnum2(), target.getnum3(), time, "1", "0", "", "", content, addname ? "1" : "0", "", "", "", "", "", sortid));
			}
		}
	}

	/* ---------------- 系统短信 ---------------- */

	/**
	 * 会话中的全部号码
	 */
	public List<String> getPhoneNum(String threadId) {
		List<String> list = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(Uri.parse("content://sms/"), new String[] { "address" }, "thread_id = ?", new String[] { threadId }, null);
		if (c != null) {
			while (c.moveToNext()) {
				String address = c.getString(0);
				if (address != null && !list.contains(address)) {
					list.add(address);
				}
			}
			c.close();
		}
		return list;
	}

	/**
	 * 号码对应的联系人姓名，通讯录中没有时返回号码
	 */
	public String getPersonNameByPhone(String phone) {
		String name = phone;
		Cursor c = context.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				name = c.getString(0);
			}
			c.close();
		}
		return name;
	}

	/**
	 * 删除一个会话
	 */
	public void deleteMsgSession(Context context, String threadId) {
		context.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId), null, null);
	}

	/* ---------------- data5 定时短信 ---------------- */

	/**
	 * 存储一条定时短信；num16 为空时以本行的编号作为 num16
	 */
	public void savedata5(Mess mess) {
		String[] values = { mess.getnum1(), mess.getnum2(), mess.getnum3(), mess.getnum4(), mess.getnum5(), mess.getnum6(), mess.getnum7(), mess.getnum8(), mess.getnum9(),
				mess.getnum10(), mess.getnum11(), mess.getnum12(), mess.getnum13(), mess.getnum14(), mess.getnum15(), mess.getnum16() };
		ContentValues cv = new ContentValues();
		for (int i = 0; i < NUMS.length; i++) {
			cv.put(NUMS[i], values[i]);
		}
		SQLiteDatabase db = dbManager.getWritableDatabase();
		long id = db.insert("data5", null, cv);
		if (mess.getnum16() == null || mess.getnum16().equals("")) {
			ContentValues idValue = new ContentValues();
			idValue.put("num16", String.valueOf(id));
			db.update("data5", idValue, "id = ?", new String[] { String.valueOf(id) });
		}
		db.close();
	}

	/**
	 * 某类型的全部定时短信
	 */
	public List<Mess> getAlldata5(String type) {
		return query("num5 = ?", new String[] { type });
	}

	public List<Mess> getdata5bysortid(String sortid) {
		return query("num16 = ?", new String[] { sortid });
	}

	public void delete5bysortid(String sortid) {
		delete("num16 = ?", new String[] { sortid });
	}

	/**
	 * 删除某发送时间的定时短信
	 */
	public void deleteOnedata5(String time) {
		delete("num4 = ?", new String[] { time });
	}

	/**
	 * 标记一条定时短信已发送
	 */
	public void upDateIsSend(String sortid) {
		ContentValues cv = new ContentValues();
		cv.put("num6", "1");
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.update("data5", cv, "num16 = ?", new String[] { sortid });
		db.close();
	}

	private void delete(String where, String[] args) {
		SQLiteDatabase db = dbManager.getWritableDatabase();
		db.delete("data5", where, args);
		db.close();
	}

	private List<Mess> query(String selection, String[] args) {
		List<Mess> list = new ArrayList<Mess>();
		SQLiteDatabase db = dbManager.getWritableDatabase();
		Cursor c = db.query("data5", NUMS, selection, args, null, null, "id");
		while (c.moveToNext()) {
			list.add(new Mess(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c
					.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15)));
		}
		c.close();
		db.close();
		return list;
	}
}
