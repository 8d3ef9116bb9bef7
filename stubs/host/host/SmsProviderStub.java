/*
 * Stand-in for the phone's SMS provider (authority sms, the Telephony SMS store), which Robolectric
 * lacks. Registered by the host side (PhoneProviders.register), never declared in the app's
 * manifest.
 *
 * It keeps messages in SQLite the way the phone does, in a table named sms (the app's inbox list
 * sends its own SQL in the projection and reads that table by name):
 *   sms, sms/#                       every message
 *   sms/inbox, sms/sent, sms/draft, sms/outbox, sms/failed, sms/queued (and /#): by type
 *   sms/conversations                one row per thread: thread_id, msg_count, snippet
 *   sms/conversations/#              the messages of one thread
 * Queries are newest first unless a sort order is given. A message stored without a thread_id
 * joins the thread of its address (the same number, a country prefix aside) or starts one; a
 * thread goes when its last message does. Inserts, updates and deletes notify content://sms.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public class SmsProviderStub extends ContentProvider {

	public static final String AUTHORITY = "sms";
	private static final Uri CONTENT_URI = Uri.parse("content://sms");

	private static final int ALL = 0;
	private static final int ALL_ID = 1;
	private static final int BOX = 2;
	private static final int BOX_ID = 3;
	private static final int CONVERSATIONS = 4;
	private static final int CONVERSATIONS_ID = 5;

	/** Folders and the message type (Telephony.TextBasedSmsColumns) each holds. */
	private static final String[] BOXES = { "inbox", "sent", "draft", "outbox", "failed", "queued" };
	private static final int[] BOX_TYPES = { 1, 2, 3, 4, 5, 6 };

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, null, ALL);
		MATCHER.addURI(AUTHORITY, "#", ALL_ID);
		MATCHER.addURI(AUTHORITY, "conversations", CONVERSATIONS);
		MATCHER.addURI(AUTHORITY, "conversations/#", CONVERSATIONS_ID);
		for (String box : BOXES) {
			MATCHER.addURI(AUTHORITY, box, BOX);
			MATCHER.addURI(AUTHORITY, box + "/#", BOX_ID);
		}
	}

	private DbHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DbHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
		case ALL_ID:
		case BOX_ID:
			return "vnd.android.cursor.item/sms";
		default:
			return "vnd.android.cursor.dir/sms";
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c;
		if (MATCHER.match(uri) == CONVERSATIONS) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("sms, (SELECT thread_id AS group_thread_id, MAX(date) AS group_date,"
					+ " COUNT(*) AS msg_count FROM sms GROUP BY thread_id) AS groups");
			qb.appendWhere("sms.thread_id=groups.group_thread_id AND sms.date=groups.group_date");
			if (projection == null) {
				projection = new String[] { "sms.body AS snippet", "sms.thread_id AS thread_id",
						"groups.msg_count AS msg_count" };
			}
			c = qb.query(db, projection, selection, selectionArgs, "sms.thread_id", null,
					sortOrder == null ? "sms.date DESC" : sortOrder);
		} else {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("sms");
			String where = where(uri);
			if (where != null) {
				qb.appendWhere(where);
			}
			c = qb.query(db, projection, selection, selectionArgs, null, null,
					sortOrder == null ? "date DESC" : sortOrder);
		}
		c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return new ContactsProviderStub.PhoneCursor(c);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		if (match != ALL && match != BOX) {
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues v = new ContentValues(values);
		int type = 1;
		if (match == BOX) {
			type = BOX_TYPES[boxIndex(uri.getPathSegments().get(0))];
		} else if (v.getAsInteger("type") != null) {
			type = v.getAsInteger("type");
		}
		v.put("type", type);
		if (v.getAsLong("date") == null) {
			v.put("date", System.currentTimeMillis());
		}
		if (!v.containsKey("read")) {
			v.put("read", type == 1 ? 0 : 1);
		}
		if (v.getAsLong("thread_id") == null || v.getAsLong("thread_id") == 0) {
			v.put("thread_id", threadId(db, v.getAsString("address")));
		}
		long id = db.insertOrThrow("sms", null, v);
		Uri result = ContentUris.withAppendedId(CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(result, null);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.update("sms", values,
				DatabaseUtils.concatenateWhere(where(uri), selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.delete("sms", DatabaseUtils.concatenateWhere(where(uri), selection),
				selectionArgs);
		db.delete("threads", "_id NOT IN (SELECT thread_id FROM sms)", null);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return count;
	}

	/** The rows an URI names, as a where clause; null for all of them. */
	private static String where(Uri uri) {
		switch (MATCHER.match(uri)) {
		case ALL:
			return null;
		case ALL_ID:
			return "_id=" + ContentUris.parseId(uri);
		case BOX:
			return "type=" + BOX_TYPES[boxIndex(uri.getPathSegments().get(0))];
		case BOX_ID:
			return "type=" + BOX_TYPES[boxIndex(uri.getPathSegments().get(0))] + " AND _id="
					+ ContentUris.parseId(uri);
		case CONVERSATIONS_ID:
			return "thread_id=" + ContentUris.parseId(uri);
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	private static int boxIndex(String box) {
		for (int i = 0; i < BOXES.length; i++) {
			if (BOXES[i].equals(box)) {
				return i;
			}
		}
		throw new IllegalArgumentException(box);
	}

	/**
	 * The thread of a single address: its canonical address is the first stored one that is the
	 * same number (or, for a non-number, the same text ignoring case).
	 */
	private static long threadId(SQLiteDatabase db, String address) {
		if (address == null) {
			address = "";
		}
		long addressId = -1;
		Cursor c = db.query("canonical_addresses", new String[] { "_id", "address" }, null, null,
				null, null, "_id");
		try {
			while (c.moveToNext() && addressId < 0) {
				String known = c.getString(1);
				if (PhoneNumberUtils.isWellFormedSmsAddress(address)
						? PhoneNumberUtils.compare(known, address)
						: known.equalsIgnoreCase(address)) {
					addressId = c.getLong(0);
				}
			}
		} finally {
			c.close();
		}
		if (addressId < 0) {
			ContentValues v = new ContentValues();
			v.put("address", address);
			addressId = db.insertOrThrow("canonical_addresses", null, v);
		}
		String recipients = String.valueOf(addressId);
		c = db.query("threads", new String[] { "_id" }, "recipient_ids=?",
				new String[] { recipients }, null, null, null);
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("recipient_ids", recipients);
		return db.insertOrThrow("threads", null, v);
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, "mmssms.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER,"
					+ " address TEXT, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
					+ " protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
					+ " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
					+ " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0,"
					+ " seen INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " recipient_ids TEXT)");
			db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " address TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
