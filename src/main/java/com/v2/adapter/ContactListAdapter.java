/*
 * Builds a contact list for a selection screen from the shared static MyContactActivity.allList.
 * It leaves out contacts already linked to the given Name through CareDao records and contacts
 * matched by check against the DuanXinFaSongRenWu records, and it groups contacts that share a
 * display name. getView draws each row with a letter header, nickname, search highlighting and a
 * checkbox whose state comes from the static MyContactActivity.map, keyed by phone number. A row
 * click opens CustomerCareActivity when the tag is "addCare", or otherwise toggles the selection
 * through ActivityInterface.setCount. selectOtherList inverts the whole selection.
 */
package com.v2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Linkman;
import client.Task;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.client.ContactListViewEntity;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator1;
import com.v2.fragment.MyContactFragment;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactListAdapter extends BaseAdapter {

	private Context context;
	private ActivityInterface inte;
	private LayoutInflater inflater;
	private List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
	private ContactDao c = null;
	/**
	 * Care records from CareDao as nested lists; num1 is compared with contact ids, num3 with the
	 * Name passed in, and num8 with phone numbers.
	 */
	private List<ArrayList<Linkman>> lm = new ArrayList<ArrayList<Linkman>>();
	private CareDao careDao = null;
	private String titleString = "";
	private String tagString = "";
	private String pageName = "MyContactFragment";
	/**
	 * DuanXinFaSongRenWu records loaded for Name; check matches contact numbers against their
	 * target numbers.
	 */
	private List<DuanXinFaSongRenWu> reWu;
	/**
	 * One reused event record: its page name is set once, and its event name is set on each click
	 * before it is inserted.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	/**
	 * Builds list in two passes over allList. Unless edit is "edit", contacts for which check
	 * returns true are skipped in both passes. Pass one groups contacts by name; pass two emits
	 * each group once, sorted with PinyinComparator1.
	 */
	public ContactListAdapter(Context con, ActivityInterface inte, String Name,
			String tag, String edit) {
		inflater = LayoutInflater.from(con);
		this.inte = inte;
		context = con;
		dao = new ShiJianCaiJiDao(context);

		eventRecord.setPageName(pageName);
		reWu = new DuanXinFaSongRenWuDao(context).genJuZiDuanBianLi(
				"RenWuBiaoTi", Name);
		if (this.c == null)
			this.c = new ContactDao(con);

		careDao = new CareDao(con);
		titleString = Name;
		lm = careDao.getCareList("", "");
		tagString = tag;

		// allList is static and shared; it is loaded from ContactDao only when empty, so a list
		// left by an earlier screen is reused as is.
		if (MyContactActivity.allList.size() == 0)
			MyContactActivity.allList = this.c.getAllContacts();

		// Contact ids (num1) of care records for this Name; pass two drops any contact whose id is
		// in this set.
		Map<String, String> mm1 = new HashMap<String, String>();
		for (List<Linkman> ll : lm) {
			for (Linkman l : ll) {
				if (!mm1.containsKey(l.getnum1()))
					if (l.getnum3().equals(Name))
						mm1.put(l.getnum1(), "");
			}
		}

		// m maps a name to its group, and mm holds every number already placed under any name.
		// Example: A/111, B/222, A/333, A/111 in allList gives A:[111,333] and B:[222], because
		// the second A/111 repeats a seen number.
		Map<String, List<ContactListViewEntity>> m = new HashMap<String, List<ContactListViewEntity>>();
		Map<String, String> mm = new HashMap<String, String>();

		for (ContactListViewEntity c : MyContactActivity.allList) {
			if (edit.equals("edit")) {

			} else {
				if (check(c.getContactId().trim(), c.getNumber().trim()))
					continue;
			}
			if (m.containsKey(c.getName())) {
				if (!mm.containsKey(c.getNumber())) {
					mm.put(c.getNumber(), "");
					m.get(c.getName()).add(c);
				}
			} else {
				List<ContactListViewEntity> l = new ArrayList<ContactListViewEntity>();
				m.put(c.getName(), l);
				// The first contact of a name records its number even when the care check below
				// keeps it out of the group.
				mm.put(c.getNumber(), "");

				// h becomes true when a care record for this Name has the same contact id (num1)
				// and number (num8), and then the contact is not added; this check runs only for a
				// name's first contact.
				boolean h = false;
				for (List<Linkman> lt : lm) {
					for (Linkman ll : lt) {
						if (ll.getnum1() != null
								&& !ll.getnum1().equals(""))
							if (ll.getnum1() != null
									&& ll.getnum1()
											.equals(c.getContactId()))
								if (ll.getnum8().equals(c.getNumber()))
									if (ll.getnum3().equals(Name)) {
										h = true;
										break;
									}
					}
					if (h)
						break;
				}

				if (!h)
					l.add(c);
			}
		}

		// mmm marks names already emitted, so each group is appended once, where its name first
		// occurs in allList; the output follows allList order, with same-name contacts pulled
		// together.
		Map<String, String> mmm = new HashMap<String, String>();
		for (ContactListViewEntity c : MyContactActivity.allList) {
			if (edit.equals("edit")) {

			} else {
				if (check(c.getContactId().trim(), c.getNumber().trim()))
					continue;
			}
			if (m.containsKey(c.getName())) {
				if (!mmm.containsKey(c.getName())) {
					mmm.put(c.getName(), "");
					if (m.get(c.getName()).size() > 1) {
						Collections.sort(m.get(c.getName()),
								new PinyinComparator1());
					}
					List<ContactListViewEntity> ce = new ArrayList<ContactListViewEntity>();
					for (ContactListViewEntity e : m.get(c.getName())) {
						if (!mm1.containsKey(e.getContactId()))
							ce.add(e);
					}
					list.addAll(ce);
				}
			} else {
				if (!mm1.containsKey(c.getContactId()))
					list.add(c);
			}
		}
	}

	/**
	 * Returns true when the contact's number appears among any record's targets. Spaces are
	 * removed on both sides, and the first test is a substring test: targets "138 0000,139 1111"
	 * with numer "1391111" become "1380000,1391111", which contains it. An empty record list or a
	 * null or empty ID gives false.
	 */
	public boolean check(String ID, String numer) {
		boolean result = false;
		if (reWu == null || reWu.size() == 0)
			return false;
		else if (ID != null && !ID.equals("")) {
			for (DuanXinFaSongRenWu d : reWu) {
				if (d.getMuBiaoShouJiHaoMa().replace(" ", "")
						.contains(numer.replace(" ", "")))
					return true;
				else {
					// Otherwise each comma-separated target is compared for equality with the
					// comma-separated parts of numer; a match sets result and ends the scan.
					boolean b = false;
					for (int j = 0; j < d.getMuBiaoShouJiHaoMa().split(",").length; j++) {

						for (int i = 0; i < ID.split(",").length; i++) {
							if (d.getMuBiaoShouJiHaoMa().split(",")[j]
									.replace(" ", "").equals(
											numer.split(",")[i].replace(
													" ", ""))) {
								result = true;
								b = true;
								break;
							}
						}
					}
					if (b)
						break;
				}
			}
		}
		return result;
	}

	/**
	 * Replaces the rows without notifying; notifyDataSetChanged must be called for the view to
	 * update.
	 */
	public void setList(List<ContactListViewEntity> list) {
		this.list = list;
	}

	public List<ContactListViewEntity> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView iv_item_left;
		private TextView tv_contact_name, tv_contact_tel, catalog,
				id_first_name_tv, id_call_tv;
		private LinearLayout ll_item_layout, ll_img;
		private TextView tv_num_type, tv_layout;
	}

	@SuppressLint({ "UseValueOf", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_list_item, null);
			holder.iv_item_left = (ImageView) convertView
					.findViewById(R.id.iv_item_left);
			holder.tv_contact_name = (TextView) convertView
					.findViewById(R.id.tv_contact_name);
			holder.tv_contact_tel = (TextView) convertView
					.findViewById(R.id.tv_contact_tel);
			holder.ll_item_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_layout);
			holder.id_first_name_tv = (TextView) convertView
					.findViewById(R.id.id_first_name_tv);
			holder.id_call_tv = (TextView) convertView
					.findViewById(R.id.id_call_tv);

			holder.catalog = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.tv_num_type = (TextView) convertView
					.findViewById(R.id.tv_num_type);
			holder.ll_img = (LinearLayout) convertView
					.findViewById(R.id.ll_img);

			holder.tv_layout = (TextView) convertView
					.findViewById(R.id.tv_layout);

			// addCare mode shows tv_layout in place of the checkbox area; setting it only on
			// inflation suffices because tagString is assigned only in the constructor.
			if (tagString != null && tagString.equals("addCare")) {
				holder.ll_img.setVisibility(View.GONE);
				holder.tv_layout.setVisibility(View.VISIBLE);
			} else {
				holder.tv_layout.setVisibility(View.GONE);
				holder.ll_img.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored on the number and name views so the click listener can find which
		// entity the tapped row holds.
		holder.tv_contact_tel.setTag(Integer.valueOf(position));
		// A blank name is replaced by the number in both list and allList, so later rebuilds from
		// allList see the same name.
		if (list.get(position).getName() == null
				|| list.get(position).getName().trim().equals("")) {
			int idx = MyContactActivity.allList.indexOf(list.get(position));
			if (idx >= 0)
				MyContactActivity.allList.get(idx).setName(
						list.get(position).getNumber());
			list.get(position).setName(list.get(position).getNumber());
		}

		// Nickname lookup by contact id with type "3". The first record's num2 is shown in
		// brackets, cut to six characters plus "...", while the full value is saved with setCall.
		List<Linkman> linkman = DB_Constant.getInstance(context).getAlldata4nick(
				list.get(position).getContactId(), "3");
		if (linkman.size() > 0) {
			if (linkman.get(0).getnum2() != null
					&& !linkman.get(0).getnum2().equals("")) {
				String callString = linkman.get(0).getnum2();
				if (callString.length() > 6) {
					callString = callString.substring(0, 6) + "...";
				}
				list.get(position).setCall(linkman.get(0).getnum2());
				holder.id_call_tv.setText("【" + callString + "】");
			}
		} else {
			holder.id_call_tv.setText("");
		}
		holder.tv_num_type.setText(list.get(position).getNumberType());

		// The checked state comes from the static map keyed by phone number, so every row with
		// that number shows as checked.
		if (MyContactActivity.map.containsKey(list.get(position).getNumber())) {
			holder.iv_item_left
					.setBackgroundResource(R.drawable.chx_checked);
		} else {
			holder.iv_item_left
					.setBackgroundResource(R.drawable.chx_normal);
		}
		// A letter header appears only on the first row whose sort key starts with this row's
		// character. If the key is missing, the section is -1, no row matches, and the header
		// stays hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);

			String ss = "";
			char[] cr = list.get(position).getSortKey().toCharArray();
			// The header text is the first character when it is A to Z, else "#".
			if (String.valueOf(cr[0]).matches("[A-Z]")) {
				ss = String.valueOf(cr[0]);
			} else
				ss = "#";
			holder.catalog.setText(ss);

		} else {
			holder.catalog.setVisibility(View.GONE);
		}

		holder.tv_contact_name.setTag(Integer.valueOf(position));
		String nameStr = list.get(position).getName();
		if (nameStr == null || nameStr.trim().equals("")) {
			nameStr = list.get(position).getNumber();
		}
		// The search text is read from the fragment's static field on each draw. A name containing
		// it is highlighted in full by Task.findTextColor; otherwise the name is cut to six
		// characters plus "...".
		String findtextString = MyContactFragment.mSearchEditText
				.getText().toString();
		if (!findtextString.equals("") && nameStr.contains(findtextString)) {
			Task.findTextColor(context, holder.tv_contact_name,
					nameStr, findtextString, true);
		} else {
			if (nameStr.length() > 6) {
				nameStr = nameStr.substring(0, 6) + "...";
			}
			holder.tv_contact_name.setText(nameStr);
		}

		holder.tv_contact_tel.setText(list.get(position).getNumber());
		if (!findtextString.equals("")
				&& list.get(position).getNumber().contains(findtextString)) {
			Task.findTextColor(context, holder.tv_contact_tel, list
					.get(position).getNumber(), findtextString, false);
		} else {
			holder.tv_contact_tel
					.setText(list.get(position).getNumber());
		}

		// The first-name label is hidden when the row above has the same contact id, so a contact
		// with several adjacent numbers shows it once.
		if (position != 0) {
			if (list.get(position).getContactId()
					.equals(list.get(position - 1).getContactId())) {
				holder.id_first_name_tv.setVisibility(View.GONE);
			} else {
				holder.id_first_name_tv.setVisibility(View.VISIBLE);
				holder.id_first_name_tv.setText(list.get(position)
						.getFirstName());
			}
		} else {
			holder.id_first_name_tv.setVisibility(View.VISIBLE);
			holder.id_first_name_tv.setText(list.get(position).getFirstName());
		}

		holder.ll_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each click is logged through ShiJianCaiJiDao before any other action.
				eventRecord.setEventName("list item click listener");
				dao.insert(eventRecord);

				if (tagString != null && tagString.equals("addCare")) {
					// In addCare mode the tapped row's contact id, name and number are passed to
					// CustomerCareActivity.
					Intent intent = new Intent(context,
							CustomerCareActivity.class);
					intent.putExtra(
							"id",
							list.get(
									(Integer) v.findViewById(
											R.id.tv_contact_tel)
											.getTag()).getContactId());
					intent.putExtra("name",
							list.get((Integer) v.findViewById(
									R.id.tv_contact_tel).getTag())
									.getName());
					intent.putExtra("contactNum",
							list.get((Integer) v.findViewById(
									R.id.tv_contact_tel).getTag())
									.getNumber());
					context.startActivity(intent);
				} else {
					// Otherwise the checkbox image flips at once, and rt tells setCount whether
					// the entity is now selected (true) or deselected (false). The map is not
					// changed here; notifyDataSetChanged redraws the rows from its current
					// contents.
					boolean rt = false;
					// 如果包含并且有选中的就会把选中移除
					if (MyContactActivity.map.containsKey(list.get(
							(Integer) v.findViewById(
									R.id.tv_contact_name).getTag())
							.getNumber())) {
						rt = false;
						v.findViewById(R.id.iv_item_left)
								.setBackgroundResource(
										R.drawable.chx_normal);
					} else {
						v.findViewById(R.id.iv_item_left)
								.setBackgroundResource(
										R.drawable.chx_checked);
						rt = true;
					}
					// 设置被选择联系人的总数
					inte.setCount(list.get((Integer) v.findViewById(
							R.id.tv_contact_name).getTag()), rt);
					ContactListAdapter.this.notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	/**
	 * Inverts the selection over the current rows. Rows whose number is in the map are removed
	 * from a copy, then the map is cleared and refilled with the rest. Example: rows 1, 2 and 3
	 * with 1 selected leave 2 and 3 selected and call setTotal(2). Selected numbers that are not
	 * among the rows are dropped.
	 */
	public void selectOtherList() {
		List<ContactListViewEntity> l = new ArrayList<ContactListViewEntity>();
		l.addAll(list);
		Iterator<ContactListViewEntity> it = l.iterator();

		while (it.hasNext()) {
			if (MyContactActivity.map.containsKey(it.next().getNumber()))
				it.remove();
		}

		MyContactActivity.map.clear();
		for (ContactListViewEntity c : l) {
			MyContactActivity.map.put(c.getNumber(), c);
		}
		inte.setTotal(MyContactActivity.map.size());
		ContactListAdapter.this.notifyDataSetChanged();
	}

	// 获取字母索引的位置
	public int getSectionForPosition(int position) {
		// Returns the sort key's first character code, not upper-cased, or -1 if the key is null
		// or empty.
		int i = -1;
		try {
			i = list.get(position).getSortKey()
					.charAt(0);
		} catch (Exception e) {
		}
		return i;
	}

	// 根据字母查找item位置
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased first sort-key character equals section;
		// a row with a missing key counts as '#'. Returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortKey();
			char firstChar = '#';
			try {
				firstChar = sortStr.toUpperCase().charAt(0);
			} catch (Exception e) {
			}
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}
