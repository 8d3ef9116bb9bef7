/*
 * Collects device contacts from the Android contacts provider in two ways. getChangeData walks
 * every contact synchronously, adds sex and qq from DB_Constant, flattens names, phones, emails
 * and group memberships into one JSON array, and writes it to a text file through writeText.
 * readText parses such an array back, groups entries by client_id, adds each group as a new
 * contact through Constact, and passes the group's client_id with the returned id to
 * DB_Constant.savedata4. Constructing DataRemind starts an asynchronous phone-number query whose
 * handler fills the two static lists of rows that repeat an earlier name or number.
 */
package data;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import client.Constact;
import client.Linkman;

import common.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRemind {

	/**
	 * Static, so each new DataRemind replaces the handler that init uses.
	 */
	private static AsyncQueryHandler asyncQuery;

	/**
	 * Filled by onQueryComplete with rows whose display name already appeared earlier in the
	 * sorted cursor.
	 */
	public static List<Linkman> reNameContactData;
	/**
	 * Filled with rows whose name is new but whose number already appeared earlier.
	 */
	public static List<Linkman> reNumContactData;
	/**
	 * Reset at the start of each getChangeData call, and then holds that call's array.
	 */
	private static JSONArray jsonArray;

	public static void getChangeData(Context con, List<Linkman> reUpLateLocalData) {
		List<Linkman> vectorpeList = new ArrayList<Linkman>();
		jsonArray = new JSONArray();
		String data_cat2 = "";
		// Only contact ids are read here; each contact's details come from its data sub-directory
		// below.
		Uri uri = Uri.parse("content://com.android.contacts/contacts");
		ContentResolver resolver = con.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "_id" }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject jsonObject_contack = new JSONObject();
				// Reset for each contact so one contact's name never carries over to the next.
				data_cat2 = "";
				int contactId = cursor.getInt(0);
				jsonObject_contack.put("client_id", contactId + "");
				// 查询
				vectorpeList = DB_Constant.getInstance(con).getdatas(contactId + "");
				if (vectorpeList.size() > 0) {
					// getnum3 holds the sex as text: 男 gives "1" and 女 gives "2". Any other value
					// leaves the sex key out, while having no local row sets sex to empty.
					if (vectorpeList.get(0).getnum3().equals("男")) {
						jsonObject_contack.put("sex", "1");
					} else if (vectorpeList.get(0).getnum3().equals("女")) {
						jsonObject_contack.put("sex", "2");
					}
					jsonObject_contack.put("qq", vectorpeList.get(0).getnum4());
				} else {
					jsonObject_contack.put("sex", "");
					jsonObject_contack.put("qq", "");
				}

				// 获取联系人数据
				uri = Uri.parse("content://com.android.contacts/contacts/" + contactId + "/data");
				// data1 is the value, data2 the type code, and mimetype the row kind. The loop
				// reads columns by name, so their order here does not matter.
				Cursor cursor_phone = resolver.query(uri, new String[] { ContactsContract.Data.DATA1, ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, "data2", "data3" }, null, null, null);

				while (cursor_phone.moveToNext()) {
					String data1 = cursor_phone.getString(cursor_phone.getColumnIndex("data1"));
					String typeArray = cursor_phone.getString(cursor_phone.getColumnIndex("data2"));
					// The name row sets data_cat2, so phone, email or group rows that come before
					// it in the cursor carry an empty name.
					if (cursor_phone.getString(cursor_phone.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/name")) {
						data_cat2 = data1;
						jsonObject_contack.put("name", data1);

					} else {
						// Each phone, email or group row becomes its own JSON object, with
						// data_cat1 set to phone, email or groupid, data_cat2 set to the raw type
						// code, and value set to the number, address or group id. Postal addresses
						// and every other mimetype add nothing.
						JSONObject jsonObject_phone = new JSONObject();
						if (cursor_phone.getString(cursor_phone.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/phone_v2")) {
							jsonObject_phone.put("name", data_cat2);
							jsonObject_phone.put("data_cat1", "phone");
							jsonObject_phone.put("data_cat2", typeArray);
							jsonObject_phone.put("value", data1);
							jsonObject_phone.put("user_id", Config.userId);
							jsonObject_phone.put("client_id", contactId + "");
							jsonArray.put(jsonObject_phone);

						} else if (cursor_phone.getString(cursor_phone.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/email_v2")) {
							jsonObject_phone.put("name", data_cat2);
							jsonObject_phone.put("data_cat1", "email");
							jsonObject_phone.put("data_cat2", typeArray);
							jsonObject_phone.put("value", data1);
							jsonObject_phone.put("user_id", Config.userId);
							jsonObject_phone.put("client_id", contactId + "");
							jsonArray.put(jsonObject_phone);

						} else if (cursor_phone.getString(cursor_phone.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/postal-address_v2")) {
						}
						// 获取群组ID
						else if (cursor_phone.getString(cursor_phone.getColumnIndex("mimetype")).equals("vnd.android.cursor.item/group_membership")) {
							jsonObject_phone.put("name", data_cat2);
							jsonObject_phone.put("data_cat1", "groupid");
							jsonObject_phone.put("data_cat2", typeArray);
							jsonObject_phone.put("value", data1);
							jsonObject_phone.put("user_id", Config.userId);
							jsonObject_phone.put("client_id", contactId + "");
							jsonArray.put(jsonObject_phone);
						}
					}

				}
				cursor_phone.close();

				// The contact-level object goes in after its detail rows, and its name is
				// overwritten with the last name row seen, or empty if there was none. For
				// example, a contact with two phones yields two phone objects followed by one
				// contact object.
				jsonObject_contack.put("user_id", Config.userId);
				jsonObject_contack.put("name", data_cat2);
				jsonArray.put(jsonObject_contack);
			}
			cursor.close();

			// Reached only if the whole walk succeeds; any exception before this point is printed
			// and no file is written.
			writeText("/sdcard/updateApkFile/change.txt", jsonArray + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将文本写入文件
	 * 
	 */
	public static void writeText(String xmlPath, String content) {

		File saveFile = new File(xmlPath);

		try {
			// FileOutputStream truncates an existing file, so each call replaces the whole
			// content.
			FileOutputStream fos = new FileOutputStream(saveFile);

			// Encodes with the platform default charset.
			byte[] buf = content.getBytes();

			fos.write(buf);
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole file into memory, parses it as a JSON array, and turns runs of entries that
	 * share a client_id into new contacts.
	 */
	private void readText(Context con, String xmlPath) {
		String content = "";

		try {
			File file = new File(xmlPath);
			FileInputStream inStream = new FileInputStream(file);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			// The file is read in 5 KB chunks, and only the bytes read each time are copied, so a
			// short last chunk is handled.
			byte[] buffer = new byte[1024 * 5];

			int length = -1;

			while ((length = inStream.read(buffer)) != -1) {

				stream.write(buffer, 0, length);
			}

			stream.close();

			inStream.close();

			// Decodes with the platform default charset, matching the getBytes call in writeText.
			content = stream.toString();

			// 上一个联系人的ID和姓名
			String lastUserId = "";
			String lastName = "";

			JSONArray jsonArray = null;
			Map<String, String> type_userId = new HashMap<String, String>();
			List<Linkman> reList = new ArrayList<Linkman>();

			jsonArray = new JSONArray(content);
			// Every entry needs data_cat1, client_id, value and name. A missing key makes
			// getString throw JSONException, which ends the whole loop and leaves the current
			// group unsaved.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectGroup = jsonArray.getJSONObject(i);
				String dataCat1 = jsonObjectGroup.getString("data_cat1");
				String userId = jsonObjectGroup.getString("client_id");
				String value = jsonObjectGroup.getString("value");
				String name = jsonObjectGroup.getString("name");

				// phone maps to 0, email to 1 and groupid to 4; any other data_cat1 keeps 0.
				int type = 0;
				if (dataCat1.equals("phone")) {
					type = 0;
				} else if (dataCat1.equals("email")) {
					type = 1;
				} else if (dataCat1.equals("groupid")) {
					type = 4;
				}

				Linkman linkman = new Linkman(type + "", value, userId, "", "");
				// Grouping assumes that entries of one client_id are adjacent: type_userId
				// remembers every id seen, so an id that returns after another id is appended to
				// the current group. Example with ids A, A, B: i=0 is a new A and the list is [A];
				// i=1 is already seen and the list is [A, A]; i=2 is a new B, which flushes A
				// under lastName and starts [B], and because it is the last entry B is flushed
				// too.
				if (type_userId.containsKey(userId)) {
					reList.add(linkman);
					if (i == jsonArray.length() - 1) {
						// At the final entry the current group is flushed using this entry's name.
						String newcontantid = Constact.AddContacts(con, name, reList);
						Linkman user_data = new Linkman("", "", "", "", "2", userId, newcontantid, "", "", "", "", "", "", "", "", "");
						DB_Constant.getInstance(con).savedata4(user_data);
					}
				} else {
					// 保存上一个联系人
					if (reList.size() > 0) {
						String newcontantid = Constact.AddContacts(con, lastName, reList);
						Linkman user_data = new Linkman("", "", "", "", "2", lastUserId, newcontantid, "", "", "", "", "", "", "", "", "");
						DB_Constant.getInstance(con).savedata4(user_data);

					}
					reList.clear();
					reList.add(linkman);
					lastUserId = userId;
					lastName = name;
					type_userId.put(userId, "");
					if (i == jsonArray.length() - 1) {
						String newcontantid = Constact.AddContacts(con, name, reList);
						Linkman user_data = new Linkman("", "", "", "", "2", userId, newcontantid, "", "", "", "", "", "", "", "", "");
						DB_Constant.getInstance(con).savedata4(user_data);
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Queries every phone row with seven columns, in the order onQueryComplete reads them by
	 * index, sorted by sort_key with localized collation. asyncQuery must already be set, which
	 * the constructor does first.
	 */
	private static void init() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { "_id", "display_name", "data1", "sort_key", "contact_id", "photo_id", "lookup" };
		asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");

	}

	/**
	 * An inner class, so each instance needs an enclosing DataRemind. AsyncQueryHandler runs the
	 * query on a worker thread and calls onQueryComplete on the thread whose looper the handler
	 * uses.
	 */
	public class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// With a null or empty cursor the two static lists are not replaced, so they keep
			// their previous contents or stay null.
			if ((cursor != null) && (cursor.getCount() > 0)) {
				// Each map holds the latest row seen per display name and per number.
				Map<String, Linkman> type_userId = new HashMap<String, Linkman>();
				Map<String, Linkman> compared_dataId = new HashMap<String, Linkman>();
				reNameContactData = new ArrayList<Linkman>();
				reNumContactData = new ArrayList<Linkman>();

				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String id = cursor.getString(0);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);

					// The name is checked first, so a row that repeats both an earlier name and an
					// earlier number goes only to reNameContactData. With rows (Ann,111),
					// (Ann,222), (Bob,111): the first is new, the second repeats Ann, and the
					// third has a new name but repeats 111. A first occurrence joins neither list.
					if (type_userId.containsKey(name)) {
						Linkman contact = new Linkman();

						contact.setId(id);
						contact.setDisplayName(name);
						contact.setPhoneNum(number);
						contact.setSortKey(sortKey);
						contact.setContactId(contactId);
						contact.setPhotoId(photoId);
						contact.setLookUpKey(lookUpKey);
						reNameContactData.add(contact);
						// Every branch points both maps at this row, so later rows are compared
						// against the most recent one.
						type_userId.put(name, contact);
						compared_dataId.put(number, contact);

					} else if (compared_dataId.containsKey(number)) {
						Linkman contact = new Linkman();

						contact.setId(id);
						contact.setDisplayName(name);
						contact.setPhoneNum(number);
						contact.setSortKey(sortKey);
						contact.setContactId(contactId);
						contact.setPhotoId(photoId);
						contact.setLookUpKey(lookUpKey);
						reNumContactData.add(contact);
						type_userId.put(name, contact);
						compared_dataId.put(number, contact);
					} else {
						// 记录首次出现的姓名和号码
						Linkman contact = new Linkman();

						contact.setId(id);
						contact.setDisplayName(name);
						contact.setPhoneNum(number);
						contact.setSortKey(sortKey);
						contact.setContactId(contactId);
						contact.setPhotoId(photoId);
						contact.setLookUpKey(lookUpKey);
						type_userId.put(name, contact);
						compared_dataId.put(number, contact);
					}
				}
			}
			// The cursor is closed whenever it is non-null; the lists hold values copied out of
			// it.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public DataRemind(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// The handler must exist before init runs, since init reads the static field.
		asyncQuery = new MyAsyncQueryHandler(resolver);
		init();
	}

}
