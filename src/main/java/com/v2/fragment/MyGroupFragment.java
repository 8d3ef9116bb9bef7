/*
 * Shows the contact groups kept in MyContactActivity's static group, list and map in an expandable
 * list. A group is marked selected when all of its members' numbers are keys in map. onCreateView
 * schedules setUpdate 500 ms later. If MyContactActivity.list is still empty, setUpdate starts
 * ThreadForLoadData with this fragment as its MyThreadInter; otherwise it recomputes the selection
 * flags and attaches a new adapter.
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
import com.v2.activity.h.MyThreadInter;
import com.v2.adapter.GroupListViewAdapter;
import com.alvazo.phone.win.R;

import common.ThreadForLoadData;

public class MyGroupFragment extends Fragment implements MyThreadInter{
	public static ActivityInterface INTE;
	private ExpandableListView lv;
	private GroupListViewAdapter ta;
	private TextView  tv_hello ;
	private String titleString="";
	private String edit;
	private View view;
	private TextView id_add_group_btn;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {}
	};
	Runnable runable_HB=new Runnable() {
		
		public void run() {
			try {
				setUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public static MyGroupFragment newInstance(ActivityInterface inte){
		MyGroupFragment s = new MyGroupFragment();
		INTE=inte;
		return s;
	}
	
	public void up(){
		handler.postDelayed(runable_HB, 500);
	}
	/**
	 * Group i is marked selected only when its member list is non-empty and every member's number
	 * is a key in map. Example: 3 members with 2 in map gives false, all 3 in map gives true, and
	 * an empty group gives false. Groups at or past list.size() keep their previous flag.
	 */
	public void refreshData() {
		
		for (int i = 0; i < MyContactActivity.group.size(); i++) {
			
			if(i == MyContactActivity.list.size()) break;
			
			int num = 0;
			for (int j = 0; j < MyContactActivity.list.get(i).size(); j++) {
				
				if (MyContactActivity.map.containsKey(MyContactActivity.list.get(i).get(j).getNumber())) {
					
					num++;
				}
			}
			if (num == MyContactActivity.list.get(i).size()) {
				if (MyContactActivity.list.get(i).size() == 1) {
					if (MyContactActivity.map.containsKey(MyContactActivity.list.get(i).get(0).getNumber())) {
						MyContactActivity.group.get(i).setHasSelect(true);
					}
				}else if(MyContactActivity.list.get(i).size() == 0){
					MyContactActivity.group.get(i).setHasSelect(false);
				}else {
					MyContactActivity.group.get(i).setHasSelect(true);	
				}
				
			} else {
				MyContactActivity.group.get(i).setHasSelect(false);
				
			}
		}
	}
	public void setUpdate(){
		if (MyContactActivity.list.size() == 0) {
			new ThreadForLoadData(MyGroupFragment.this,getActivity()).execute();
		} else {
			refreshData();
			setData();
		}
	}
	
	
	@Override
	public void refresh() {
		setUpdate();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_group, container,false);
		
		if(getActivity().getIntent().getStringExtra("edit")== null)
		{
			edit="false";
		}else
			edit=getActivity().getIntent().getStringExtra("edit");
		// setUpdate needs the view field assigned above, because setData finds its widgets inside
		// it.
		handler.postDelayed(runable_HB, 500);
		return view;
	}
	
	@Override
	public void deleteContacts(String id, String name, int index) {
		
	}
	
	
	/**
	 * Looks the views up again on every call and hides the add-group button. When groups exist it
	 * builds a fresh GroupListViewAdapter; when there are none, only the hint text is shown.
	 */
	public void setData(){
		lv=(ExpandableListView)view.findViewById(R.id.listView3);
		id_add_group_btn = (TextView)view.findViewById(R.id.id_add_group_btn);
		id_add_group_btn.setVisibility(View.GONE);
		tv_hello=(TextView)view.findViewById(R.id.tv_hello);
		tv_hello.setText("暂无群组选择");
		if(MyContactActivity.list.size()>0){
			tv_hello.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			titleString=getActivity().getIntent().getStringExtra("titleString");
			ta=new GroupListViewAdapter(getActivity(),INTE,titleString,edit);
			lv.setAdapter(ta);
			lv.setCacheColorHint(0);
		}else {
			tv_hello.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
	}
}
