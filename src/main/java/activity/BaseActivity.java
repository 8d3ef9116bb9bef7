/*
 * Loads the device's phone contacts into shared lists and maps, and offers group filtering, name
 * search and time-string helpers to activities that extend it. onCreate builds an
 * AsyncQueryHandler, and after a 200 ms delay init() starts a query over phone rows sorted by sort
 * key. onQueryComplete turns each row into a Linkman, adds its nickname from the local database,
 * and fills the static allContactData list and the contactIdMap keyed by number. siftContact later
 * reads that list, or the one held by Contact, and keeps only members of one contact group, taking
 * the group's contact ids from getContactsByGroupId.
 */
package activity;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import client.Linkman;

import common.Func;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shareactivity.SelectContactActivity;

@SuppressLint("UseSparseArrays")
public class BaseActivity extends FragmentActivity{
	/**
	 * Created in onCreate before the delayed init() call that uses it.
	 */
	public AsyncQueryHandler asyncQuery;
	public InputMethodManager imm;

	
	/**
	 * Static, so it is shared by every instance and subclass; onQueryComplete sets it to the list
	 * size after each row is added.
	 */
	public static int allContactNum = 0; // 通讯录条数
	public List<Linkman> list_bygroup= new ArrayList<Linkman>();
	/**
	 * Static and shared across all instances; onQueryComplete clears and refills it only when the
	 * query returns at least one row.
	 */
	public static List<Linkman> allContactData = new ArrayList<Linkman>();
	/**
	 * Null until the first non-empty query; keyed by phone number with spaces removed, so when two
	 * rows share a number only the later row is kept.
	 */
	public Map<String, Linkman> contactIdMap = null;
	/**
	 * Filled by siftContact and keyed by contact id.
	 */
	public Map<Integer, Linkman> findIdMap = new HashMap<Integer, Linkman>();

	@SuppressLint({ "UseSparseArrays" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		// The Thread passed to this handler below is never started and serves only as a Runnable:
		// the handler calls its run() on this activity's main thread after 200 ms, and init()
		// itself only starts the asynchronous query.
		Handler handler = new Handler();
		//延迟执行读取联系人的操作
		handler.postDelayed(new Thread(new Runnable() {
			public void run() {
				init();
			}
		}), 200);
	}
	
	// 从通讯录中异步查询联系人电话信息
	private void init() {
		// 电话数据表的Uri
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// 指定获取的列：_id、姓名、号码、索引、contactId、头像、lookup key、rawContactId
		String[] projection = new String[] { ContactsContract.Data._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
				"sort_key", ContactsContract.Data.CONTACT_ID, ContactsContract.Data.PHOTO_ID, ContactsContract.Data.LOOKUP_KEY,
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID };
		// Token 0 and a null cookie; rows arrive in onQueryComplete in ascending localized
		// sort-key order, and allContactData keeps that order.
		asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	// 继承AsyncQueryHandler，数据库操作异步类，主要优点在于不用担心ANR的问题
	public class MyAsyncQueryHandler extends AsyncQueryHandler {

		@SuppressLint("HandlerLeak")
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@SuppressLint({ "UseSparseArrays" })
		@Override
		// 查询完成后回调此方法
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves the previous contact list and map untouched.
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<String, Linkman>();
				allContactData.clear();
				// 将Cursor移动到开头处，同一般数据库中Cursor的操作
				cursor.moveToFirst();
				// 循环取出数据
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String id = cursor.getString(0); // 数据ID
					String name = cursor.getString(1); // 联系人姓名
					String number = cursor.getString(2); // 联系人电话
					// Spaces are removed so each number has one form as a contactIdMap key, e.g.
					// "138 0000 0000" becomes "13800000000".
					number = number.replace(" ", "");

					String sortKey = cursor.getString(3); // 索引
					int contactId = cursor.getInt(4); // contactId
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					String rawcontactId = cursor.getString(7);
					Linkman cb = new Linkman();
					
					cb.setId(id);
					cb.setDisplayName(name);
					cb.setPhoneNum(number);

					// The index letter is the first character of the sort key: "Zhang" gives "Z";
					// "wang" gives 'w' (119), and minus 32 that is 'W' (87); anything else, such
					// as a digit or a non-Latin character, gives "#".
					char[] cr = sortKey.toCharArray();
					String sortString = String.valueOf(cr[0]);
					if (sortString.matches("[A-Z]")) {
						cb.setSortKey(sortString);
					} else if (sortString.matches("[a-z]")) {
						char upperChar = (char) (cr[0] - 32);
						cb.setSortKey(String.valueOf(upperChar));
					} else {
						cb.setSortKey("#");
					}
					cb.setContactId(contactId);
					cb.setPhotoId(photoId);
					cb.setLookUpKey(lookUpKey);
					cb.setrawcontactId(rawcontactId);
					/************** 查询昵称信息 ****************/
					// type = 3 num1:contactId num2:昵称 num3:时间
					List<Linkman> linkman = DB_Constant.getInstance(getApplication()).getAlldata4nick(
							contactId+"", "3");
					// The first returned record's num2 becomes num16, and num16 is "" when the
					// database has no record for this contact.
					if(linkman.size()>0){
						cb.setnum16(linkman.get(0).getnum2());
					}else{
						cb.setnum16("");
					}
					
					if(linkman.size()>0){
						for (Linkman l : linkman) {
							if(l.getnum1().equals(contactId)){
								cb.setnum16(l.getnum2());
							}
						}
					}
					allContactData.add(cb);
					allContactNum = allContactData.size();

					contactIdMap.put(number, cb);
				}
			}
			if (cursor != null) {
				// Closed in both branches, including when no rows came back.
				cursor.close();
			}
		}
	}
	
	/**
	 * Copies each contact row whose contact id is in the given group into list_bygroup and
	 * findIdMap, which this method appends to without clearing. Uses Contact.allContactData when
	 * it has entries, otherwise this class's allContactData.
	 */
	public void siftContact(int groupid) {
		List<String> find_list = new ArrayList<String>();
		find_list = getContactsByGroupId(groupid);

		Map<String, String> map = new HashMap<String, String>();
		List<Linkman> linkList = new ArrayList<Linkman>();
		if (Contact.allContactData.size() > 0) {
			linkList = Contact.allContactData;
		} else {
			linkList = allContactData;
		}

		for (int i = 0; i < linkList.size(); i++) {
			// The map records contact ids already seen, so a contact with several phone rows
			// contributes only its first row; when SelectContactActivity.operateType is "common"
			// this check is bypassed and every row of a member is copied.
			if (!map.containsKey(linkList.get(i).getContactId() + "") || SelectContactActivity.operateType.equals("common")) {
				map.put(linkList.get(i).getContactId() + "", "");
				if (find_list.contains(linkList.get(i).getContactId() + "")) {
					Linkman cb = new Linkman();
					cb.setId(linkList.get(i).getId());
					cb.setDisplayName(linkList.get(i).getDisplayName());
					cb.setPhoneNum(linkList.get(i).getPhoneNum());
					cb.setSortKey(linkList.get(i).getSortKey());
					cb.setContactId(linkList.get(i).getContactId());
					cb.setPhotoId(linkList.get(i).getPhotoId());
					cb.setrawcontactId(linkList.get(i).getrawcontactId());
					cb.setLookUpKey(linkList.get(i).getLookUpKey());
					
					list_bygroup.add(cb);
					findIdMap.put(linkList.get(i).getContactId(), cb);
				}
			}
		}
	}
		
	/**
	 * Queries the Data table on the calling thread for group-membership rows whose DATA1 equals
	 * the group id and returns their contact ids as strings; ids of 0 or below are skipped, and an
	 * empty group gives an empty list.
	 */
	public List<String> getContactsByGroupId(int groupid) {
		List<String> ingroup_consid = new ArrayList<String>();
			
		String[] RAW_PROJECTION = new String[] { ContactsContract.Data.CONTACT_ID };
		String RAW_CONTACTS_WHERE = ContactsContract.Data.DATA1 + "=? AND "
				+ ContactsContract.Data.MIMETYPE
				+ "='vnd.android.cursor.item/group_membership'";

		ContentResolver resolver = getContentResolver();

		Cursor ingroup = resolver.query(ContactsContract.Data.CONTENT_URI, RAW_PROJECTION,
				RAW_CONTACTS_WHERE, new String[] { "" + groupid },
				ContactsContract.Data.DATA1 + " asc");
		while (ingroup.moveToNext()) {
			int contactId = ingroup.getInt(ingroup
					.getColumnIndex(ContactsContract.Data.CONTACT_ID));
			if (contactId > 0) {
				ingroup_consid.add(contactId + "");
			}
		}
		ingroup.close();
		return ingroup_consid;
	}

	/*********************************** 获取搜索到的联系人信息 ********************************************/
	public void getSiftContact(List<Linkman> list, List<Linkman> find_list, String name) {
		// Appends to find_list a copy of every entry whose display name equals name exactly; the
		// copy carries id, name, number, sort key, contact id, photo id and lookup key.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getDisplayName().equals(name)) {
				Linkman cb = new Linkman();
				cb.setId(list.get(i).getId());
				cb.setDisplayName(list.get(i).getDisplayName());
				cb.setPhoneNum(list.get(i).getPhoneNum());
				cb.setSortKey(list.get(i).getSortKey());
				cb.setContactId(list.get(i).getContactId());
				cb.setPhotoId(list.get(i).getPhotoId());
				cb.setLookUpKey(list.get(i).getLookUpKey());
				find_list.add(cb);
			}
		}
	}
	
	public String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);
		// Hours and minutes below 10 get a leading zero, e.g. hour 9 and minute 5 give "09:05".
		String time = (mHour < 10 ? "0" + mHour : mHour) + ":" + (mMinute < 10 ? "0" + mMinute : mMinute);
		return time;
	}
	
	public String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		// Calendar months start at 0, so the third month's index 2 becomes 3 and prints as "03"; a
		// day of 7 prints as "07".
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		String date = (mYear < 10 ? "0" + mYear : mYear) + "-" + (mMonth < 10 ? "0" + mMonth : mMonth) + "-" + (mDay < 10 ? "0" + mDay : mDay);
		return date;
	}

	public void onResume() {
		super.onResume();
		// Passes true with the "zhaoBaseAct" tag here, and onPause passes false with the same tag.
		Func.countByChannel(this, "zhaoBaseAct", true,0);
	}

	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "zhaoBaseAct", false,0);
	}
}
