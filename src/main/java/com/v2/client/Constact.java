package com.v2.client;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;

import client.Linkman;

import com.v28.bean.BirthdayBean;
import com.v2.activity.MyContactActivity;
import com.v2.tools.CharacterParser;

/**
 * 联系人搜索：按姓名（汉字、全拼、首字母）、号码或称呼查找。
 */
public class Constact {

	/**
	 * 姓名的两种比较形式：type 0 为姓名本身，type 1 为各字拼音首字母
	 */
	public static String conver(String name, int type) {
		if (name == null) {
			return "";
		}
		if (type == 0) {
			return name;
		}
		CharacterParser parser = CharacterParser.getInstance();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			String selling = parser.getSelling(name.substring(i, i + 1));
			if (selling != null && selling.length() > 0) {
				sb.append(selling.charAt(0));
			}
		}
		return sb.toString();
	}

	/**
	 * 姓名是否与关键字相符：含有关键字，或全拼、首字母以关键字开头（不分大小写）
	 */
	private static boolean nameMatches(String name, String key) {
		if (name == null) {
			return false;
		}
		String k = key.toLowerCase();
		CharacterParser parser = CharacterParser.getInstance();
		return name.contains(key) || parser.getSelling(name).toLowerCase().startsWith(k) || conver(name, 1).toLowerCase().startsWith(k);
	}

	private static boolean numberMatches(String number, String key) {
		return number != null && number.replace(" ", "").contains(key);
	}

	/**
	 * 在 list 中按称呼、姓名或号码查找
	 */
	public static List<ContactListViewEntity> getChengHuSearchList(String key, Context context, List<ContactListViewEntity> list) {
		List<ContactListViewEntity> result = new ArrayList<ContactListViewEntity>();
		for (ContactListViewEntity c : list) {
			if ((c.getCall() != null && c.getCall().contains(key)) || nameMatches(c.getName(), key) || numberMatches(c.getNumber(), key)) {
				result.add(c);
			}
		}
		return result;
	}

	/**
	 * 在全部联系人（MyContactActivity.allList）中按姓名或号码查找
	 */
	public static List<ContactListViewEntity> getSearchList(String key, FragmentActivity activity) {
		List<ContactListViewEntity> result = new ArrayList<ContactListViewEntity>();
		for (ContactListViewEntity c : MyContactActivity.allList) {
			if (nameMatches(c.getName(), key) || numberMatches(c.getNumber(), key)) {
				result.add(c);
			}
		}
		return result;
	}

	/**
	 * 在 list 中按姓名或号码查找
	 */
	public static List<Linkman> getSearchList1(String key, Application application, List<Linkman> list) {
		List<Linkman> result = new ArrayList<Linkman>();
		for (Linkman l : list) {
			if (nameMatches(l.getDisplayName(), key) || numberMatches(l.getPhoneNum(), key)) {
				result.add(l);
			}
		}
		return result;
	}

	/**
	 * 在生日列表中按联系人姓名或号码查找
	 */
	public static List<BirthdayBean> getSearchBirthdayList(String key, FragmentActivity activity, List<BirthdayBean> list) {
		List<BirthdayBean> result = new ArrayList<BirthdayBean>();
		for (BirthdayBean b : list) {
			String name = null;
			for (ContactListViewEntity c : MyContactActivity.allList) {
				if (c.getContactId() != null && c.getContactId().equals(b.getLianXiRenID())) {
					name = c.getName();
					break;
				}
			}
			if (nameMatches(name, key) || numberMatches(b.getShouJiHaoMa(), key)) {
				result.add(b);
			}
		}
		return result;
	}

	/**
	 * 在通讯录中按姓名或号码模糊查找
	 */
	public static List<ContactListViewEntity> getFuzzyQuery(FragmentActivity activity, String key) {
		List<ContactListViewEntity> result = new ArrayList<ContactListViewEntity>();
		Cursor cursor = queryPhones(activity, key);
		while (cursor.moveToNext()) {
			ContactListViewEntity c = new ContactListViewEntity();
			c.setContactId(cursor.getString(0));
			c.setName(cursor.getString(1));
			c.setNumber(cursor.getString(2));
			result.add(c);
		}
		cursor.close();
		return result;
	}

	/**
	 * 在通讯录中按姓名或号码模糊查找（称呼设置列表）
	 */
	public static List<CallSettingsListViewEntity> getFuzzyQueryByName(FragmentActivity activity, String key) {
		List<CallSettingsListViewEntity> result = new ArrayList<CallSettingsListViewEntity>();
		Cursor cursor = queryPhones(activity, key);
		while (cursor.moveToNext()) {
			CallSettingsListViewEntity c = new CallSettingsListViewEntity();
			c.setContactId(cursor.getString(0));
			c.setName(cursor.getString(1));
			c.setNumber(cursor.getString(2));
			result.add(c);
		}
		cursor.close();
		return result;
	}

	private static Cursor queryPhones(Context context, String key) {
		return context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER },
				Phone.DISPLAY_NAME + " like ? or " + Phone.NUMBER + " like ?", new String[] { "%" + key + "%", "%" + key + "%" }, Phone.DISPLAY_NAME);
	}
}
