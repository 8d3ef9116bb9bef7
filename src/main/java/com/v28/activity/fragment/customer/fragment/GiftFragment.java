/*
 * Lists the gifts recorded for one contact and opens PresentHome to add more. A gift is a task of
 * type "资讯赠阅" whose target contact and number both match the host intent's extras, and the title
 * shows how many there are. initData runs on creation and again on the first onResume after a
 * pause, so gifts added from PresentHome appear on return.
 */
package com.v28.activity.fragment.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.v28.activity.fragment.customer.adapter.GiftAdapter;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.present.PresentHome;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends Fragment implements View.OnClickListener {

	private TextView tv_add_holiday_care;// 添加新的礼物

	private ListView lv_gift;// 礼物列表

	private GiftAdapter giftAdapter;

	private TextView tv_title;

	private View view;
	private List<DuanXinFaSongRenWu> list = new ArrayList<DuanXinFaSongRenWu>();// 礼物全部数据

	private String contactId = "";
	private String contactNum = "";

	private boolean hasPause = false;

	private String pageName = "GiftFragment";// 当前页面名称
	private ShiJianCaiJi eventLog = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	public static GiftFragment newInstance() {
		GiftFragment f = new GiftFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_gift, container, false);
		dao = new ShiJianCaiJiDao(getActivity());
		eventLog.setPageName(pageName);
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		lv_gift = (ListView) view.findViewById(R.id.lv_gift);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_add_holiday_care = (TextView) view
				.findViewById(R.id.tv_add_holiday_care);
		tv_add_holiday_care.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_add_holiday_care:

			eventLog.setEventName("to PresentHome");
			dao.insert(eventLog);
			// The extras are read again from the intent here and passed unchanged to PresentHome.
			String id = getActivity().getIntent().getStringExtra("id");
			String contactNum = getActivity().getIntent().getStringExtra(
					"contactNum");

			Intent gift = new Intent(getActivity(), PresentHome.class);
			gift.putExtra("id", id);
			gift.putExtra("contactNum", contactNum);
			startActivity(gift);
			break;
		}

	}

	@Override
	public void onPause() {
		hasPause = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		if (hasPause) {
			// initData runs before the flag is cleared; initData does not read hasPause, so the
			// order has no effect here.
			initData();
			hasPause = false;
		}
		super.onResume();
	}

	public void initData() {
		if (list != null && list.size() > 0) {
			list.clear();
		}

		contactId = getActivity().getIntent().getStringExtra("id");
		contactNum = getActivity().getIntent().getStringExtra("contactNum");

		// Loads every task whose RenWuLeiXing is "资讯赠阅", then keeps those matching both the id and
		// the number exactly, spaces included.
		List<DuanXinFaSongRenWu> lt = new DuanXinFaSongRenWuDao(getActivity())
				.genJuZiDuanBianLi("RenWuLeiXing", "资讯赠阅");
		for (DuanXinFaSongRenWu d : lt) {
			if (d.getMuBiaoLianXiRen().equals(contactId)
					&& d.getMuBiaoShouJiHaoMa().equals(contactNum)) {
				list.add(d);
			}
		}
		// Two matches, for example, show "已赠送2个礼物"; the adapter is rebuilt on each load from the
		// refilled list.
		tv_title.setText("已赠送" + list.size() + "个礼物");
		giftAdapter = new GiftAdapter(list, getActivity());
		lv_gift.setAdapter(giftAdapter);
	}
}
