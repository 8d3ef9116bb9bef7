/*
 * Lists care SMS tasks grouped by task title, optionally limited to one contact named in the host
 * activity's intent. Data first loads through handler 500 ms after the view is made. It reloads on
 * every resume that follows a pause, and when the add-care dialog returns a non-empty "call"
 * extra. initData reads the contact, fetches care-type tasks and seeds one default task if there
 * are none. It then hands the result of getCareList to CustomCareAdapter. getCareList builds
 * groups keyed by title, sorts each with MonthComparator and filters them by contact.
 */
package com.v28.activity.fragment.customcare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.v2.activity.CommonDialogActivity;
import com.v28.activity.fragment.customcare.adapter.CustomCareAdapter;
import com.v28.activity.fragment.customcare.utils.MonthComparator;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomCareFragment extends Fragment implements View.OnClickListener {
	private ListView lv_custom_care;
	private TextView tv_notify, tv_add_care;
	/**
	 * Blocks a second dialog launch until onActivityResult resets it.
	 */
	private boolean hasClick = false;
	/**
	 * Lets onResume skip the first resume, which the delayed initial load already covers.
	 */
	private boolean hasPause = false;
	private DuanXinFaSongRenWuDao renWuDao;// 短信任务
	private List<ArrayList<DuanXinFaSongRenWu>> list = new ArrayList<ArrayList<DuanXinFaSongRenWu>>();// 关怀任务
	private CustomCareAdapter customCareAdapter;
	private String contactId = "";
	private String contactNum = "";
	public static Map<String, String> titleMap = new HashMap<String, String>();
	private String pageName = "CustomCareFragment";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	/**
	 * Any message here triggers initData. onDestroyView removes pending messages so the delayed
	 * load cannot run after the view is gone.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initData();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.activity_custom_care, container, false);
		dao = new ShiJianCaiJiDao(getActivity());
		renWuDao = new DuanXinFaSongRenWuDao(getActivity());
		eventRecord.setPageName(pageName);
		initViews(view);
		// 延时获取数据
		handler.sendMessageDelayed(new Message(), 500L);
		return view;
	}

	public void initViews(View view) {
		tv_notify = (TextView) view.findViewById(R.id.tv_notify);
		tv_add_care = (TextView) view.findViewById(R.id.tv_add_care);
		tv_add_care.setOnClickListener(this);

		lv_custom_care = (ListView) view.findViewById(R.id.lv_custom_care);
	}

	public void initData() {
		// Without an "id" extra both fields become "", which turns off per-contact filtering in
		// getCareList. With an id, contactNum may still be null if the intent lacks "contactNum".
		contactId = getActivity().getIntent().getStringExtra("id");
		if(contactId==null){
			contactNum = "";
			contactId = "";
		}else{
			contactNum = getActivity().getIntent().getStringExtra("contactNum");
		}
		
		// Re-reading after the insert lets the seeded task appear in the same pass.
		list = getCareList(renWuDao.genJuZiDuanBianLi("RenWuLeiXing", "关怀"));
		if (list == null || list.size() == 0) {
			// 关怀任务无则加入默认数据
			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu(
					"手机发送", "手机", "关怀", "", "生日关怀", "", "", "", "", "", true,
					"", "", "", "", "", "", "", "", false, "", "", false, "",
					"1", "");
			renWuDao.chaRuShuJu(duanXinFaSongRenWu);
			list = getCareList(renWuDao.genJuZiDuanBianLi("RenWuLeiXing", "关怀"));
			lv_custom_care.setVisibility(View.VISIBLE);
			tv_notify.setVisibility(View.GONE);
		} else {
			lv_custom_care.setVisibility(View.VISIBLE);
			tv_notify.setVisibility(View.GONE);
		}
		// A new adapter is built on every load instead of refreshing the old one.
		customCareAdapter = new CustomCareAdapter(list, getActivity(),contactId,contactNum);
		lv_custom_care.setAdapter(customCareAdapter);
	}

	// 根据标题筛选排列
	public List<ArrayList<DuanXinFaSongRenWu>> getCareList(
			List<DuanXinFaSongRenWu> linkList) {
		List<ArrayList<DuanXinFaSongRenWu>> list = new ArrayList<ArrayList<DuanXinFaSongRenWu>>();
		Map<String, ArrayList<DuanXinFaSongRenWu>> map = new HashMap<String, ArrayList<DuanXinFaSongRenWu>>();
		for (DuanXinFaSongRenWu link : linkList) {
			// The first task seen for a title always starts its group, even without a target
			// contact. Later tasks join only when they name a target contact.
			if (map.containsKey(link.getRenWuBiaoTi())) {
				ArrayList<DuanXinFaSongRenWu> group = map
						.get(link.getRenWuBiaoTi());
				if (link.getMuBiaoLianXiRen() != null
						&& !link.getMuBiaoLianXiRen().equals("")) {
					group.add(link);
				}
				map.remove(map.get(link.getRenWuBiaoTi()));
				map.put(link.getRenWuBiaoTi(), group);
			} else {
				// titleMap is static, so the care titles it collects stay across fragment
				// instances; the care detail drops a title once its last task is deleted.
				if (!titleMap.containsKey(link.getRenWuBiaoTi())) {
					titleMap.put(link.getRenWuBiaoTi(),
							link.getRenWuBiaoTi());
				}
				ArrayList<DuanXinFaSongRenWu> newGroup = new ArrayList<DuanXinFaSongRenWu>();
				newGroup.add(link);
				map.put(link.getRenWuBiaoTi(), newGroup);
			}
		}

		// Groups come out in HashMap iteration order, which is unspecified. Only the tasks inside
		// a group are sorted.
		Iterator<Map.Entry<String, ArrayList<DuanXinFaSongRenWu>>> i = map
				.entrySet().iterator();

		while (i.hasNext()) {
			ArrayList<DuanXinFaSongRenWu> group = i.next().getValue();
			Collections.sort(group, new MonthComparator());
			// With a contact set, a group keeps tasks with no target plus tasks whose target id
			// and number both match. Example: [t1 no target, t2 target "5"/"x", t3 target "6"] for
			// contact "5"/"x" gives [t1, t2]. A group left empty is dropped.
			if(contactId!=null && !contactId.equals("")){
				ArrayList<DuanXinFaSongRenWu> man =  new ArrayList<DuanXinFaSongRenWu>();
				for (DuanXinFaSongRenWu link : group) {
					if (link.getMuBiaoLianXiRen() == null
							|| link.getMuBiaoLianXiRen().equals("")) {
						man.add(link);
					} else {
						
						if(link.getMuBiaoLianXiRen().equals(contactId) && link.getMuBiaoShouJiHaoMa().equals(contactNum)){
							man.add(link);
						}
					}
				}

				// group为排序好的数据
				if (man != null && man.size() > 0) {
					list.add(man);
				}
				
			}else{
				list.add(group);
			}
			
		}
		return list;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_add_care:
			eventRecord.setEventName("click add care");
			// The click is recorded on every tap, including taps ignored while the dialog is
			// pending.
			dao.insert(eventRecord);
			if (!hasClick) {
				hasClick = true;
				Intent dialogAct = new Intent(getActivity(),
						CommonDialogActivity.class);
				dialogAct.putExtra("type", "careName");
				startActivityForResult(dialogAct, 1);
			}
			break;

		default:
			break;
		}
	}

	// 打开activity返回数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset before the null check so a cancelled dialog with no data still re-enables the
		// button.
		hasClick = false;
		if (data != null) {
			String typeName = data.getExtras().getString("call");
			hasClick = false;
			if (typeName != null && !typeName.equals("")) {
				initData();
			}
		}
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		hasPause = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		// The first resume after creation is skipped, and every later one reloads the list.
		if (hasPause == true) {
			hasPause = false;
			initData();
		}
		super.onResume();
	}
}
