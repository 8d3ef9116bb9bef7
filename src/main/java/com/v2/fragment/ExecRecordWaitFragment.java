/*
 * Lists the pending records of one source task and keeps the activity's three tab counters up to
 * date. update() loads every record whose LaiYuanRenWu_ID equals ExecRecordActivity.id, counts the
 * records with status "1" and "-1", and shows all the others in the list. The scroll listener
 * saves the first visible row and its offset, so each rebuilt adapter reopens at the same place.
 * Creating the view sends message 1, whose handler posts runable_HB, and runable_HB repeats
 * update() after a delay of Config.DUANXINFASONGSHIJIAN.
 */
package com.v2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.v2.activity.ExecRecordActivity;
import com.v2.adapter.ExecRecordListViewAdapter;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.alvazo.phone.win.R;

import common.Config;

import java.util.ArrayList;
import java.util.List;

public class ExecRecordWaitFragment extends Fragment {
	private FaSongDuiLieDao duiLieDao;
	/**
	 * index and top hold the first visible row and its pixel offset. They are recorded when the
	 * scroll state changes and reapplied by setSelectionFromTop after each reload.
	 */
	private int index;
	private int top;
	private ListView mWaitListView;
	private List<DuanXinFaSongDuiLie> mData = new ArrayList<DuanXinFaSongDuiLie>();
	private ExecRecordListViewAdapter mAdapter = null;
	private TextView tv_hello;
	/**
	 * Checked only when message 1 is handled; the lifecycle callbacks set and clear it.
	 */
	private boolean needUpdate =false;
	private String id="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_layout_exec_record_success,
				null);
		duiLieDao = new FaSongDuiLieDao(this.getActivity());
		initParam(view);
		return view;
	}

	private void initParam(View view) {
		mWaitListView = (ListView) view.findViewById(R.id.id_exec_record_success_lv);
		tv_hello = (TextView) view.findViewById(R.id.tv_hello);
		mData = new ArrayList<>();
		View footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.v2_footer_shadow, null);
		mWaitListView.addFooterView(footerView);
		mWaitListView.setOnScrollListener(new mContactListViewScrollListener());
		update();
		needUpdate=true;
		// needUpdate must be true before this message is handled, otherwise the handler never
		// posts the refresh runnable.
		mHandler.sendEmptyMessage(1);
	}

	private void update() {
		mData.clear();
		List<DuanXinFaSongDuiLie> linkmans = new ArrayList<DuanXinFaSongDuiLie>();
		linkmans.clear();
		id = ExecRecordActivity.id;
		linkmans = duiLieDao.getListByElement("LaiYuanRenWu_ID",id);
		int m=0;
		int n=0;
		int t=0;
		// Example: statuses "1", "-1", "0" and "" give n=1, t=1 and m=2, and only the "0" and ""
		// records are listed.
		for (int i = 0; i < linkmans.size(); i++) {
			if(linkmans.get(i).getShangJiFanHuiJieShouZhuangTai().equals("1")){
				n++;
			}
			else if(linkmans.get(i).getShangJiFanHuiJieShouZhuangTai().equals("-1")){
				t++;
			}
			else{
				mData.add(linkmans.get(i));
				m++;
			}
		}
		ExecRecordActivity.id_wait_tab_tv.setText("待发（"+m+"）");
		ExecRecordActivity.mSuccessTextView.setText("成功（"+n+"）");		
		ExecRecordActivity.mFailedTextView.setText("失败（"+t+"）");
		if (mData.size() > 0) {
			tv_hello.setVisibility(View.GONE);
			mWaitListView.setVisibility(View.VISIBLE);
			// A new adapter is built on every reload, so the saved scroll position is restored
			// right after it is set.
			mAdapter = new ExecRecordListViewAdapter(getActivity(), mData,0);
			mWaitListView.setAdapter(mAdapter);
			mWaitListView.setSelectionFromTop(index, top);
		} else {
			mData.clear();
			tv_hello.setText("无待发队列");
			mWaitListView.setVisibility(View.GONE);
			tv_hello.setVisibility(View.VISIBLE);
			// An adapter over the empty list still replaces the old one, so rows from an earlier
			// load are not kept.
			mAdapter = new ExecRecordListViewAdapter(getActivity(), mData,0);
			mWaitListView.setAdapter(mAdapter);
		}
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:			
            	if(needUpdate){
    				mHandler.post(runable_HB);
    			}
				break;
			}
		};
	};
	// Refreshes the wait queue periodically while it still has entries
	Runnable runable_HB = new Runnable() {
		public void run() {
			try {				
				// The loop stops once a reload finds no pending records or the activity type is
				// not "1". If the delay string is not a number, Long.valueOf throws, the catch
				// below takes it, and no further refresh is scheduled.
				if(mData.size()>0&&ExecRecordActivity.type.equals("1")){
					update();
					mHandler.postDelayed(this, Long.valueOf(Config.DUANXINFASONGSHIJIAN));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	class mContactListViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getChildAt(0) is the first visible child; when there are no children, top falls back
			// to 0.
			index = mWaitListView.getFirstVisiblePosition();
			View itemView = mWaitListView.getChildAt(0);
			top = (itemView == null) ? 0 : itemView.getTop();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

	}
	@Override
	public void onPause() {	
		needUpdate=false;
		super.onPause();
	}
	@Override
	public void onResume() {
		needUpdate=true;
		super.onResume();
	}
	@Override
	public void onDestroy() {	
		needUpdate=false;
		// Removing pending callbacks stops a delayed runable_HB from calling update() after the
		// fragment is destroyed.
		mHandler.removeCallbacks(runable_HB);
		super.onDestroy();
	}
}
