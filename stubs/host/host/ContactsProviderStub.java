/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts, ContactsContract),
 * which Robolectric lacks. Registered by the host side (PhoneProviders.register), never declared
 * in the app's manifest.
 *
 * It keeps contacts in SQLite the way the phone does, for the URIs and columns the app uses:
 *   contacts, contacts/#, contacts/#/data      aggregate contacts and their data rows
 *   raw_contacts, raw_contacts/#, raw_contacts/#/data
 *   data, data/#                               data rows of every mimetype (name, phone, email,
 *                                              postal, event, group membership, organization ...)
 *   data/phones, data/phones/#, data/phones/filter/*   phone rows; the filter matches names and
 *                                              numbers
 *   groups, groups/#                           groups (deleted for good with caller_is_syncadapter)
 *   phone_lookup/*                             contacts whose number equals the given one
 * Each raw contact has its own aggregate contact. The display name comes from the name row, else
 * the nickname, organization, phone or email row, and the sort key is built as on a phone set to
 * Chinese: every Han character is preceded by its upper-case pinyin ("ZHANG 张 SAN 三").
 * Cursors find their columns by name ignoring case, as the phone's cross-process cursors do.
 * applyBatch runs the operations in one transaction.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

public class ContactsProviderStub extends ContentProvider {

	public static final String AUTHORITY = "com.android.contacts";
	private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	static final String NAME = "vnd.android.cursor.item/name";
	static final String NICKNAME = "vnd.android.cursor.item/nickname";
	static final String ORGANIZATION = "vnd.android.cursor.item/organization";
	static final String PHONE = "vnd.android.cursor.item/phone_v2";
	static final String EMAIL = "vnd.android.cursor.item/email_v2";
	static final String GROUP_MEMBERSHIP = "vnd.android.cursor.item/group_membership";

	/** Kinds of row a display name is taken from, best first, with their DisplayNameSources. */
	private static final String[] NAME_KINDS = { NAME, NICKNAME, ORGANIZATION, PHONE, EMAIL };
	private static final int[] NAME_SOURCES = { 40, 35, 30, 20, 10 };

	private static final int CONTACTS = 1;
	private static final int CONTACTS_ID = 2;
	private static final int CONTACTS_ID_DATA = 3;
	private static final int RAW_CONTACTS = 4;
	private static final int RAW_CONTACTS_ID = 5;
	private static final int RAW_CONTACTS_ID_DATA = 6;
	private static final int DATA = 7;
	private static final int DATA_ID = 8;
	private static final int PHONES = 9;
	private static final int PHONES_ID = 10;
	private static final int PHONES_FILTER = 11;
	private static final int GROUPS = 12;
	private static final int GROUPS_ID = 13;
	private static final int PHONE_LOOKUP = 14;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(AUTHORITY, "contacts/#", CONTACTS_ID);
		MATCHER.addURI(AUTHORITY, "contacts/#/data", CONTACTS_ID_DATA);
		MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_CONTACTS_ID);
		MATCHER.addURI(AUTHORITY, "raw_contacts/#/data", RAW_CONTACTS_ID_DATA);
		MATCHER.addURI(AUTHORITY, "data", DATA);
		MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
		MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(AUTHORITY, "data/phones/#", PHONES_ID);
		MATCHER.addURI(AUTHORITY, "data/phones/filter", PHONES_FILTER);
		MATCHER.addURI(AUTHORITY, "data/phones/filter/*", PHONES_FILTER);
		MATCHER.addURI(AUTHORITY, "groups", GROUPS);
		MATCHER.addURI(AUTHORITY, "groups/#", GROUPS_ID);
		MATCHER.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
	}

	private DbHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DbHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (match(uri)) {
		case CONTACTS:
			return "vnd.android.cursor.dir/contact";
		case CONTACTS_ID:
			return "vnd.android.cursor.item/contact";
		case RAW_CONTACTS:
			return "vnd.android.cursor.dir/raw_contact";
		case RAW_CONTACTS_ID:
			return "vnd.android.cursor.item/raw_contact";
		case PHONES:
		case PHONES_FILTER:
			return "vnd.android.cursor.dir/phone_v2";
		case PHONES_ID:
			return PHONE;
		case GROUPS:
			return "vnd.android.cursor.dir/group";
		case GROUPS_ID:
			return "vnd.android.cursor.item/group";
		default:
			return "vnd.android.cursor.dir/data";
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (match(uri)) {
		case CONTACTS:
			qb.setTables("view_contacts");
			break;
		case CONTACTS_ID:
			qb.setTables("view_contacts");
			qb.appendWhere("_id=" + ContentUris.parseId(uri));
			break;
		case CONTACTS_ID_DATA:
			qb.setTables("view_data");
			qb.appendWhere("contact_id=" + uri.getPathSegments().get(1));
			break;
		case RAW_CONTACTS:
			qb.setTables("raw_contacts");
			break;
		case RAW_CONTACTS_ID:
			qb.setTables("raw_contacts");
			qb.appendWhere("_id=" + ContentUris.parseId(uri));
			break;
		case RAW_CONTACTS_ID_DATA:
			qb.setTables("view_data");
			qb.appendWhere("raw_contact_id=" + uri.getPathSegments().get(1));
			break;
		case DATA:
			qb.setTables("view_data");
			break;
		case DATA_ID:
			qb.setTables("view_data");
			qb.appendWhere("_id=" + ContentUris.parseId(uri));
			break;
		case PHONES:
			qb.setTables("view_data");
			qb.appendWhere("mimetype=" + DatabaseUtils.sqlEscapeString(PHONE));
			break;
		case PHONES_ID:
			qb.setTables("view_data");
			qb.appendWhere("mimetype=" + DatabaseUtils.sqlEscapeString(PHONE) + " AND _id="
					+ ContentUris.parseId(uri));
			break;
		case PHONES_FILTER:
			qb.setTables("view_data");
			qb.appendWhere("_id IN (" + join(filterPhones(db, filterOf(uri), true)) + ")");
			break;
		case GROUPS:
			qb.setTables("groups");
			break;
		case GROUPS_ID:
			qb.setTables("groups");
			qb.appendWhere("_id=" + ContentUris.parseId(uri));
			break;
		case PHONE_LOOKUP:
			qb.setTables("view_phone_lookup");
			qb.appendWhere("data_id IN (" + join(filterPhones(db, filterOf(uri), false)) + ")");
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return new PhoneCursor(c);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Uri result;
		switch (match(uri)) {
		case RAW_CONTACTS:
			result = ContentUris.withAppendedId(Uri.withAppendedPath(AUTHORITY_URI, "raw_contacts"),
					insertRawContact(db, values));
			break;
		case DATA:
			result = ContentUris.withAppendedId(Uri.withAppendedPath(AUTHORITY_URI, "data"),
					insertData(db, values));
			break;
		case RAW_CONTACTS_ID_DATA: {
			ContentValues v = new ContentValues(values);
			v.put("raw_contact_id", Long.parseLong(uri.getPathSegments().get(1)));
			result = ContentUris.withAppendedId(Uri.withAppendedPath(AUTHORITY_URI, "data"),
					insertData(db, v));
			break;
		}
		case GROUPS:
			result = ContentUris.withAppendedId(Uri.withAppendedPath(AUTHORITY_URI, "groups"),
					db.insertOrThrow("groups", "title", values));
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		notifyChange();
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count;
		switch (match(uri)) {
		case DATA:
			count = updateData(db, values, selection, selectionArgs);
			break;
		case DATA_ID:
		case PHONES_ID:
			count = updateData(db, values,
					DatabaseUtils.concatenateWhere("_id=" + ContentUris.parseId(uri), selection),
					selectionArgs);
			break;
		case RAW_CONTACTS:
			count = db.update("raw_contacts", values, selection, selectionArgs);
			break;
		case RAW_CONTACTS_ID:
			count = db.update("raw_contacts", values,
					DatabaseUtils.concatenateWhere("_id=" + ContentUris.parseId(uri), selection),
					selectionArgs);
			break;
		case GROUPS:
			count = db.update("groups", values, selection, selectionArgs);
			break;
		case GROUPS_ID:
			count = db.update("groups", values,
					DatabaseUtils.concatenateWhere("_id=" + ContentUris.parseId(uri), selection),
					selectionArgs);
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		boolean syncAdapter = uri.getBooleanQueryParameter("caller_is_syncadapter", false);
		int count = 0;
		switch (match(uri)) {
		case DATA:
			count = deleteData(db, selection, selectionArgs);
			break;
		case DATA_ID:
		case PHONES_ID:
			count = deleteData(db,
					DatabaseUtils.concatenateWhere("_id=" + ContentUris.parseId(uri), selection),
					selectionArgs);
			break;
		case RAW_CONTACTS:
		case RAW_CONTACTS_ID:
			for (long id : ids(db, "raw_contacts", uriWhere(uri, "_id"), selection, selectionArgs)) {
				deleteRawContact(db, id);
				count++;
			}
			break;
		case CONTACTS:
		case CONTACTS_ID:
			for (long id : ids(db, "view_contacts", uriWhere(uri, "_id"), selection, selectionArgs)) {
				for (long raw : ids(db, "raw_contacts", "contact_id=" + id, null, null)) {
					deleteRawContact(db, raw);
				}
				count++;
			}
			break;
		case GROUPS:
		case GROUPS_ID:
			for (long id : ids(db, "groups", uriWhere(uri, "_id"), selection, selectionArgs)) {
				deleteGroup(db, id, syncAdapter);
				count++;
			}
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	private static int match(Uri uri) {
		return MATCHER.match(uri);
	}

	/** The where clause for an URI ending in an id, or null for a directory URI. */
	private static String uriWhere(Uri uri, String idColumn) {
		String last = uri.getLastPathSegment();
		if (last != null && last.matches("\\d+")) {
			return idColumn + "=" + last;
		}
		return null;
	}

	private static String filterOf(Uri uri) {
		List<String> segments = uri.getPathSegments();
		String last = segments.get(segments.size() - 1);
		return "filter".equals(last) ? "" : last;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(AUTHORITY_URI, null);
	}

	private static List<Long> ids(SQLiteDatabase db, String table, String uriWhere,
			String selection, String[] selectionArgs) {
		List<Long> ids = new ArrayList<Long>();
		Cursor c = db.query(table, new String[] { "_id" },
				DatabaseUtils.concatenateWhere(uriWhere, selection), selectionArgs, null, null,
				null);
		try {
			while (c.moveToNext()) {
				ids.add(c.getLong(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	private static String join(List<Long> ids) {
		StringBuilder sb = new StringBuilder();
		for (Long id : ids) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}

	/**
	 * Data ids of the phone rows that match the filter. For phone_lookup (byName false) the number
	 * must be the same number (PhoneNumberUtils.compare, which lets a country prefix differ). For
	 * data/phones/filter a name matches when it or a word of its sort key starts with the filter,
	 * and a number when its digits start with the filter's or it is the same number.
	 */
	private static List<Long> filterPhones(SQLiteDatabase db, String filter, boolean byName) {
		List<Long> ids = new ArrayList<Long>();
		if (filter.length() == 0) {
			return ids;
		}
		String lower = filter.toLowerCase();
		String digits = PhoneNumberUtils.normalizeNumber(filter);
		Cursor c = db.query("view_data", new String[] { "_id", "data1", "display_name", "sort_key" },
				"mimetype=?", new String[] { PHONE }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				String number = c.getString(1);
				boolean match = number != null && PhoneNumberUtils.compare(number, filter);
				if (!match && byName) {
					if (number != null && digits.length() > 0
							&& PhoneNumberUtils.normalizeNumber(number).startsWith(digits)) {
						match = true;
					}
					String name = c.getString(2);
					if (name != null && name.toLowerCase().startsWith(lower)) {
						match = true;
					}
					String sortKey = c.getString(3);
					if (sortKey != null) {
						for (String word : sortKey.split(" ")) {
							if (word.toLowerCase().startsWith(lower)) {
								match = true;
							}
						}
					}
				}
				if (match) {
					ids.add(c.getLong(0));
				}
			}
		} finally {
			c.close();
		}
		return ids;
	}

	/** A new raw contact (values may be empty) and its own aggregate contact. */
	private static long insertRawContact(SQLiteDatabase db, ContentValues values) {
		long rawId = db.insertOrThrow("raw_contacts", "contact_id", values);
		ContentValues contact = new ContentValues();
		contact.put("name_raw_contact_id", rawId);
		contact.put("lookup", "0r" + rawId);
		long contactId = db.insertOrThrow("contacts", null, contact);
		ContentValues link = new ContentValues();
		link.put("contact_id", contactId);
		db.update("raw_contacts", link, "_id=" + rawId, null);
		refreshRawContact(db, rawId);
		return rawId;
	}

	private static long insertData(SQLiteDatabase db, ContentValues values) {
		Long rawId = values.getAsLong("raw_contact_id");
		if (rawId == null) {
			throw new IllegalArgumentException("raw_contact_id is required");
		}
		String mimetype = values.getAsString("mimetype");
		if (mimetype == null) {
			throw new IllegalArgumentException("mimetype is required");
		}
		ContentValues v = new ContentValues(values);
		v.put("raw_contact_id", rawId);
		if (NAME.equals(mimetype)) {
			splitName(v);
		}
		long id = db.insertOrThrow("data", null, v);
		refreshRawContact(db, rawId);
		return id;
	}

	private static int updateData(SQLiteDatabase db, ContentValues values, String selection,
			String[] selectionArgs) {
		Cursor c = db.query("view_data", new String[] { "_id", "raw_contact_id", "mimetype" },
				selection, selectionArgs, null, null, null);
		List<Long> raws = new ArrayList<Long>();
		int count = 0;
		try {
			while (c.moveToNext()) {
				ContentValues v = new ContentValues(values);
				if (NAME.equals(c.getString(2))) {
					splitName(v);
				}
				count += db.update("data", v, "_id=" + c.getLong(0), null);
				if (!raws.contains(c.getLong(1))) {
					raws.add(c.getLong(1));
				}
			}
		} finally {
			c.close();
		}
		for (Long raw : raws) {
			refreshRawContact(db, raw);
		}
		return count;
	}

	private static int deleteData(SQLiteDatabase db, String selection, String[] selectionArgs) {
		Cursor c = db.query("view_data", new String[] { "_id", "raw_contact_id" }, selection,
				selectionArgs, null, null, null);
		List<Long> raws = new ArrayList<Long>();
		int count = 0;
		try {
			while (c.moveToNext()) {
				count += db.delete("data", "_id=" + c.getLong(0), null);
				if (!raws.contains(c.getLong(1))) {
					raws.add(c.getLong(1));
				}
			}
		} finally {
			c.close();
		}
		for (Long raw : raws) {
			refreshRawContact(db, raw);
		}
		return count;
	}

	/**
	 * The app's raw contacts are local (no account), which the phone deletes outright with their
	 * data; the aggregate contact goes with its last raw contact.
	 */
	private static void deleteRawContact(SQLiteDatabase db, long rawId) {
		Cursor c = db.query("raw_contacts", new String[] { "contact_id" }, "_id=" + rawId, null,
				null, null, null);
		long contactId = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		db.delete("data", "raw_contact_id=" + rawId, null);
		db.delete("raw_contacts", "_id=" + rawId, null);
		if (DatabaseUtils.queryNumEntries(db, "raw_contacts", "contact_id=" + contactId) == 0) {
			db.delete("contacts", "_id=" + contactId, null);
		}
	}

	/**
	 * As the phone: the group's memberships go; a sync adapter deletes the group row, anyone else
	 * only marks it deleted (and dirty, for the next sync).
	 */
	private static void deleteGroup(SQLiteDatabase db, long groupId, boolean syncAdapter) {
		db.delete("data", "mimetype=? AND data1=?",
				new String[] { GROUP_MEMBERSHIP, String.valueOf(groupId) });
		if (syncAdapter) {
			db.delete("groups", "_id=" + groupId, null);
		} else {
			ContentValues v = new ContentValues();
			v.put("deleted", 1);
			v.put("dirty", 1);
			db.update("groups", v, "_id=" + groupId, null);
		}
	}

	/**
	 * A name row given only its display name (data1) also gets the given name (data2) and family
	 * name (data3): for a Chinese name the family name is the first character, otherwise the last
	 * word.
	 */
	private static void splitName(ContentValues v) {
		if (!v.containsKey("data1") || v.containsKey("data2") || v.containsKey("data3")) {
			return;
		}
		String name = v.getAsString("data1");
		if (name == null) {
			return;
		}
		name = name.trim();
		String given = name;
		String family = null;
		if (name.length() > 1 && isHan(name.charAt(0)) && name.indexOf(' ') < 0) {
			family = name.substring(0, 1);
			given = name.substring(1);
		} else if (name.lastIndexOf(' ') > 0) {
			family = name.substring(name.lastIndexOf(' ') + 1);
			given = name.substring(0, name.lastIndexOf(' ')).trim();
		}
		v.put("data2", given);
		v.put("data3", family);
	}

	/** Recomputes the raw contact's display name, its source and its sort key from its data. */
	private static void refreshRawContact(SQLiteDatabase db, long rawId) {
		String displayName = null;
		int source = 0;
		for (int i = 0; i < NAME_KINDS.length && displayName == null; i++) {
			Cursor c = db.query("data", new String[] { "data1" },
					"raw_contact_id=? AND mimetype=? AND data1 IS NOT NULL AND data1!=''",
					new String[] { String.valueOf(rawId), NAME_KINDS[i] }, null, null,
					"is_super_primary DESC, is_primary DESC, _id", "1");
			if (c.moveToFirst()) {
				displayName = c.getString(0);
				source = NAME_SOURCES[i];
			}
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("display_name", displayName);
		v.put("display_name_source", source);
		v.put("sort_key", displayName == null ? null : sortKey(displayName));
		db.update("raw_contacts", v, "_id=" + rawId, null);
	}

	/**
	 * The sort key of a phone set to Chinese: words as written, and each Han character as its
	 * upper-case pinyin followed by the character, all separated by spaces.
	 */
	static String sortKey(String displayName) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		StringBuilder sb = new StringBuilder();
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < displayName.length(); i++) {
			char ch = displayName.charAt(i);
			String[] pinyin = null;
			if (isHan(ch)) {
				try {
					pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					throw new IllegalStateException(e);
				}
			}
			if (Character.isWhitespace(ch) || (pinyin != null && pinyin.length > 0)) {
				appendToken(sb, word.toString());
				word.setLength(0);
				if (pinyin != null && pinyin.length > 0) {
					appendToken(sb, pinyin[0].replace('Ü', 'U') + " " + ch);
				}
			} else {
				word.append(ch);
			}
		}
		appendToken(sb, word.toString());
		return sb.toString();
	}

	private static void appendToken(StringBuilder sb, String token) {
		if (token.length() == 0) {
			return;
		}
		if (sb.length() > 0) {
			sb.append(' ');
		}
		sb.append(token);
	}

	private static boolean isHan(char ch) {
		return Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN;
	}

	/** Finds columns by name ignoring case (and after a "table." prefix), as the phone's do. */
	static class PhoneCursor extends CursorWrapper {

		PhoneCursor(Cursor cursor) {
			super(cursor);
		}

		@Override
		public int getColumnIndex(String columnName) {
			int period = columnName.lastIndexOf('.');
			if (period != -1) {
				columnName = columnName.substring(period + 1);
			}
			String[] names = getColumnNames();
			for (int i = 0; i < names.length; i++) {
				if (names[i].equalsIgnoreCase(columnName)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getColumnIndexOrThrow(String columnName) {
			int index = getColumnIndex(columnName);
			if (index < 0) {
				throw new IllegalArgumentException("column '" + columnName + "' does not exist");
			}
			return index;
		}
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, "contacts2.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " name_raw_contact_id INTEGER, lookup TEXT, photo_id INTEGER,"
					+ " custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0,"
					+ " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER,"
					+ " starred INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " contact_id INTEGER, account_name TEXT, account_type TEXT, sourceid TEXT,"
					+ " version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0,"
					+ " deleted INTEGER NOT NULL DEFAULT 0, starred INTEGER NOT NULL DEFAULT 0,"
					+ " display_name TEXT, display_name_source INTEGER NOT NULL DEFAULT 0,"
					+ " sort_key TEXT)");
			StringBuilder dataColumns = new StringBuilder();
			for (int i = 1; i <= 14; i++) {
				dataColumns.append(" data").append(i).append(" TEXT,");
			}
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
					+ " is_primary INTEGER NOT NULL DEFAULT 0,"
					+ " is_super_primary INTEGER NOT NULL DEFAULT 0,"
					+ " data_version INTEGER NOT NULL DEFAULT 0," + dataColumns
					+ " data15 BLOB, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT,"
					+ " data_sync4 TEXT)");
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
					+ " notes TEXT, system_id TEXT, account_name TEXT, account_type TEXT,"
					+ " sourceid TEXT, version INTEGER NOT NULL DEFAULT 1,"
					+ " dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
					+ " group_visible INTEGER NOT NULL DEFAULT 0,"
					+ " should_sync INTEGER NOT NULL DEFAULT 1,"
					+ " auto_add INTEGER NOT NULL DEFAULT 0,"
					+ " favorites INTEGER NOT NULL DEFAULT 0,"
					+ " group_is_read_only INTEGER NOT NULL DEFAULT 0)");
			String hasPhone = "EXISTS (SELECT 1 FROM data p JOIN raw_contacts pr"
					+ " ON p.raw_contact_id=pr._id WHERE pr.contact_id=c._id AND p.mimetype='"
					+ PHONE + "')";
			String contactColumns = " c.lookup AS lookup, c.photo_id AS photo_id,"
					+ " c.custom_ringtone AS custom_ringtone,"
					+ " c.send_to_voicemail AS send_to_voicemail,"
					+ " c.times_contacted AS times_contacted,"
					+ " c.last_time_contacted AS last_time_contacted, c.starred AS starred,"
					+ " c.name_raw_contact_id AS name_raw_contact_id, 1 AS in_visible_group, "
					+ hasPhone + " AS has_phone_number";
			db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id,"
					+ " r.display_name AS display_name, r.display_name AS display_name_alt,"
					+ " r.display_name_source AS display_name_source, r.sort_key AS sort_key,"
					+ " r.sort_key AS sort_key_alt," + contactColumns
					+ " FROM contacts c LEFT JOIN raw_contacts r ON r._id=c.name_raw_contact_id");
			StringBuilder dataSelect = new StringBuilder();
			for (int i = 1; i <= 15; i++) {
				dataSelect.append(" d.data").append(i).append(" AS data").append(i).append(',');
			}
			for (int i = 1; i <= 4; i++) {
				dataSelect.append(" d.data_sync").append(i).append(" AS data_sync").append(i)
						.append(',');
			}
			db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id,"
					+ " d.raw_contact_id AS raw_contact_id, r.contact_id AS contact_id,"
					+ " d.mimetype AS mimetype, d.is_primary AS is_primary,"
					+ " d.is_super_primary AS is_super_primary, d.data_version AS data_version,"
					+ dataSelect + " r.account_name AS account_name,"
					+ " r.account_type AS account_type, r.sourceid AS sourceid,"
					+ " r.version AS version, r.dirty AS dirty, r.deleted AS deleted,"
					+ " n.display_name AS display_name, n.display_name AS display_name_alt,"
					+ " n.display_name_source AS display_name_source, n.sort_key AS sort_key,"
					+ " n.sort_key AS sort_key_alt," + contactColumns + ","
					+ " (SELECT g.sourceid FROM groups g WHERE d.mimetype='" + GROUP_MEMBERSHIP
					+ "' AND g._id=d.data1) AS group_sourceid"
					+ " FROM data d JOIN raw_contacts r ON d.raw_contact_id=r._id"
					+ " JOIN contacts c ON r.contact_id=c._id"
					+ " LEFT JOIN raw_contacts n ON n._id=c.name_raw_contact_id");
			db.execSQL("CREATE VIEW view_phone_lookup AS SELECT _id AS data_id,"
					+ " contact_id AS _id, display_name, lookup, photo_id, data1 AS number,"
					+ " data2 AS type, data3 AS label, data4 AS normalized_number,"
					+ " custom_ringtone, send_to_voicemail, times_contacted,"
					+ " last_time_contacted, starred, in_visible_group, has_phone_number"
					+ " FROM view_data WHERE mimetype='" + PHONE + "'");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
