package com.v28.activity.fragment.customer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alvazo.phone.win.R;

import host.PhoneProviders;
import host.Start;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Test fixture: customers in the stand-in contacts provider, and the 客户 screen opened from home. */
public final class Customers {

	public static final Uri DATA = Uri.parse("content://com.android.contacts/data");
	public static final Uri GROUPS = Uri.parse("content://com.android.contacts/groups");

	private Customers() {
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** A raw contact with a name row and a mobile row; returns its id. */
	public static long add(String name, String phone) {
		long id = ContentUris.parseId(resolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues()));
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", id);
		v.put("mimetype", "vnd.android.cursor.item/name");
		v.put("data1", name);
		resolver().insert(DATA, v);
		v = new ContentValues();
		v.put("raw_contact_id", id);
		v.put("mimetype", "vnd.android.cursor.item/phone_v2");
		v.put("data1", phone);
		v.put("data2", "2");
		resolver().insert(DATA, v);
		return id;
	}

	/** A group holding the given raw contacts; returns its id. */
	public static long group(String title, long... members) {
		ContentValues g = new ContentValues();
		g.put("title", title);
		long id = ContentUris.parseId(resolver().insert(GROUPS, g));
		for (long m : members) {
			ContentValues v = new ContentValues();
			v.put("raw_contact_id", m);
			v.put("mimetype", "vnd.android.cursor.item/group_membership");
			v.put("data1", id);
			resolver().insert(DATA, v);
		}
		return id;
	}

	/** 张三, 李四 and Alice in the provider, then home and the 客户 tile (its guides seen). */
	public static Activity open() {
		PhoneProviders.register();
		add("张三", "13800000001");
		add("李四", "13800000002");
		add("Alice", "13800000003");
		return openHome();
	}

	public static Activity openHome() {
		PhoneProviders.register();
		RuntimeEnvironment.getApplication().getSharedPreferences("isguide", Context.MODE_PRIVATE).edit()
				.putString("ContactsGroupGuide", "0").putString("ContactsListGuide", "0").commit();
		Activity home = Start.home();
		home.findViewById(R.id.homecontact).performClick();
		return Start.settle();
	}

	/** Values of one column of the data rows of a mimetype (short name: "name", "phone_v2" ...). */
	public static List<String> data(String mimetype, String column) {
		List<String> out = new ArrayList<String>();
		Cursor c = resolver().query(DATA, null, "mimetype=?", new String[] { "vnd.android.cursor.item/" + mimetype }, null);
		while (c.moveToNext()) {
			out.add(c.getString(c.getColumnIndex(column)));
		}
		c.close();
		return out;
	}

	public static List<String> groupTitles() {
		List<String> out = new ArrayList<String>();
		Cursor c = resolver().query(GROUPS, null, null, null, null);
		while (c.moveToNext()) {
			out.add(c.getString(c.getColumnIndex("title")));
		}
		c.close();
		return out;
	}
}
