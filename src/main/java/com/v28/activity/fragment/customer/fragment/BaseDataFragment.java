/*
 * Shows one contact's basic profile: name, form of address, group, extra keyword rows and a phone
 * list. onCreateView creates the event-log DAO and binds widgets in initView before initData fills
 * them, so initData needs those widgets already found. The data come from the host intent's "id"
 * extra, from DB_Constant queries and from the static lists in MyContactActivity. The first
 * onResume after a pause reloads everything. The edit button opens ContactInfoFragment for the
 * first matched contact entry.
 */
package com.v28.activity.fragment.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import client.Linkman;

import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.activity.fragment.customer.adapter.BaseDataCareAdapter;
import com.v28.activity.fragment.customer.adapter.BaseDataPhoneAdapter;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

import shareactivity.ContactInfoFragment;

public class BaseDataFragment extends Fragment implements View.OnClickListener {

	private TextView tv_edit_button;
	private TextView tv_costomer_name;// 联系人姓名

	private TextView tv_costomer_nick;// 联系人称呼

	private TextView tv_costomer_group;// 联系人分组

	private TextView tv_festival_title;// 节日计划

	private LinearLayout id_more_layout;// 显示的信息
	private LayoutInflater inflater;

	private ListView lv_phone;// 电话列表

	private List<Linkman> list = new ArrayList<Linkman>();// "联系人称呼"的数据

	private List<ContactListViewEntity> linkman = new ArrayList<ContactListViewEntity>();// 该联系人的数据

	private BaseDataCareAdapter baseDataCareAdapter;// 关怀集合

	private BaseDataPhoneAdapter baseDataPhoneAdapter;// 电话集合

	private CareDao careDao = null;

	private String contactId = "";

	private String groupName = "";

	/**
	 * Set in onPause and cleared in onResume, so the first onResume after creation does not load a
	 * second time; only a return from pause reloads.
	 */
	private boolean hasPause = false;

	private List<Linkman> vectorpeList = new ArrayList<Linkman>();

	private String pageName = "BaseDataFragment";// 当前页面名称
	/**
	 * One log object is reused: the page name is set once, and each click overwrites the event
	 * name before the object is inserted.
	 */
	private ShiJianCaiJi eventLog = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	public static BaseDataFragment newInstance() {
		BaseDataFragment f = new BaseDataFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_base_data, container,
				false);
		dao = new ShiJianCaiJiDao(getActivity());
		eventLog.setPageName(pageName);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onPause() {
		hasPause = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		if (hasPause) {
			hasPause = false;
			initData();
		}
		super.onResume();
	}

	/**
	 * 处理子listview显示不全问题
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			BaseAdapter listAdapter) {
		// The adapter argument is ignored and replaced by the list's own adapter, so the height
		// always follows what the list actually shows.
		listAdapter = (BaseAdapter) listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built without a recycled view and measured with no size limit, so its
			// natural height is added.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is the row sum plus one divider between each pair of rows: three 60px rows
		// with 2px dividers give 180 + 2*2 = 184. Math.max keeps an empty list at height 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Called from onCreateView and again from onResume after a pause, so every list is cleared or
	 * replaced and the keyword rows are removed before the data are refilled.
	 */
	public void initData() {
		careDao = new CareDao(getActivity());
		vectorpeList.clear();

		if (!hasPause) {
			// onResume clears hasPause before calling here, so the id is read from the intent on
			// resume as well as on creation.
			contactId = getActivity().getIntent().getStringExtra("id");
		}
		vectorpeList = DB_Constant.getInstance(getActivity()).getdatas(
				contactId);// 取得该联系人的常用关键字
		id_more_layout.removeAllViews();

		if (linkman != null && linkman.size() > 0) {
			linkman.clear();
		}
		if (list != null && list.size() > 0) {
			list.clear();
		}
		// Every shared contact entry with this id is collected; the phone adapter shows them all,
		// and the first one supplies the displayed name.
		for (ContactListViewEntity c : MyContactActivity.allList) {
			if (contactId != null && contactId.equals(c.getContactId())) {
				linkman.add(c);
			}
		}
		// 查询该联系人所在的分组
		for (List<ContactListViewEntity> ce : MyContactActivity.list) {
			// The flag lets the outer loop stop as well, so the group shown is the first one found
			// that contains the contact.
			boolean result = false;
			for (ContactListViewEntity c : ce) {
				if (contactId.equals(c.getContactId())) {
					groupName = c.getGroupName();
					result = true;
					break;
				}
			}
			if (result) {
				break;
			}
		}

		for (int i = 0; i < vectorpeList.size(); i++) {
			// A row is added only for entries with a non-empty num4 and a num5 of "1"; it shows
			// num6 as the title and num4 as both the text and the editable content.
			if (vectorpeList.get(i).getnum4().equals("")) {

			} else {
				if (vectorpeList.get(i).getnum5().equals("1")) {
					View view = inflater.inflate(
							R.layout.custom_constant_more, null);
					id_more_layout.addView(view);
					TextView oneview_title = (TextView) view
							.findViewById(R.id.oneview_title);
					oneview_title.setText(vectorpeList.get(i).getnum6());
					TextView textView = (TextView) view
							.findViewById(R.id.oneview_text);
					textView.setText(vectorpeList.get(i).getnum4());
					EditText editText = (EditText) view
							.findViewById(R.id.oneview_content);
					editText.setText(vectorpeList.get(i).getnum4());
				}
			}
		}

		// 收集包含该联系人的数据
		List<Linkman> list3 = DB_Constant.getInstance(getActivity())
				.getAllTypeData3();
		for (Linkman l : list3) {
			if (l.getnum1() != null && l.getnum1().length() > 0) {
				// num1 holds a comma-separated id list, and an entry is added once for each
				// matching token, so "5,8,5" with id "5" adds it twice.
				String[] d = l.getnum1().split(",");
				for (int i = 0; i < d.length; i++) {
					if (d[i].equals(contactId)) {
						list.add(l);
					}
				}
			}
		}

		// 显示联系人的称呼
		List<Linkman> nicklist = DB_Constant.getInstance(getActivity())
				.getAlldata4nick(contactId, "3");
		// Only the first entry's num2 is shown; with no entries a placeholder text is shown
		// instead.
		if (nicklist.size() > 0) {
			String call = nicklist.get(0).getnum2();
			tv_costomer_nick.setText(call);

		} else {
			tv_costomer_nick.setText("暂无信息");
		}

		if (linkman.size() > 0) {
			// Writes to a static view of CustomerCareActivity, so that activity's title view must
			// already exist.
			CustomerCareActivity.iv_main_left.setText(linkman.get(0).getName());
			tv_costomer_name.setText(linkman.get(0).getName());
			if (groupName != null && !groupName.equals("")) {
				tv_costomer_group.setText(groupName);
			} else {
				tv_costomer_group.setText("未分组");
			}

		}

		baseDataPhoneAdapter = new BaseDataPhoneAdapter(linkman, getActivity());
		lv_phone.setAdapter(baseDataPhoneAdapter);
		// The adapter must be set before this call, because the helper reads it back from the
		// list.
		setListViewHeightBasedOnChildren(lv_phone, baseDataPhoneAdapter);

	}

	public void initView(View view) {
		tv_edit_button = (TextView) view.findViewById(R.id.tv_edit_button);
		tv_edit_button.setOnClickListener(this);
		tv_costomer_name = (TextView) view.findViewById(R.id.tv_costomer_name);
		tv_costomer_nick = (TextView) view.findViewById(R.id.tv_costomer_nick);
		tv_costomer_group = (TextView) view
				.findViewById(R.id.tv_costomer_group);
		tv_festival_title = (TextView) view
				.findViewById(R.id.tv_festival_title);
		id_more_layout = (LinearLayout) view.findViewById(R.id.id_more_layout);
		lv_phone = (ListView) view.findViewById(R.id.lv_phone);
		// This inflater, not the one passed to onCreateView, builds the keyword rows in initData.
		inflater = LayoutInflater.from(getActivity());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击编辑按钮
		case R.id.tv_edit_button:
			// The click is logged before the empty check, so it is recorded even when no screen
			// opens.
			eventLog.setEventName("click edit");
			dao.insert(eventLog);
			if (linkman.isEmpty()) {
				break;
			}
			Config.constant_edit_add = "1";
			Intent edit = new Intent(getActivity(), ContactInfoFragment.class);
			// linkman.get(0) is safe here because an empty list returns above.
			edit.putExtra("name", linkman.get(0).getName());
			edit.putExtra("rawcontactId", linkman.get(0).getDbId());
			edit.putExtra("id", linkman.get(0).getContactId());
			edit.putExtra("notic", "-1");
			startActivity(edit);
			break;
		}

	}

}
