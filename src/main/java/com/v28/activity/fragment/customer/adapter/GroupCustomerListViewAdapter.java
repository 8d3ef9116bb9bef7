/*
 * Feeds an expandable list in which each group row is a contact group and each child row is one
 * contact, using data copied from the static MyContactActivity.group and MyContactActivity.list.
 * The constructor and setL regroup each group's contacts so that same-named entries sit together.
 * refresh instead points the adapter at the static lists themselves, and getGroupView calls it
 * when result is true. Child rows read a stored nickname (record type "3") from DB_Constant, and
 * setNick and upnick edit it. Clicks launch SMS, dialer, care and contact-select screens or
 * forward to MyThreadInter.deleteContacts with an action code, and group checkboxes are kept in
 * line with MyCustomContactActivity.map.
 */
package com.v28.activity.fragment.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Linkman;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.activity.h.MyThreadInter;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator1;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.activity.fragment.customer.activity.MyCustomContactActivity;
import com.v28.activity.fragment.customer.fragment.TongXunLuFenZuFragment;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.sms.DuanXinFaSongActivity;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shareactivity.SelectContactActivity;

public class GroupCustomerListViewAdapter extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Group headers. Index i here must match index i in childs, because every handler looks up
	 * both lists with the same position.
	 */
	private List<GroupListEntity> groups = new ArrayList<GroupListEntity>();
	/**
	 * Child rows per group. The constructor or setL builds these as new lists holding the same
	 * entry objects as MyContactActivity.list; after refresh this is the static list itself.
	 */
	private List<List<ContactListViewEntity>> childs;
	private ActivityInterface inte;
	private MyThreadInter minte;
	/**
	 * Each of these holds only the most recently inflated header or row, since every getGroupView
	 * or getChildView call overwrites it.
	 */
	private LinearLayout parentLayout;
	private LinearLayout childLayout;
	private TextView tv_contact_name, tv_contact_tel, tv_mes;

	private TextView tv_phone, id_call_tv;
	private ContactDao contactDao;
	private boolean result = false;// 为 true 时在绘制组视图时刷新数据
	private boolean longClick = false;// 长按
	private String pageName = "MyGroupCustomerFragment";
	/**
	 * One event object is reused for every logged click. Its page name is set once in the
	 * constructor, and the event name is set before each insert.
	 */
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	/**
	 * MyContactActivity.group and list must already be filled, since both are read here. context
	 * is also used for screen launches, and the SMS and dial buttons cast it to Activity.
	 */
	public GroupCustomerListViewAdapter(Context context,
			ActivityInterface inte, MyThreadInter minte) {
		if (contactDao == null) {
			contactDao = new ContactDao(context);
		}
		dao = new ShiJianCaiJiDao(context);
		event.setPageName(pageName);
		groups = new ArrayList<GroupListEntity>();// 更新数据的地方
		groups.addAll(MyContactActivity.group);
		childs = new ArrayList<List<ContactListViewEntity>>();
		for (int i = 0; i < MyContactActivity.list.size(); i++) {
			List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
			Map<String, List<ContactListViewEntity>> m = new HashMap<String, List<ContactListViewEntity>>();
			Map<String, String> mm = new HashMap<String, String>();
			for (ContactListViewEntity c : MyContactActivity.list.get(i)) {
				// Contacts are bucketed by name so that same-named entries sit together. The first
				// entry of a name is always kept. A later entry with that name is dropped when
				// an entry of that name with the same number is already kept.
				if (m.containsKey(c.getName())) {
					if (!hasNumber(m.get(c.getName()), c.getNumber())) {
						mm.put(c.getNumber(), "");
						m.get(c.getName()).add(c);
					}
				} else {
					List<ContactListViewEntity> l = new ArrayList<ContactListViewEntity>();
					l.add(c);
					m.put(c.getName(), l);
				}
			}
			// The second pass emits each name's bucket once, at the position where that name first
			// appears, and orders buckets of two or more with PinyinComparator1. Example: A:1,
			// B:2, A:3, A:1 gives buckets A→[A:1, A:3] and B→[B:2], so the rows become A:1 and A:3
			// in comparator order, then B:2.
			Map<String, String> mmm = new HashMap<String, String>();
			for (ContactListViewEntity c : MyContactActivity.list.get(i)) {
				if (m.containsKey(c.getName())) {
					if (!mmm.containsKey(c.getName())) {
						mmm.put(c.getName(), "");
						if (m.get(c.getName()).size() > 1) {
							Collections.sort(m.get(c.getName()),
									new PinyinComparator1());
						}
						list.addAll(m.get(c.getName()));
					}
				} else {
					list.add(c);
				}
			}
			childs.add(list);
		}
		this.inte = inte;
		this.minte = minte;
		this.context = context;
	}

	/**
	 * Rebuilds groups and childs from MyContactActivity.group and list with the same name
	 * bucketing as the constructor, discarding any earlier result of refresh or setGroupList.
	 */
	public void setL(List<List<ContactListViewEntity>> lists) {
		groups = new ArrayList<GroupListEntity>();
		groups.addAll(MyContactActivity.group);
		childs = new ArrayList<List<ContactListViewEntity>>();
		for (int i = 0; i < MyContactActivity.list.size(); i++) {
			List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
			Map<String, List<ContactListViewEntity>> m = new HashMap<String, List<ContactListViewEntity>>();
			Map<String, String> mm = new HashMap<String, String>();
			for (ContactListViewEntity c : MyContactActivity.list.get(i)) {
				if (m.containsKey(c.getName())) {
					if (!hasNumber(m.get(c.getName()), c.getNumber())) {
						mm.put(c.getNumber(), "");
						m.get(c.getName()).add(c);
					}
				} else {
					List<ContactListViewEntity> l = new ArrayList<ContactListViewEntity>();
					l.add(c);
					m.put(c.getName(), l);
				}
			}
			Map<String, String> mmm = new HashMap<String, String>();
			for (ContactListViewEntity c : MyContactActivity.list.get(i)) {
				if (m.containsKey(c.getName())) {
					if (!mmm.containsKey(c.getName())) {
						mmm.put(c.getName(), "");
						if (m.get(c.getName()).size() > 1) {
							Collections.sort(m.get(c.getName()),
									new PinyinComparator1());
						}
						list.addAll(m.get(c.getName()));
					}
				} else {
					list.add(c);
				}
			}
			childs.add(list);
		}
	}

	private Dialog builder;

	/**
	 * Null-safe equality: a null number matches only an entry whose number is also null.
	 */
	private boolean hasNumber(List<ContactListViewEntity> l, String number) {
		for (ContactListViewEntity e : l) {
			if (number == null ? e.getNumber() == null : number.equals(e.getNumber())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces only the group headers and leaves childs as is, so the caller must keep both lists
	 * in the same order and length.
	 */
	public void setGroupList(List<GroupListEntity> groups) {
		this.groups = groups;
	}

	/**
	 * Callers must reset this to false after a long press, or short clicks on child rows stay
	 * ignored.
	 */
	public void setLongClick(boolean longClick) {
		this.longClick = longClick;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Joins the two positions as text, e.g. child 3 in group 5 gives "35". The result is only
		// stored as the row's tag.
		final String mapKey = String.valueOf(childPosition)
				+ String.valueOf(groupPosition);
		final int index = childPosition;
		int index1 = groupPosition;
		// A new row is inflated on every call and convertView is not used, so every listener below
		// is bound fresh for this position.
		childLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.item_tong_xun_lu_fen_zu, null);
		tv_contact_name = (TextView) childLayout
				.findViewById(R.id.tv_contact_name);
		tv_contact_tel = (TextView) childLayout
				.findViewById(R.id.tv_contact_tel);
		id_call_tv = (TextView) childLayout.findViewById(R.id.id_call_tv);
		tv_mes = (TextView) childLayout.findViewById(R.id.tv_mes);
		tv_phone = (TextView) childLayout.findViewById(R.id.tv_phone);
		// These tags carry the contact id, name and number to the row click handler, which reads
		// them back through findViewById instead of using the captured indexes.
		tv_contact_tel.setTag(childs.get(groupPosition).get(childPosition)
				.getContactId());
		id_call_tv.setTag(childs.get(groupPosition).get(childPosition)
				.getName());
		tv_contact_name.setTag(childs.get(groupPosition).get(childPosition)
				.getNumber());
		// A blank name is replaced by the number. The replacement is written both to this
		// adapter's entry and to the entry at the same indexes in MyContactActivity.list when
		// that is the same entry.
		if (childs.get(groupPosition).get(childPosition).getName() == null
				|| childs.get(groupPosition).get(childPosition).getName()
						.trim().equals("")) {
			childs.get(groupPosition)
					.get(childPosition)
					.setName(
							childs.get(groupPosition).get(childPosition)
									.getNumber());
			if (MyContactActivity.list.get(groupPosition).get(childPosition) == childs
					.get(groupPosition).get(childPosition)) {
				MyContactActivity.list
						.get(groupPosition)
						.get(childPosition)
						.setName(
								childs.get(groupPosition).get(childPosition)
										.getNumber());
			}
			id_call_tv.setTag(childs.get(groupPosition).get(childPosition)
					.getName());
		}
		// Looks up the stored nickname (record type "3") for this contact. The first record's num2
		// becomes the entry's call, and an empty result sets call to "".
		List<Linkman> linkman = DB_Constant
				.getInstance(context)
				.getAlldata4nick(
						childs.get(groupPosition).get(childPosition)
								.getContactId(), "3");
		if (linkman.size() > 0) {
			childs.get(groupPosition).get(childPosition)
					.setCall(linkman.get(0).getnum2());
		} else {
			childs.get(groupPosition).get(childPosition).setCall("");
		}
		if (childs.get(groupPosition).get(childPosition).getCall() != null
				&& !childs.get(groupPosition).get(childPosition).getCall()
						.equals("")) {
			id_call_tv.setVisibility(View.VISIBLE);
			if (childs.get(groupPosition).get(childPosition).getCall() != null
					&& !childs.get(groupPosition).get(childPosition).getCall()
							.equals("")) {
				String callString = childs.get(groupPosition)
						.get(childPosition).getCall();
				// Long text is cut to six characters plus an ellipsis, e.g. "abcdefgh" is shown as
				// "abcdef...". Strings of six characters or fewer are shown as is.
				if (callString.length() > 6) {
					callString = callString.substring(0, 6) + "...";
				}
				id_call_tv.setText(callString);
				id_call_tv.setTextColor(context.getResources().getColor(
						R.color.layout_title_bg));
			} else {
				id_call_tv.setTextColor(context.getResources().getColor(
						R.color.text_selected));
				String nameString = childs.get(groupPosition).get(childPosition).getName();
				if(nameString.length()>6 ){	
					nameString=nameString.substring(0,6)+"...";
				}
				id_call_tv.setText(nameString);
			}
		} else {
			// Without a nickname the name is shown instead, in the other colour and cut the same
			// way.
			id_call_tv.setTextColor(context.getResources().getColor(
					R.color.text_selected));
			String nameString = childs.get(groupPosition).get(childPosition).getName();
			if(nameString.length()>6 ){
					nameString=nameString.substring(0,6)+"...";
			}
			id_call_tv.setText(nameString);
		}

		// The name column falls back to the number when the name is blank, and it is cut to six
		// characters the same way.
		String nameStr = childs.get(groupPosition).get(childPosition).getName();
		if (nameStr == null || nameStr.trim().equals("")) {
			nameStr = childs.get(groupPosition).get(childPosition).getNumber();
		}
		if(nameStr.length()>6 ){
			nameStr=nameStr.substring(0,6)+"...";
		}
		tv_contact_name.setText(nameStr);

		
		tv_contact_tel.setText(childs.get(groupPosition).get(childPosition)
				.getNumber());
		tv_phone.setTag(childs.get(groupPosition).get(childPosition).getDbId());
		childLayout.setTag(mapKey);
		// The click handlers look up childs at click time with the captured positions, so after
		// refresh they reach whatever entry sits at those positions in the new list.
		id_call_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setNick(childs.get(index1).get(index));
			}
		});
		tv_mes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The static SMS recipient list is cleared first so the screen gets exactly this
				// one contact. It receives a copy holding only the id, name and number.
				DuanXinFaSongActivity.mList.clear();
				ContactListViewEntity contactListViewEntity = new ContactListViewEntity();
				contactListViewEntity.setContactId(childs.get(index1)
						.get(index).getContactId());
				contactListViewEntity.setName(childs.get(index1).get(index)
						.getName());
				contactListViewEntity.setNumber(childs.get(index1).get(index)
						.getNumber());
				DuanXinFaSongActivity.mList.add(contactListViewEntity);
				// context must be an Activity here, because it is cast before the screen is
				// started.
				Intent intent = new Intent(context,
						DuanXinFaSongActivity.class);
				((Activity) context).startActivity(intent);
			}
		});
		tv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:"
								+ childs.get(index1).get(index).getNumber()));
				((Activity) context).startActivity(intent);
			}
		});// 长点子项
		childLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClick = true;
				// Action code 4 marks a child long press. Returning false leaves the event
				// unconsumed, and the longClick flag set above is what stops the following click
				// handler from opening the care screen.
				minte.deleteContacts(
						childs.get(index1).get(index).getContactId(), groups
								.get(index1).getGroupId(), 4);
				return false;
			}
		});
		// 短点子项
		childLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (longClick == false) {
					event.setEventName("click group child list item");
					dao.insert(event);
					Intent intent = new Intent(context,
							CustomerCareActivity.class);
					// The extras come from the tags set when the row was drawn: id is the contact
					// id, name is the name (possibly filled from the number), and contactNum is
					// the number.
					intent.putExtra("id", v.findViewById(R.id.tv_contact_tel)
							.getTag().toString());
					intent.putExtra("name",
							v.findViewById(R.id.id_call_tv).getTag()
									.toString());
					intent.putExtra("contactNum", v
							.findViewById(R.id.tv_contact_name).getTag()
							.toString());
					context.startActivity(intent);
				}
			}
		});
		return childLayout;
	}

	/**
	 * Opens a dialog to edit the contact's nickname. It is prefilled with the stored nickname or,
	 * if there is none, the name with spaces removed, and the cursor is placed at the end. OK
	 * saves through upnick, and both buttons close the dialog.
	 */
	public void setNick(final ContactListViewEntity c) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_new_group, null);
		TextView dialogTitle = (TextView) view
				.findViewById(R.id.dialog_title_tv);
		TextView dialogMessage = (TextView) view
				.findViewById(R.id.dialog_message_tv);
		final EditText dialogEt = (EditText) view
				.findViewById(R.id.new_group_et);
		Button okButton = (Button) view.findViewById(R.id.ok_btn);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		dialogTitle.setText("称呼设置");
		dialogMessage.setVisibility(View.GONE);
		String call;
		List<Linkman> linkman = DB_Constant.getInstance(context)
				.getAlldata4nick(c.getContactId(), "3");
		if (linkman == null || linkman.size() == 0) {
			call = c.getName().replace(" ", "");
		} else {
			call = linkman.get(0).getnum2();
		}
		dialogEt.setText(call);
		dialogEt.setSelection(call.length());
		// The dialog is kept in the builder field so that the button handlers can dismiss it.
		builder = new Dialog(context, R.style.add_dialog);
		builder.setContentView(view);
		builder.show();
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = dialogEt.getText().toString();
				upnick(name, c);
				builder.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	/**
	 * Replaces the contact's nickname. The old type "3" record is always deleted first, and a new
	 * one is saved only when the text is not blank after removing spaces. So input of "  " deletes
	 * the nickname without saving a new one.
	 */
	private void upnick(String callString, ContactListViewEntity c) {
		try {
			DB_Constant.getInstance(context).deleteOnedata4(c.getContactId(),
					"3");
			if (!callString.replace(" ", "").equals("")) {
				Linkman nick = new Linkman(c.getContactId(), callString,
						c.getNumber(), "", "3", "", "",
						"", "", "", "", "",
						"", "", "", "");
				nick.setnum16(c.getContactId());
				DB_Constant.getInstance(context).savedata4(nick);
			}
			// The redraw makes getChildView read the nickname from the database again. If anything
			// above throws, the error is printed and the list is not redrawn.
			GroupCustomerListViewAdapter.this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares the static lists instead of copying them. This drops the name bucketing, and later
	 * changes made through either side are seen by both.
	 */
	public void refresh() {
		childs = MyContactActivity.list;
		groups = MyContactActivity.group;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		try {
			// A group position with no matching child list yields 0 instead of failing.
			size = childs.get(groupPosition).size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.group_parent_customer_item, null);
		final ImageView iv = (ImageView) parentLayout
				.findViewById(R.id.iv_img);// 勾选框
		TextView tv = (TextView) parentLayout.findViewById(R.id.tv_total);
		ImageView iv_right = (ImageView) parentLayout
				.findViewById(R.id.iv_right);
		LinearLayout ll_img = (LinearLayout) parentLayout
				.findViewById(R.id.ll_img);
		ImageView iv_tianJia = (ImageView) parentLayout
				.findViewById(R.id.iv_tianJia);
		ImageView iv_duan_xin = (ImageView) parentLayout
				.findViewById(R.id.iv_duan_xin);
		final int position = groupPosition;
		if (isExpanded) {
			iv_right.setBackgroundResource(R.drawable.v2_ic_arrow_down);
		} else {
			iv_right.setBackgroundResource(R.drawable.v2_ic_arrow_right);
		}
		// 设置分组名称和人数
		try {
			// The count is the number of distinct numbers from getListSize, which can be lower
			// than getChildrenCount. On any failure the count shows as 0.
			tv.setText(groups.get(groupPosition).getGroupName() + "(共"
					+ getListSize(childs.get(groupPosition)) + "人)");
		} catch (Exception e) {
			e.printStackTrace();
			tv.setText(groups.get(groupPosition).getGroupName() + "(共0人)");
		}

		if (groups.get(groupPosition).isHasSelect()) {
			iv.setBackgroundResource(R.drawable.chx_checked);
		} else {
			iv.setBackgroundResource(R.drawable.chx_normal);
		}
		// The ungrouped group (matched after removing spaces) and a nameless group get no
		// add-members button.
		if (groups.get(groupPosition).getGroupName() == null
				|| groups.get(groupPosition).getGroupName().replace(" ", "")
						.equals("未分组")) {
			iv_tianJia.setVisibility(View.GONE);
		}
		// The group position is stored as a tag so that the header click handlers can read it from
		// the view.
		iv_duan_xin.setTag(groupPosition);
		// This runs after the header text was set, so the refreshed lists show from the next draw
		// on.
		if (result) {// 刷新
			refresh();
		}
		iv_duan_xin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DuanXinFaSongActivity.mList.clear();
				// Every member of the group is copied into the SMS recipient list, duplicates
				// included.
				for (ContactListViewEntity ce : childs.get(position)) {
					ContactListViewEntity contactListViewEntity = new ContactListViewEntity();
					contactListViewEntity.setContactId(ce.getContactId());
					contactListViewEntity.setName(ce.getName());
					contactListViewEntity.setNumber(ce.getNumber());
					DuanXinFaSongActivity.mList.add(contactListViewEntity);
				}
				Intent intent = new Intent(context,
						DuanXinFaSongActivity.class);
				((Activity) context).startActivity(intent);
			}
		});
		// 点击组
		parentLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tag = v.findViewById(R.id.iv_duan_xin).getTag()
						.toString();
				// Code 3 marks a group click. The position is passed as text together with the
				// group name.
				minte.deleteContacts(tag, groups.get(Integer.parseInt(tag))
						.getGroupName(), 3);
			}
		});
		parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int tag = (Integer) v.findViewById(R.id.iv_duan_xin).getTag();
				// Code 2 marks a group long press and passes the group id and name. Returning
				// false leaves the event unconsumed.
				minte.deleteContacts(groups.get(tag).getGroupId(), groups
						.get(tag).getGroupName(), 2);
				return false;
			}
		});

		iv_tianJia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens contact selection for managing this group's members, passing its group id.
				Intent toManager = new Intent(context,
						SelectContactActivity.class);
				toManager.putExtra("operateType", "group_manager");
				toManager.putExtra("operateText", "6");
				toManager.putExtra("groupId", groups.get(position).getGroupId());
				context.startActivity(toManager);
			}
		});
		ll_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event.setEventName("click group list item");
				dao.insert(event);
				// These static fields on TongXunLuFenZuFragment record that a group was acted on
				// and which one it was.
				TongXunLuFenZuFragment.shiFoZhanKai = true;
				TongXunLuFenZuFragment.index = position;
				boolean rt;
				// Toggles the group's selection and checkbox image, then reports every member to
				// inte.setCount with the new state. Entries whose number and name are both null
				// are skipped.
				if (groups.get(position).isHasSelect()) {
					v.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_normal);
					groups.get(position).setHasSelect(false);
					rt = false;
				} else {
					v.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_checked);
					groups.get(position).setHasSelect(true);
					rt = true;
				}
				for (ContactListViewEntity c : childs.get(position)) {
					if (c.getNumber() == null && c.getName() == null) {
						continue;
					} else {
						inte.setCount(c, rt);
					}
				}
				// Recomputes every group's checkbox. A group is checked only if it is non-empty
				// and every member's number is a key in MyCustomContactActivity.map. The bound check
				// covers childs being longer than groups.
				for (int i = 0; i < childs.size(); i++) {
					int num = 0;
					for (int j = 0; j < childs.get(i).size(); j++) {
						if (MyCustomContactActivity.map.containsKey(childs.get(i)
								.get(j).getNumber())) {
							num++;
						}
					}
					// This overrides the toggle above: the final state depends on
					// MyCustomContactActivity.map after the setCount calls. For example, a group
					// of 3 with only 2 numbers in the map ends unchecked.
					if (num == childs.get(i).size() && num != 0) {
						if (i < groups.size()) {
							groups.get(i).setHasSelect(true);
						}
					} else {
						if (i < groups.size()) {
							groups.get(i).setHasSelect(false);
						}
					}
				}
				// Afterwards the adapter shares the static lists, as refresh describes.
				refresh();
			}
		});
		return parentLayout;
	}

	/**
	 * Counts distinct numbers, with null counted as one value. For example, numbers 1, 1, 2 give
	 * 2, and an empty list gives 0.
	 */
	public int getListSize(List<ContactListViewEntity> l) {
		Map<String, String> m = new HashMap<String, String>();
		for (ContactListViewEntity c : l) {
			if (!m.containsKey(c.getNumber())) {
				m.put(c.getNumber(), "");
			}
		}
		return m.size();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; rows handle taps through their own listeners.
		return false;
	}
}
