/*
 * Shows the care tasks, those whose RenWuLeiXing is 关怀, grouped by trimmed task title, with one
 * entry in the adapter's list per group. When the intent carries a contact id and number, each
 * group keeps only tasks aimed at everyone or at that contact. initData reloads the list on
 * create, after the add dialog returns a non-empty call extra, and on each resume that follows a
 * pause.
 */
package com.v28.activity.fragment.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.v2.activity.CommonDialogActivity;
import com.v28.activity.fragment.customcare.adapter.CustomCareAdapter;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.activity.fragment.customcare.utils.MonthComparator;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CustomCareNewActivity extends Activity implements View.OnClickListener {

	private ListView lv_custom_care;
	private TextView tv_add_care;
	private TextView tv_coefficient_title;
	private TextView tv_notify;

	private boolean hasClick = false;
	/**
	 * Set in onPause so onResume reloads only after a pause, not on the first resume that follows
	 * onCreate's own load.
	 */
	private boolean hasPause = false;
	private String contactId = "";
	private String contactNum = "";

	private CustomCareAdapter customCareAdapter;
	private DuanXinFaSongRenWuDao renWuDao;
	private List<ArrayList<DuanXinFaSongRenWu>> list = new ArrayList<ArrayList<DuanXinFaSongRenWu>>();
	private CareDao careDao = null;
	public static Map<String, String> titleMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_care_new);

		if (careDao == null) {
			careDao = new CareDao(getApplication());
		}
		renWuDao = new DuanXinFaSongRenWuDao(getApplication());

		initViews();
		initData();
	}

	/*********** 初始化页面控件 ***********/
	public void initViews() {
		tv_notify = (TextView) findViewById(R.id.tv_notify);

		tv_add_care = (TextView) findViewById(R.id.tv_add_care);
		tv_add_care.setOnClickListener(this);

		tv_coefficient_title = (TextView) findViewById(R.id.tv_coefficient_title);
		tv_coefficient_title.setOnClickListener(this);

		lv_custom_care = (ListView) findViewById(R.id.lv_custom_care);
	}

	/*********** 初始化数据 ***********/
	public void initData() {
		contactId = getIntent().getStringExtra("id");
		// A null or empty id means no contact filter, and the contact number is then not read.
		if (contactId == null || contactId.equals("")) {
			contactId = "";
			contactNum = "";
		} else
			contactNum = getIntent().getStringExtra("contactNum");

		list = getCareList(renWuDao.genJuZiDuanBianLi("RenWuLeiXing", "关怀"));
		customCareAdapter = new CustomCareAdapter(list, getApplication(),
				contactId, contactNum);
		lv_custom_care.setAdapter(customCareAdapter);

		// With no groups, the tv_notify message is shown in place of the list.
		if (list != null && list.size() != 0) {
			lv_custom_care.setVisibility(View.VISIBLE);
			tv_notify.setVisibility(View.GONE);
		} else {
			lv_custom_care.setVisibility(View.GONE);
			tv_notify.setVisibility(View.VISIBLE);
		}
	}

	/*********** 按任务标题分组关怀任务 ***********/
	public List<ArrayList<DuanXinFaSongRenWu>> getCareList(
			List<DuanXinFaSongRenWu> linkList) {
		List<ArrayList<DuanXinFaSongRenWu>> list = new ArrayList<ArrayList<DuanXinFaSongRenWu>>();
		Map<String, ArrayList<DuanXinFaSongRenWu>> map = new HashMap<String, ArrayList<DuanXinFaSongRenWu>>();
		// Tasks are keyed by trimmed title, so titles differing only in surrounding spaces share
		// one group.
		for (DuanXinFaSongRenWu l : linkList) {
			if (map.containsKey(l.getRenWuBiaoTi().trim())) {
				ArrayList<DuanXinFaSongRenWu> ls = map.get(l.getRenWuBiaoTi()
						.trim());
				ls.add(l);
				map.remove(map.get(l.getRenWuBiaoTi().trim()));
				map.put(l.getRenWuBiaoTi().trim(), ls);
			} else {
				ArrayList<DuanXinFaSongRenWu> lt = new ArrayList<DuanXinFaSongRenWu>();
				lt.add(l);
				map.put(l.getRenWuBiaoTi().trim(), lt);
			}
		}
		// Groups come out in HashMap iteration order, which is unspecified, so row order is not
		// tied to load order.
		Set<Entry<String, ArrayList<DuanXinFaSongRenWu>>> i = map.entrySet();
		for (Iterator<Entry<String, ArrayList<DuanXinFaSongRenWu>>> it = i
				.iterator(); it.hasNext();) {
			ArrayList<DuanXinFaSongRenWu> lm = it.next().getValue();
			Collections.sort(lm, new MonthComparator());
			// With a contact filter, a task is kept when it has no target contact or when both its
			// target id and phone number match; a group with targets empty, 5 and 7 keeps two
			// tasks for contact 5 with a matching number.
			if (contactId != null && !contactId.equals("")) {
				ArrayList<DuanXinFaSongRenWu> man = new ArrayList<DuanXinFaSongRenWu>();
				for (DuanXinFaSongRenWu l : lm) {
					if (l.getMuBiaoLianXiRen() == null
							|| l.getMuBiaoLianXiRen().equals(""))
						man.add(l);
					else if (l.getMuBiaoLianXiRen().equals(contactId)
							&& l.getMuBiaoShouJiHaoMa().equals(contactNum))
						man.add(l);
				}
				// Groups emptied by the filter are dropped so no blank rows appear.
				if (man != null && man.size() > 0)
					list.add(man);
			} else
				list.add(lm);
		}
		return list;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_add_care:
			// hasClick blocks a second dialog until the dialog returns.
			if (!hasClick) {
				hasClick = true;
				Intent dialogAct = new Intent(getApplication(),
						CommonDialogActivity.class);
				// Request code 1; the result is handled in onActivityResult.
				dialogAct.putExtra("type", "careName");
				startActivityForResult(dialogAct, 1);
			}
			break;
		case R.id.tv_coefficient_title:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The guard is cleared on any return, including a cancelled dialog, so the add button
		// works again.
		hasClick = false;
		if (data != null) {
			String typeName = data.getExtras().getString("call");
			// Only a non-empty call extra triggers a reload.
			if (typeName == null || typeName.equals(""))
				return;
			else {
				initData();
			}
		}
	}

	/**
	 * 手机执行onPause
	 */
	@Override
	public void onPause() {
		hasPause = true;
		super.onPause();
	}

	/**
	 * 手机执行onResume
	 */
	@Override
	public void onResume() {
		if (hasPause) {
			hasPause = false;
			initData();
		}
		super.onResume();
	}

}
