/*
 * Lists the successful SMS queue entries (status "1") of the task whose ID is in
 * ExecRecordActivity.id. It also writes the waiting, success and failed counts into
 * ExecRecordActivity's tab labels. update() reloads the rows and rebuilds the adapter. Message 1
 * on mHandler starts runable_HB, which repeats update on a timer, and the pause, resume and
 * destroy callbacks stop or restart that loop through needUpdate.
 */
package com.v2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 任务提交成功后，执行记录中显示成功的Fragment
 */
public class ExecRecordSuccessFragment extends Fragment {

	private ListView mSuccessListView;// 成功队列的ListView

	private List<DuanXinFaSongDuiLie> mData = new ArrayList<>();

	private int waitCount = 0;

	// 成功队列适配器
	private ExecRecordListViewAdapter mAdapter = null;
	
	private int dex = 0;
	
	private boolean needUpdate = false;

	private FaSongDuiLieDao duiLieDao;
	private int index;
	private String id = "";
	private TextView tv_hello;
	private int top;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_layout_exec_record_success,
				null);
		duiLieDao = new FaSongDuiLieDao(this.getActivity());
		initParam(view);
		initClick();
		return view;
	}

	private void initParam(View view) {
		mSuccessListView = (ListView) view
				.findViewById(R.id.id_exec_record_success_lv);
		tv_hello = (TextView) view.findViewById(R.id.tv_hello);
		mData = new ArrayList<>();
		
		View footerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.v2_footer_shadow, null);
		mSuccessListView.addFooterView(footerView);
		
		// One immediate load, then message 1 starts the timed refresh while needUpdate is true.
		update();
		needUpdate = true;
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 数据更新
	 */
	private void update() {
		// mData is cleared and refilled in place on each refresh, and a new adapter is built over
		// it.
		mData.clear();
		List<DuanXinFaSongDuiLie> columns = new ArrayList<DuanXinFaSongDuiLie>();
		columns.clear();
		id = ExecRecordActivity.id;
		columns = duiLieDao.getListByElement("LaiYuanRenWu_ID", id);

		// 待发数量
		waitCount = 0;
		// 成功数量
		int successCount = 0;
		// 失败数量
		int failedCount = 0;

		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).getShangJiFanHuiJieShouZhuangTai()
					.equals("1")) {
				// 成功
				successCount++;
				// Only status "1" rows are listed. "-1" rows are counted as failed, and any other
				// status counts as waiting.
				mData.add(columns.get(i));
			} else if (columns.get(i).getShangJiFanHuiJieShouZhuangTai()
					.equals("-1")) {
				// 失败
				failedCount++;
			} else {
				// 待发
				waitCount++;
			}
		}
		ExecRecordActivity.id_wait_tab_tv.setText("待发（" + waitCount + "）");
		ExecRecordActivity.mSuccessTextView.setText("成功（" + successCount + "）");
		ExecRecordActivity.mFailedTextView.setText("失败（" + failedCount + "）");		

		// With no successful rows, the list is hidden and a "no success queue" text is shown
		// instead.
		if (mData.size() > 0) {
			mSuccessListView.setVisibility(View.VISIBLE);
			mAdapter = new ExecRecordListViewAdapter(this.getActivity(), mData,1);
			mSuccessListView.setAdapter(mAdapter);
			tv_hello.setVisibility(View.GONE);
		} else {
			tv_hello.setText("无成功队列");
			mSuccessListView.setVisibility(View.GONE);
			tv_hello.setVisibility(View.VISIBLE);
		}
		
		
	}

	private void initClick() {
		
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				if(needUpdate==true){
					mHandler.post(runable_HB);//开始定时刷新队列
				}
				break;
			}
		}
	};
	/** 定时刷新队列数据的Runnable() **/
	Runnable runable_HB = new Runnable() {
		@Override
		public void run() {
			try {		
				// Unlike the failed tab, polling here depends only on the activity type being "2",
				// so it continues even when no rows are waiting.
				if(ExecRecordActivity.type.equals("2")){
					++dex;
					update();
					// Reposts itself after Config.DUANXINFASONGSHIJIAN milliseconds; an exception
					// in update skips this and ends the loop.
					mHandler.postDelayed(this, Long.valueOf(Config.DUANXINFASONGSHIJIAN));
				}
				
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	};	
	
	@Override
	public void onPause() {
		// This flag gates the start in handleMessage; a refresh already posted is removed here.
		needUpdate= false;
		mHandler.removeMessages(1);
		mHandler.removeCallbacks(runable_HB);
		super.onPause();		
	}
	@Override
	public void onResume() {
		needUpdate= true;
		// Pending starts are removed first, so resuming never leaves two refresh loops running.
		mHandler.removeMessages(1);
		mHandler.removeCallbacks(runable_HB);
		mHandler.sendEmptyMessage(1);
		super.onResume();		
	}	
	@Override
	public void onDestroy() {
		needUpdate  = false;
		mHandler.removeMessages(1);
		mHandler.removeCallbacks(runable_HB);
		super.onDestroy();
	}
}
