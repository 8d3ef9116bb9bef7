/*
 * Shows the device's contact groups in an expandable list and, when a group is opened, fills that
 * group with its phone contacts. onCreateView must run first: it stores the context and list view
 * in static fields and creates empty groupData and childData, and the static getData depends on
 * them. getData builds an extra "未分组" entry from counts, appends one entry per provider group
 * through getAllGroupInfo, and attaches the adapter. Each group click expands one group at a time,
 * rebuilds childData for the opened group, and looks up each number's display name through the
 * contacts provider.
 */
package com.v2.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import client.Constact;

import com.v2.adapter.GroupSelectExplvAdapter;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectFragment extends Fragment {
	private static ExpandableListView mGroupExpLv;
	private static Context mContext;
	public static GroupSelectExplvAdapter mExplvAdapter;

	/**
	 * getData replaces this with the list returned by getAllGroupInfo, so its positions match the
	 * adapter's groups; onGroupClick indexes it by groupPosition.
	 */
	private static List<GroupListEntity> groupData = null;
	/**
	 * Holds one child list per group. onGroupClick empties and refills it each time a group opens,
	 * and getData hands it to the adapter.
	 */
	private static List<List<ContactListViewEntity>> childData = null;
	/**
	 * Static and never cleared here. getData adds the "未分组" entry, then getAllGroupInfo appends
	 * one entry per provider group; this same list becomes groupData.
	 */
	private static List<GroupListEntity> listData = new ArrayList<GroupListEntity>();
	/**
	 * Holds the position of the group clicked last, or -1 before any click. onGroupClick uses it
	 * to collapse the previous group when another one is opened.
	 */
	private int lastClick = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_layout_group_select, null);
		initParam(view);
		initClick();
		return view;
	}

	private void initParam(View view) {
		mContext = getActivity();
		mGroupExpLv = (ExpandableListView) view
				.findViewById(R.id.id_group_explv);
		groupData = new ArrayList<GroupListEntity>();
		childData = new ArrayList<List<ContactListViewEntity>>();
	}

	private void initClick() {
		mGroupExpLv.setOnGroupClickListener(new GroupExplvGroupClickListener());
	}

	/**
	 * Returns the display name of the first contact that matches the number. It returns null when
	 * address is empty, when no cursor is obtained, or when no row matches. If the PhoneLookup
	 * filter query throws, the older Contacts.Phones filter URL is tried with the same projection.
	 * The cursor is closed before returning.
	 */
	private String getContactNameByPhoneNumber(String address) {
		if (TextUtils.isEmpty(address)) {
			return null;
		}
		String name = null;
		ContentResolver resolver = getActivity().getContentResolver();
		String[] projection = { ContactsContract.PhoneLookup._ID,
				ContactsContract.PhoneLookup.DISPLAY_NAME };
		Uri uri;
		Cursor cursor = null;
		try {
			uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(address));
			cursor = resolver.query(uri, projection, null, null, null);
		} catch (Exception es) {
			es.printStackTrace();
			try {
				uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL,
						Uri.encode(address));
				cursor = resolver.query(uri, projection, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cursor == null || cursor.getCount() <= 0) {

		} else if (cursor != null && cursor.moveToFirst()) {
			name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

		}
		if (cursor != null) {
			cursor.close();
		}
		return name;

	}

	/**
	 * Requires onCreateView to have set mContext and mGroupExpLv, and reads the total from
	 * ContactFragent.contactData. numList gathers every number of type "1" across all groups, so a
	 * contact in two groups, or with two such numbers, is counted twice. Example: 50 entries in
	 * contactData and 12 gathered numbers give the "未分组" entry a count of "38".
	 */
	public static void getData() {
		List<String> numList = new ArrayList<String>();
		GroupListEntity noGroup = new GroupListEntity();
		noGroup.setGroupName("未分组");
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(
					ContactsContract.Groups.CONTENT_URI, null, null, null, null);
			while (cursor.moveToNext()) {
				int groupId = cursor.getInt(cursor
						.getColumnIndex(ContactsContract.Groups._ID));
				List<String> contactIds = Constact.getContactsByGroupId(
						mContext, groupId);

				for (int i = 0; i < contactIds.size(); i++) {
					List<ContactListViewEntity> contactInfo = Constact.ReadOne(
							contactIds.get(i), mContext);
					for (int j = 0; j < contactInfo.size(); j++) {
						if (contactInfo.get(j).getType().equals("1")) {
							numList.add(contactInfo.get(j).getNumber());
						}
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.i("已分组联系人", "数量 = " + numList.size());
		Log.i("所有联系人", "数量 = " + ContactFragent.contactData.size());

		noGroup.setContactCount((ContactFragent.contactData.size() - numList
				.size()) + "");
		// This entry is added before getAllGroupInfo appends the provider groups, so "未分组" sits at
		// position 0 of groupData.
		listData.add(noGroup);

		groupData = getAllGroupInfo();
		mExplvAdapter = new GroupSelectExplvAdapter(mContext, groupData,
				childData);
		mGroupExpLv.setAdapter(mExplvAdapter);
	}

	/**
	 * For each row of ContactsContract.Groups, records the id and title as strings and counts the
	 * type "1" numbers of that group's contacts. It appends the entry to the shared listData and
	 * returns that same list, not a new one.
	 */
	public static List<GroupListEntity> getAllGroupInfo() {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(
					ContactsContract.Groups.CONTENT_URI, null, null, null, null);
			while (cursor.moveToNext()) {
				GroupListEntity ge = new GroupListEntity();
				int groupId = cursor.getInt(cursor
						.getColumnIndex(ContactsContract.Groups._ID));
				String groupName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Groups.TITLE));

				ge.setGroupId(groupId + "");
				ge.setGroupName(groupName);

				List<String> contactIds = Constact.getContactsByGroupId(
						mContext, groupId);

				List<String> numList = new ArrayList<String>();
				for (int i = 0; i < contactIds.size(); i++) {
					List<ContactListViewEntity> contactInfo = Constact.ReadOne(
							contactIds.get(i), mContext);
					for (int j = 0; j < contactInfo.size(); j++) {
						if (contactInfo.get(j).getType().equals("1")) {
							numList.add(contactInfo.get(j).getNumber());
						}
					}
				}

				ge.setContactCount(numList.size() + "");
				listData.add(ge);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return listData;
	}

	/**
	 * 内部类 group 事件：打开关闭group 设置child
	 */
	class GroupExplvGroupClickListener implements ExpandableListView.OnGroupClickListener {

		/**
		 * Returns true so the list view does not apply its own toggle on top of the expand and
		 * collapse done here. It expects getData to have filled groupData, because it indexes
		 * groupData by groupPosition.
		 */
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			GroupListEntity groupItem = groupData.get(groupPosition);
			String groupId = groupItem.getGroupId();
			String groupName = groupItem.getGroupName();

			Log.i("group名字", "group名字 = " + groupName);

			// The very first click just expands. A later click on a different group collapses the
			// previous one first, and a repeat click on the same group toggles it, so clicks
			// through this listener keep one group open at a time.
			if (lastClick == -1) {
				mGroupExpLv.expandGroup(groupPosition);
			}

			if (lastClick != -1 && lastClick != groupPosition) {
				mGroupExpLv.collapseGroup(lastClick);
				mGroupExpLv.expandGroup(groupPosition);
			} else if (lastClick == groupPosition) {
				if (mGroupExpLv.isGroupExpanded(groupPosition)) {
					mGroupExpLv.collapseGroup(groupPosition);
				} else if (!mGroupExpLv.isGroupExpanded(groupPosition)) {
					mGroupExpLv.expandGroup(groupPosition);
				}
			}
			lastClick = groupPosition;

			if (parent.isGroupExpanded(groupPosition)) {
				Log.i("组：" + groupName, "打开");

				// Only the opened group gets children, and each number has "-" removed before the
				// name lookup. The "未分组" entry is skipped here, so its numList stays empty and it
				// opens with no children.
				childData.clear();
				List<String> numList = new ArrayList<String>();
				if (!groupItem.getGroupName().equals("未分组")) {
					List<String> contactIds = Constact.getContactsByGroupId(
							getActivity(), Integer.valueOf(groupId));
					for (int i = 0; i < contactIds.size(); i++) {
						List<ContactListViewEntity> contactInfo = Constact
								.ReadOne(contactIds.get(i), getActivity());
						for (int j = 0; j < contactInfo.size(); j++) {
							if (contactInfo.get(j).getType().equals("1")) {
								numList.add(contactInfo.get(j).getNumber()
										.replace("-", ""));
							}
						}
					}
				}

				List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
				for (int i = 0; i < numList.size(); i++) {
					ContactListViewEntity childItem = new ContactListViewEntity();
					String contactName = getContactNameByPhoneNumber(numList
							.get(i).toString());
					childItem.setName(contactName);
					// firstName keeps the tail of the name. If getBytes in the default charset
					// gives one byte per char, as ASCII does, the last two chars are kept, so
					// "Alice" gives "ce". Otherwise only the last char is kept, so a
					// three-character Chinese name gives its final character. A null or one-char
					// name is stored unchanged.
					if (contactName != null && contactName.length() >= 2) {
						byte[] bytes = contactName.getBytes();
						int unicodeLength = bytes.length;
						if (unicodeLength == contactName.length()) {
							// 英文名
							childItem.setFirstName(contactName.substring(
									contactName.length() - 2,
									contactName.length()));

						} else {
							// 中文名
							String firstName = contactName.substring(
									contactName.length() - 1,
									contactName.length());
							childItem.setFirstName(firstName);
						}
					} else {
						childItem.setFirstName(contactName);
					}
					childItem.setNumberType("手机号码");
					childItem.setNumber(numList.get(i));
					list.add(childItem);
				}
				// childData holds one list per group, with the opened group's children at its
				// position.
				for (int i = 0; i < groupData.size(); i++) {
					childData.add(i == groupPosition ? list : new ArrayList<ContactListViewEntity>());
				}

				Log.i("该组", "所有号码 = " + numList);

				// Tells the adapter to redraw after childData has been rebuilt for the opened
				// group.
				mExplvAdapter.notifyDataSetChanged();
				return true;
			} else {
				Log.i("组：" + groupName, "关闭");
				return true;
			}
		}

	}

}
