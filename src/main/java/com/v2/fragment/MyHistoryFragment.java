/*
 * Shows sent-message history from FaSongDuiLieDao as an expandable list, with one group per submit
 * time and that send's recipients under it. onCreateView binds the views and builds the group and
 * child lists in initData. After 500 ms it runs setUpdate, which marks a group selected when every
 * recipient's number is a key in MyContactActivity.map. The lists group and contactList are filled
 * together and must stay index-aligned, because setUpdate and the adapter pair them by position.
 * up() lets other code rerun the selection pass.
 */
package com.v2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.adapter.HistoryListViewAdapter;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v2.client.TimerMsm;
import com.v2.common.ContactDao;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHistoryFragment extends Fragment {

	private ExpandableListView expandableListView;
	private TextView tv_hello;
	private HistoryListViewAdapter historyAdapter;
	
	private FaSongDuiLieDao duiLieDao = null;
	private List<DuanXinFaSongDuiLie> duiLie = new ArrayList<DuanXinFaSongDuiLie>();
	
	private List<TimerMsm> mdataList;
	private List<TimerMsm> mData = new ArrayList<TimerMsm>();

	private List<List<ContactListViewEntity>> contactList = new ArrayList<List<ContactListViewEntity>>();
	private List<GroupListEntity> group = new ArrayList<GroupListEntity>();

	/**
	 * Static, so the interface from the last newInstance call is shared by every instance and
	 * passed to each adapter built in initData.
	 */
	private static ActivityInterface INTE;
	
	private TextView id_add_group_btn;

	public MyHistoryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static MyHistoryFragment newInstance(ActivityInterface inte) {
		MyHistoryFragment fg = new MyHistoryFragment();
		INTE = inte;
		return fg;
	}

	/**
	 * Handles no messages of its own; it only times the delayed runable_HB posts on the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
		};
	};

	/**
	 * Schedules setUpdate 500 ms later, so the selection marks can be redrawn after
	 * MyContactActivity.map changes.
	 */
	public void up() {
		handler.postDelayed(runable_HB, 500);
	}

	Runnable runable_HB = new Runnable() {
		@Override
		public void run() {
			try {
				setUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Example: a group of three recipients with two numbers in the map gets num 2, not 3, so it is
	 * unselected. An empty group gets num 0, which equals its size, and lands in the size-0
	 * branch, which also unselects it.
	 */
	public void setUpdate() {
		for (int i = 0; i < group.size(); i++) {
			int num = 0;
			for (int j = 0; j < contactList.get(i).size(); j++) {
				if (MyContactActivity.map.containsKey(contactList.get(i).get(j).getNumber())) {
					num++;
				}
			}
			if (num == contactList.get(i).size()) {
				if (contactList.get(i).size() == 1) {
					if (MyContactActivity.map.containsKey(contactList.get(i).get(0).getNumber())) {
						group.get(i).setHasSelect(true);
					}
				} else if (contactList.get(i).size() == 0) {
					group.get(i).setHasSelect(false);
				} else {
					group.get(i).setHasSelect(true);
				}
			} else {
				group.get(i).setHasSelect(false);
			}
		}

		// historyAdapter stays null until initData finds at least one group, so with no history
		// only the flags are updated.
		if(historyAdapter!=null){
			historyAdapter.setHistoryList(contactList, group);
			if (historyAdapter != null) {
				historyAdapter.refresh();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_group, container, false);
		// initView must run before initData, because initData writes to tv_hello and
		// expandableListView.
		initView(view);
		initData();
		handler.postDelayed(runable_HB, 500);
		return view;
	}

	public void initData() {
		if(group.size()>0){
			group.clear();
		}
		if(contactList.size()>0){
			contactList.clear();
		}
		if(mData.size()>0){
			mData.clear();
		}
		if(duiLieDao==null){
			duiLieDao = new FaSongDuiLieDao(getActivity());
		}
		duiLie = duiLieDao.getHistory();
		// queue entries grouped by source task; one list group per submit time
		Map<String,List<ContactListViewEntity>> map = new HashMap<String, List<ContactListViewEntity>>();
		Map<String,DuanXinFaSongDuiLie> mapDuiLie = new HashMap<String, DuanXinFaSongDuiLie>();
		Map<Integer,String> timeMap = new HashMap<Integer,String>();
		List<Integer> timeList = new ArrayList<Integer>();
		// Example: entries with IDs 7 and 8 from task A, then 9 from task B, give map A→[7,8] and
		// B→[9]. Only the first entry of each task, 7 and 9, goes into mapDuiLie and timeList,
		// which keeps the history order.
		for (DuanXinFaSongDuiLie t : duiLie) {
			ContactListViewEntity c = new ContactListViewEntity();
			c.setGroupName(t.getMuBiaoLianXiRen());
			c.setName(ContactDao.nameMap.get(t.getMuBiaoLianXiRen().trim()));
			c.setNumber(t.getMuBiaoShouJiHaoMa());
			c.setContactId(t.getMuBiaoLianXiRen());
			if(map.containsKey(t.getLaiYuanRenWu_ID())){
				List<ContactListViewEntity> lt = map.get(t.getLaiYuanRenWu_ID());
				lt.add(c);
				map.put(t.getLaiYuanRenWu_ID(),lt);
			}else{
				if(!mapDuiLie.containsKey(t.getLaiYuanRenWu_ID())){
					mapDuiLie.put(t.getLaiYuanRenWu_ID(), t);
					if(!timeMap.containsKey(t.getID())){
						timeMap.put(t.getID(), t.getLaiYuanRenWu_ID());
						timeList.add(t.getID());
					}
					List<ContactListViewEntity> mapList = new ArrayList<ContactListViewEntity>();
					mapList.add(c);
					map.put(t.getLaiYuanRenWu_ID(), mapList);
				}
			}
		}
		Map<String,String> groupMap = new HashMap<String,String>();
		// A task whose submit time was already seen is skipped. So when tasks A and B share a
		// submit time, only A's recipients appear, under one group named by that time with A's
		// getDuanXinNeiRong as its content.
		for(Integer i:timeList){
			if(!groupMap.containsKey(mapDuiLie.get(timeMap.get(i)).getTiJiaoShiJian())){
				groupMap.put(mapDuiLie.get(timeMap.get(i)).getTiJiaoShiJian(), "");
				List<ContactListViewEntity> lt = map.get(timeMap.get(i));
				contactList.add(lt);
				GroupListEntity g = new GroupListEntity();
				g.setGroupName(mapDuiLie.get(timeMap.get(i)).getTiJiaoShiJian());
				g.setContent(mapDuiLie.get(timeMap.get(i)).getDuanXinNeiRong());
				group.add(g);
			}
		}
		
		// With no groups, the hint text replaces the list and no new adapter is made.
		if (contactList.size() == 0) {
			tv_hello.setVisibility(View.VISIBLE);
			expandableListView.setVisibility(View.GONE);

		} else {
			tv_hello.setVisibility(View.GONE);
			expandableListView.setVisibility(View.VISIBLE);
			historyAdapter = new HistoryListViewAdapter(getActivity(), INTE,
					contactList, group);
			expandableListView.setAdapter(historyAdapter);
			expandableListView.setCacheColorHint(0);
		}
	}

	public void initView(View view) {
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.listView3);
		tv_hello = (TextView) view.findViewById(R.id.tv_hello);
		id_add_group_btn = (TextView) view
				.findViewById(R.id.id_add_group_btn);
		// The add-group button in this layout is hidden on this screen.
		id_add_group_btn.setVisibility(View.GONE);
	}
}
