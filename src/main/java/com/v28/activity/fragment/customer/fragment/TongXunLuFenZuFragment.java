/*
 * Shows the device's contact groups as an expandable list built from static lists shared with
 * MyContactActivity (group, list, map), and lets the user create, rename or disband groups and
 * remove contacts from them through the Android contacts provider. Rendering runs through a
 * runnable posted 500 ms later on the handler, which calls setUpdate: with an empty member list it
 * starts ThreadForLoadData, otherwise it recomputes each group's selected flag and either rebuilds
 * the adapter via setData or pushes fresh lists into the existing one. Edits write to
 * ContactsContract, call ContactDao.updateContact, often clear the shared lists and schedule the
 * same runnable again. The adapter calls back into deleteContacts with an action code, and actions
 * that open another screen keep the id in a field for onActivityResult.
 */
package com.v28.activity.fragment.customer.fragment;

import activity.GroupManagerActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import client.Constact;

import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.activity.h.MyThreadInter;
import com.v2.common.ContactDao;
import com.v28.activity.fragment.customcare.activity.BirthdayDialog;
import com.v28.activity.fragment.customer.adapter.GroupCustomerListViewAdapter;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.GroupManagerLvEntity;
import common.ThreadForLoadData;

import data.DB_Constant;

import java.util.ArrayList;

import shareactivity.SelectContactActivity;

/***********************
 * 通讯录分组页面，对应的是群组人员
 *
 */
public class TongXunLuFenZuFragment extends Fragment implements MyThreadInter, View.OnClickListener {

	/**
	 * Page name stamped on every event record this fragment inserts.
	 */
	private String pageName = "MyGroupCustomerFragment";

	private View view;
	private GroupCustomerListViewAdapter groupAdapter;

	/**
	 * Set by newInstance and handed to each adapter built in setData; static, so the last created
	 * instance's interface wins.
	 */
	public static ActivityInterface INTE;

	/**
	 * Group position to select on the next setData; cleared after use so it applies once.
	 */
	public static Integer index = null;

	/**
	 * When true, the next setUpdate rebuilds views and adapter through setData instead of only
	 * refreshing the lists.
	 */
	public static boolean shiFoShuaXin = false;

	/**
	 * When true together with index, setData also expands that group once, then resets this flag.
	 */
	public static boolean shiFoZhanKai = false;

	/**
	 * One record reused for every event: only the event name changes before each insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	/**
	 * Created in onCreateView, so every click handler that inserts an event relies on the view
	 * having been created first.
	 */
	private ShiJianCaiJiDao dao = null;

	private TextView addGroupButton;

	private ExpandableListView listView3;

	/**
	 * Expansion flag per group position, toggled by action 3 of deleteContacts.
	 */
	private boolean[] expandedGroups=null;

	private TextView tv_add_group;
	private TextView tv_hello;
	public static TongXunLuFenZuFragment newInstance( ActivityInterface inte) {
		INTE=inte;
		TongXunLuFenZuFragment fragment = new TongXunLuFenZuFragment();
		return fragment;
	}

	/**
	 * Marks a group selected only when it has members and every member's number is a key in
	 * MyContactActivity.map. Example: 3 members with 2 in the map gives num 2, so false; all 3
	 * gives true; an empty group gives num 0 equal to size 0 but is set false.
	 */
	public void refreshData() {
		for (int i = 0; i < MyContactActivity.group.size(); i++) {
			int num = 0;
			// Stops when there are more group headers than member lists, so list.get(i) is never
			// read past its end.
			if (i == MyContactActivity.list.size()) {
				break;
			}
			for (int j = 0; j < MyContactActivity.list.get(i).size(); j++) {
				if (MyContactActivity.map.containsKey(MyContactActivity.list.get(i).get(j).getNumber())) {
					num+=1;
				}
			}
			if (num == MyContactActivity.list.get(i).size()) {
				if (MyContactActivity.list.get(i).size() == 1) {
					if (MyContactActivity.map.containsKey(MyContactActivity.list.get(i).get(0).getNumber())) {
						MyContactActivity.group.get(i).setHasSelect(true);
					}
				} else if (MyContactActivity.list.get(i).size() == 0) {
					MyContactActivity.group.get(i).setHasSelect(false);
				} else {
					MyContactActivity.group.get(i).setHasSelect(true);
				}
			} else {
				MyContactActivity.group.get(i).setHasSelect(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_add_group:
			eventRecord.setEventName("click group");
			dao.insert(eventRecord);
			intent = new Intent(getActivity(), GroupManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.id_add_group_btn:// 添加新分组按钮
			eventRecord.setEventName("分组管理添加分组");
			dao.insert(eventRecord);
			// read_group clears listData before filling it, so the list has to exist first; it is
			// loaded only once here.
			if (GroupManagerActivity.listData == null) {
				GroupManagerActivity.listData = new ArrayList<GroupManagerLvEntity>();
				read_group(getActivity());
			}
			showNewDialog(R.id.id_add_group_btn);
			break;
		}

	}

	/**
	 * Shared by both showNewDialog variants; the button listeners dismiss whichever dialog was
	 * shown last.
	 */
	private Dialog builder;

	@SuppressLint("NewApi")
	public void showNewDialog(int id) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_new_group, null);
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title_tv);
		TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message_tv);
		final EditText dialogEt = (EditText) view.findViewById(R.id.new_group_et);
		Button okButton = (Button) view.findViewById(R.id.ok_btn);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);

		switch (id) {
		case R.id.id_add_group_btn:
			dialogTitle.setText("新建分组");
			dialogMessage.setVisibility(View.GONE);
			dialogEt.setHint("请输入分组名称");
			builder = new Dialog(getActivity(), R.style.add_dialog);
			builder.setContentView(view);
			builder.show();

			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					eventRecord.setEventName("click okButton");
					dao.insert(eventRecord);
					String name = dialogEt.getText().toString();
					// Blank or whitespace-only names are rejected with a toast and the dialog
					// stays open.
					if (name == null || name.trim().equals("")) {
						Toast.makeText(getActivity(), "请输入组名", Toast.LENGTH_SHORT).show();
					} else {
						boolean b = false;
						for (GroupManagerLvEntity g : GroupManagerActivity.listData) {
							// The trimmed input is compared to existing titles, but new_group
							// receives the untrimmed name.
							if (dialogEt.getText().toString().trim().equals(g.getGroupName())) {
								b = true;
								break;
							}
						}
						if (b) {
							Toast.makeText(getActivity(), "该分组已存在，请重新输入!", Toast.LENGTH_SHORT).show();
						} else {
							new_group(name);
							builder.dismiss();
						}
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					eventRecord.setEventName("click cancelButton");
					dao.insert(eventRecord);
					builder.dismiss();
				}
			});
			break;

		}

	}

	/**
	 * Inserts a group row with only a title, reloads listData and the shared contact lists, then
	 * opens SelectContactActivity for the new group. The lookup matches the exact name; without a
	 * match the default entity's id is sent.
	 */
	private void new_group(String name) {
		ContentValues valuess = new ContentValues();
		valuess.put(ContactsContract.Groups.TITLE, name);
		getActivity().getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, valuess);
		read_group(getActivity());
		MyContactActivity.group.clear();
		MyContactActivity.list.clear();
		ContactDao.updateContact(getActivity());
		GroupManagerLvEntity ge = new GroupManagerLvEntity();
		for (GroupManagerLvEntity g : GroupManagerActivity.listData) {
			if (g.getGroupName().equals(name)) {
				ge = g;
				break;
			}
		}
		// Forces setUpdate to rebuild the list when this fragment refreshes after contacts are
		// chosen.
		shiFoShuaXin = true;
		Intent toManager = new Intent(getActivity(), SelectContactActivity.class);
		toManager.putExtra("operateType", "group_manager");
		toManager.putExtra("operateText", "6");
		toManager.putExtra("groupId", ge.getId());
		getActivity().startActivity(toManager);
	}

	/**
	 * Replaces GroupManagerActivity.listData with every row of the contacts Groups table, storing
	 * the title and the numeric _ID as a string. listData must not be null.
	 */
	public static void read_group(Context con) {
		GroupManagerActivity.listData.clear();
		Cursor cursor = con.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
			long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
			GroupManagerLvEntity item = new GroupManagerLvEntity();
			item.setGroupName(name);
			item.setId1(id + "");
			GroupManagerActivity.listData.add(item);
		}
		cursor.close();

	}

	public void setUpdate() {
		// An empty member list means the shared data was cleared or never loaded, so a background
		// load is started instead of drawing.
		if (MyContactActivity.list.size() == 0) {
			ThreadForLoadData load = new ThreadForLoadData(this, getActivity());
			load.execute();
		} else {
			refreshData();
			if ((groupAdapter == null) || (shiFoShuaXin)) {
				shiFoShuaXin = false;
				// setData replaces expandedGroups with a fresh array sized to the group count, so
				// e below is that array.
				setData();
				groupAdapter.setL(MyContactActivity.list);
				groupAdapter.setGroupList(MyContactActivity.group);
				boolean e[]=expandedGroups;
				// Copies the flags into an array of the current group count; e has that same
				// length after setData, so no index runs past either array.
				expandedGroups=new boolean[MyContactActivity.group.size()];
				for(int i=0;i<e.length;i++){
					expandedGroups[i]=e[i];
				}
				groupAdapter.notifyDataSetChanged();
			} else {
				groupAdapter.setL(MyContactActivity.list);
				groupAdapter.setGroupList(MyContactActivity.group);
				groupAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Handler with no message logic; it only serves to run runable_HB 500 ms later on the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};
	Runnable runable_HB = new Runnable() {
		@Override
		public void run() {
			// Exceptions from setUpdate are printed rather than crashing the posted task.
			try {
				setUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void refresh() {
		handler.postDelayed(runable_HB, 500);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_group, container, false);
		dao = new ShiJianCaiJiDao(getActivity());
		eventRecord.setPageName(pageName);
		// First render is deferred through the same delayed runnable used after every edit.
		handler.postDelayed(runable_HB, 500);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Result of the remove-from-group prompt opened by deleteContacts action 1; this.id holds
		// the id stored there, and an unparsable id is caught and printed.
		case 0:
			if (resultCode == getActivity().RESULT_OK) {
				try {
					DB_Constant.getInstance(getActivity()).testDelete(Long.parseLong(id), getActivity());
					ContactDao.updateContact(getActivity());
					// Clearing the list makes the next setUpdate reload data on the background
					// thread.
					MyContactActivity.list.clear();
					handler.postDelayed(runable_HB, 500);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Result of the group options dialog from action 2: code 1 renames to the returned name,
		// code 2 disbands; both lists are then cleared and reloaded whatever the code.
		case 1:
			if (resultCode == 1) {// 重命名
				rename_group(data.getStringExtra("name"), Long.parseLong(groupID));
			}
			if (resultCode == 2) {// 解散
				delete(Long.parseLong(groupID));
			}
			MyContactActivity.list.clear();
			MyContactActivity.group.clear();
			ContactDao.updateContact(getActivity());
			handler.postDelayed(runable_HB, 500);
			break;
		default:
			break;
		}

	}

	private void rename_group(String newName, long id) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id);
		ContentValues value = new ContentValues();
		value.put(ContactsContract.Groups.TITLE, newName);
		getActivity().getContentResolver().update(uri, value, null, null);
	}

	private void delete(long id) {
		// The caller_is_syncadapter parameter tells the contacts provider the caller is a sync
		// adapter, so the row is removed rather than only flagged deleted.
		getActivity().getContentResolver().delete(
				Uri.parse(ContactsContract.Groups.CONTENT_URI + "?caller_is_syncadapter=true"), ContactsContract.Groups._ID + "=" + id, null);
	}

	/**
	 * Binds the header views and, when member data exists, builds a new adapter, resets all
	 * expansion flags and applies any pending index selection; otherwise shows the placeholder
	 * text and hides the list.
	 */
	public void setData() {

		addGroupButton = (TextView) view.findViewById(R.id.id_add_group_btn);
		addGroupButton.setOnClickListener(this);
		listView3 = (ExpandableListView) view.findViewById(R.id.listView3);
		tv_add_group = (TextView) view.findViewById(R.id.tv_add_group);
		tv_add_group.setOnClickListener(this);
		tv_hello = (TextView) view.findViewById(R.id.tv_hello);
		tv_hello.setText("暂无群组选择");
		if (MyContactActivity.list.size() > 0) {
			expandedGroups=new boolean[MyContactActivity.group.size()];
			tv_hello.setVisibility(View.GONE);
			listView3.setVisibility(View.VISIBLE);
			groupAdapter = new GroupCustomerListViewAdapter(getActivity(), INTE,TongXunLuFenZuFragment.this);
			listView3.setAdapter(groupAdapter);
			if (index != null) {
				listView3.setSelectedGroup(index);
				if (shiFoZhanKai) {
					listView3.expandGroup(index);
					shiFoZhanKai = false;
				}
				index = null;
			}
			// A cache colour hint of 0 is transparent.
			listView3.setCacheColorHint(0);
		} else {
			tv_hello.setVisibility(View.VISIBLE);
			listView3.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// Returning to the screen leaves the adapter's long-press mode.
		if (groupAdapter != null) {
			groupAdapter.setLongClick(false);// 退出长按
		}
		super.onResume();
	}

	/**
	 * Ids kept between startActivityForResult and onActivityResult: id for request 0, groupID for
	 * request 1.
	 */
	private String id = "";
	private String groupID = "";

	@Override
	public void deleteContacts(String id, String name, int index) {
		if (index == 1) {
			this.id = id;
			CommonDialogActivity.listData.clear();
			CommonDialogActivity.listData.add("移出分组");
			String s = null;
			Intent dialogAct = new Intent(getActivity(), CommonDialogActivity.class);
			dialogAct.putExtra("type", "tongxunlu");
			dialogAct.putExtra("title", "请选择");
			dialogAct.putExtra("content", "移出分组");
			dialogAct.putExtra("name", name);
			dialogAct.putExtra("ID", s);
			dialogAct.putExtra("et_content", "");
			dialogAct.putExtra("show_bottom_layout", false);
			startActivityForResult(dialogAct, 0);
		}
		if (index == 2) {
			// The ungrouped entry has no options dialog.
			if (name.equals("未分组")) {
				return;
			}
			groupID = id;
			Intent intent = new Intent(getActivity(), BirthdayDialog.class);
			intent.putExtra("content", name);
			intent.putExtra("type", "contactsgroup");
			intent.putExtra("groupID", groupID);
			startActivityForResult(intent, 1);
		}
		if (index == 3) {
			if(expandedGroups!=null){
				// A position equal to the array length is past the last group and is ignored.
				if(Integer.parseInt(id)==expandedGroups.length){
					return;
				}
				if (expandedGroups[Integer.parseInt(id)] == true) {
					listView3.collapseGroup(Integer.parseInt(id));
					expandedGroups[Integer.parseInt(id)] = false;
				} else {
					listView3.expandGroup(Integer.parseInt(id));
					expandedGroups[Integer.parseInt(id)] = true;
				}
			}else{
				// Before setData has built the flags, the first toggle creates them and can only
				// expand.
				expandedGroups=new boolean[MyContactActivity.group.size()];
				listView3.expandGroup(Integer.parseInt(id));
				expandedGroups[Integer.parseInt(id)] = true;
			}
		}
		if (index == 4) {
			// A name of "0" skips the dialog.
			if (name.equals("0")) {
				return;
			}
			showNewDialog(name, id);
		}
	}

	@SuppressLint("NewApi")
	public void showNewDialog(final String name, final String id) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_new_group, null);
		TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title_tv);
		TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message_tv);
		final EditText dialogEt = (EditText) view.findViewById(R.id.new_group_et);
		dialogEt.setFocusable(false);
		dialogEt.setEnabled(false);
		Button okButton = (Button) view.findViewById(R.id.ok_btn);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		dialogTitle.setText("请选择");
		dialogMessage.setVisibility(View.GONE);
		dialogEt.setText("移出分组");
		builder = new Dialog(getActivity(), R.style.add_dialog);
		builder.setContentView(view);
		builder.show();
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventRecord.setEventName("联系人移出分组");
				dao.insert(eventRecord);
				Constact.remove_group(getActivity(), name, id);
				ContactDao.updateContact(getActivity());
				handler.postDelayed(runable_HB, 500);
				builder.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("取消移出分组");
				dao.insert(eventRecord);
				builder.dismiss();
			}
		});
	}
}
