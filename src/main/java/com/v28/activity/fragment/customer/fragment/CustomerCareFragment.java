/*
 * Lists a contact's scheduled SMS care tasks in two groups, festival care and custom care, and
 * opens the screens that add or edit them. onCreateView creates the event-log and task DAOs and
 * binds widgets in initView. initData then reads the contact id and number from the host intent
 * and queries DuanXinFaSongRenWuDao once for each group. Each group gets a new adapter, a summary
 * count line and a list height fixed to its content. A tapped row opens its edit screen with the
 * row's fields as extras. The data reload on the first onResume after a pause.
 */
package com.v28.activity.fragment.customer.fragment;

import activity.KeepFestivalPlanSettingsActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.v2.activity.CommonDialogActivity;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.activity.fragment.customer.activity.KeepFestivalListActivity;
import com.v28.activity.fragment.customer.adapter.MyCustomerAdapter;
import com.v28.activity.fragment.customer.adapter.MyCustomerCareAdapter;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

public class CustomerCareFragment extends Fragment implements View.OnClickListener {
	// 节日
	private TextView tv_add_holiday_care;

	// 自定义关怀
	private TextView tv_add_custom_care;

	// 自定义关怀
	private TextView tv_care_dis;
	private ListView lv_mycustom_care;// 节日关怀集合
	private ListView lv_care_list;// 自定义关怀集合
	// 通知
	private TextView tv_notify;
	// 添加分组
	private TextView tv_add_group;

	private TextView tv_dis;

	// 自定义关怀的数据
	private List<DuanXinFaSongRenWu> list = new ArrayList<DuanXinFaSongRenWu>();

	// 节日关怀的数据
	private List<DuanXinFaSongRenWu> linkman = new ArrayList<DuanXinFaSongRenWu>();
	private MyCustomerAdapter myCustomerAdapter;
	private CareDao careDao = null;
	private MyCustomerCareAdapter myCustomerCareAdapter;
	private DuanXinFaSongRenWuDao renWuDao;
	/**
	 * Both values are read again from the host intent on every load; contactNum is kept with its
	 * spaces removed and is passed on by the add buttons.
	 */
	private String contactId = "";
	private String contactNum = "";

	/**
	 * Set in onPause and cleared in onResume, so data are reloaded only when returning from a
	 * pause and not on the first resume after creation.
	 */
	private boolean hasPause = false;

	private String pageName = "CustomerCareFragment";// 当前页面名称
	private ShiJianCaiJi eventLog = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	public static CustomerCareFragment newInstance() {
		CustomerCareFragment f = new CustomerCareFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mycustom_care,
				container, false);
		dao = new ShiJianCaiJiDao(getActivity());
		eventLog.setPageName(pageName);
		renWuDao = new DuanXinFaSongRenWuDao(getActivity());// 短信通知任务的数据库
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
		// The adapter argument is ignored; the list's own adapter is used, so it must be set
		// before this call.
		listAdapter = (BaseAdapter) listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The row heights are summed and one divider is added between each pair of rows: two 50px
		// rows with 1px dividers give 100 + 1 = 101, and an empty list gives 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@SuppressLint("NewApi")
	public void initData() {
		// The care DAO is created once and kept across reloads, while the task lists are rebuilt
		// each time.
		if (careDao == null) {
			careDao = new CareDao(getActivity());
		}
		if (list != null && list.size() > 0) {
			list.clear();
		}
		contactId = getActivity().getIntent().getStringExtra("id");
		contactNum = getActivity().getIntent().getStringExtra("contactNum");
		// Spaces are stripped, so "12 34" becomes "1234" before it is used in queries and extras.
		contactNum = contactNum.replace(" ", "");
		// Console output only; the getLinkManById query runs just to print its result size.
		System.out.println("llll____:" + contactId + "---" + contactNum + "---"
				+ careDao.getLinkManById(contactId, contactNum).size());

		if (linkman != null && linkman.size() > 0) {
			linkman.clear();
		}

		// Festival tasks are those of type "节日" for this contact; the field is replaced, and the
		// row click listener indexes into this same list.
		linkman = renWuDao.huoQuGeRenShuJu("节日", contactId);
		if (linkman != null && linkman.size() != 0) {
			// The hint shows the count, so three tasks give "已设置3个节日关怀…". It is hidden when the
			// query returns null or nothing.
			tv_dis.setVisibility(View.VISIBLE);
			tv_dis.setText("已设置" + linkman.size() + "个节日关怀，到时间会发短信内容给TA");
		} else {
			tv_dis.setVisibility(View.GONE);
		}

		myCustomerAdapter = new MyCustomerAdapter(linkman, getActivity());
		lv_mycustom_care.setAdapter(myCustomerAdapter);
		setListViewHeightBasedOnChildren(lv_mycustom_care, myCustomerAdapter);

		// Custom care tasks use type "关怀" and go through the same hint, adapter and height steps
		// as the festival tasks.
		list = renWuDao.huoQuGeRenShuJu("关怀", contactId);
		if (list != null && list.size() != 0) {
			tv_care_dis.setVisibility(View.VISIBLE);
			tv_care_dis.setText("已设置" + list.size() + "个自定义关怀，到时间会发短信内容给TA");
		} else {
			tv_care_dis.setVisibility(View.GONE);
		}

		myCustomerCareAdapter = new MyCustomerCareAdapter(list, getActivity());
		lv_care_list.setAdapter(myCustomerCareAdapter);
		setListViewHeightBasedOnChildren(lv_care_list, myCustomerCareAdapter);

	}

	public void initView(View view) {

		tv_add_holiday_care = (TextView) view
				.findViewById(R.id.tv_add_holiday_care);
		tv_add_holiday_care.setOnClickListener(this);
		tv_add_custom_care = (TextView) view
				.findViewById(R.id.tv_add_custom_care);
		tv_add_custom_care.setOnClickListener(this);
		tv_notify = (TextView) view.findViewById(R.id.tv_notify);
		tv_care_dis = (TextView) view.findViewById(R.id.tv_care_dis);
		tv_dis = (TextView) view.findViewById(R.id.tv_dis);
		// 节日
		lv_mycustom_care = (ListView) view.findViewById(R.id.lv_mycustom_care);
		lv_mycustom_care
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The row at the tapped position supplies the date, title, content, target
						// contact and number, time, signature and id, and the position itself goes
						// as the string "datanum".
						Intent intent = new Intent(getActivity(),
								KeepFestivalPlanSettingsActivity.class)
								.putExtra("data",
										linkman.get(arg2).getZhiDingFaSongRiQi())
								.putExtra("dataname",
										linkman.get(arg2).getRenWuBiaoTi())
								.putExtra(
										"content",
										linkman.get(arg2)
												.getDuanXinNeiRong()
												.replaceFirst("@联系人称呼，", ""))
								.putExtra("contactId",
										linkman.get(arg2).getMuBiaoLianXiRen())
								.putExtra("contactNum",
										linkman.get(arg2)
												.getMuBiaoShouJiHaoMa())
								.putExtra("datanum", arg2 + "")
								.putExtra("time",
										linkman.get(arg2)
												.getZhiDingFaSongShiJian())
								.putExtra("sign",
										linkman.get(arg2).getDuanXinQianMing())
								.putExtra(
										"nick",
										linkman.get(arg2).getDuanXinNeiRong()
												.contains("@联系人称呼，") + "")
								.putExtra("edit", "edit")
								.putExtra("id", linkman.get(arg2).getID());
						// The content extra drops the first "@联系人称呼，" marker, and "nick" records
						// as "true" or "false" whether the marker was there, so the settings
						// screen can rebuild both. Request code 0.
						startActivityForResult(intent, 0);
					}

				});

		// 自定义关怀
		lv_care_list = (ListView) view.findViewById(R.id.lv_care_list);
		lv_care_list
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The selected task is handed over through the static field
						// CareNewOrEditActivity.l before the screen starts. Request code 1.
						CareNewOrEditActivity.l = list.get(arg2);
						Intent edit = new Intent(getActivity(),
								CareNewOrEditActivity.class);
						edit.putExtra("titleString", list.get(arg2)
								.getRenWuBiaoTi());
						edit.putExtra("edit", "edit");
						edit.putExtra("isCare", "true");
						edit.putExtra("contactNum", list.get(arg2)
								.getMuBiaoShouJiHaoMa());
						edit.putExtra("id", list.get(arg2).getMuBiaoLianXiRen());
						startActivityForResult(edit, 1);
					}

				});
	}

	/**
	 * Asks for confirmation in a dialog built from important_notice_layout, with its confirm
	 * section made visible and the given title and text filled in.
	 */
	private void delCare(final String id, final String type, String titleString, String contentString) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.important_notice_layout, null);
		((LinearLayout) view.findViewById(R.id.confirm_del))
				.setVisibility(View.VISIBLE);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText(titleString);
		TextView contact = (TextView) view.findViewById(R.id.contact_text);
		contact.setText(contentString);
		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);

		final Dialog ad = new Dialog(getActivity(), R.style.add_dialog);

		ad.setContentView(view);
		ad.show();

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				eventLog.setEventName("click ok");
				dao.insert(eventLog);
				// 该联系人的Id
				DB_Constant.getInstance(getActivity()).delCare(id, type);
				ad.dismiss();
				// -1 is Activity.RESULT_OK, sent with the extra back=1; the host activity then
				// finishes, which closes this fragment too.
				getActivity()
						.setResult(-1, new Intent().putExtra("back", "1"));
				getActivity().finish();
			}
		});
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventLog.setEventName("click cancel");
				dao.insert(eventLog);
				// Cancel only logs the click and closes the dialog; nothing is deleted.
				ad.dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 节日关怀
		case R.id.tv_add_holiday_care:

			eventLog.setEventName("click add holiday");
			dao.insert(eventLog);
			Intent intent01 = new Intent(getActivity(),
					KeepFestivalListActivity.class);
			// Passes the number as read and space-stripped by initData, so initData must have run
			// first.
			intent01.putExtra("id", contactId);
			intent01.putExtra("contactNum", contactNum);
			startActivity(intent01);

			break;
		// 自定义关怀
		case R.id.tv_add_custom_care:

			eventLog.setEventName("click add custom care");
			dao.insert(eventLog);
			Intent dialogAct = new Intent(getActivity(),
					CommonDialogActivity.class);
			// The dialog screen is opened with type "careName" and the marker "myCustom", using
			// request code 1 as custom-care editing does.
			dialogAct.putExtra("type", "careName");
			dialogAct.putExtra("id", contactId);
			dialogAct.putExtra("contactNum", contactNum);
			dialogAct.putExtra("myCustom", "myCustom");
			startActivityForResult(dialogAct, 1);
			break;
		}
	}
}
