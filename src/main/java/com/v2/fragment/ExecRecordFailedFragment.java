/*
 * Lists the failed SMS queue entries of the task whose ID is in ExecRecordActivity.id, and lets
 * the user invert the selection and re-queue the selected entries. update() reads the queue rows
 * for that task and counts them by status: "1" counts as success, "-1" as failed, and any other
 * value as waiting. It writes the three counts into ExecRecordActivity's tab labels and rebuilds
 * the adapter over the "-1" rows. The static isSel is index-aligned with mData. Message 1 starts
 * runable_HB, which reruns update on a timer, and the lifecycle methods start and stop that loop.
 */
package com.v2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.v2.activity.ExecRecordActivity;
import com.v2.adapter.ExecRecordListViewAdapter;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.alvazo.phone.win.R;

import common.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务提交成功后，执行记录中显示失败的Fragment
 */
public class ExecRecordFailedFragment extends Fragment implements View.OnClickListener{
	
	private ListView mFailedListView; // 失败队列的ListView
	private TextView mNoSendFailTextView; // 没有失败队列提示信息的TextView

	private TextView tv_fail_text;
	
	private ExecRecordListViewAdapter mAdapter = null;
	// 底部容器布局
	private LinearLayout mBottomLayout;
	// "反选"的TextView
	private TextView mInvertSeleTv;
	
	/**
	 * These counts are reset and recomputed on each update. waitCount also decides whether
	 * runable_HB keeps polling.
	 */
	private int waitCount = 0;	
	private int successCount = 0;	
	private int failedCount = 0;
	
	/**
	 * When false, message 1 does not start the refresh loop. onPause and onDestroy clear it;
	 * onResume sets it again.
	 */
	private boolean needUpdate = false;

	private FaSongDuiLieDao duiLieDao;
	public static List<DuanXinFaSongDuiLie> mData = new ArrayList<>(); 
	/** 删除，重发等操作是选择的数据ID **/
	public static Map<String, String> selMap = new HashMap<>();
	
	/**
	 * Selection flags, one per entry in mData at the same index.
	 */
	public static boolean isSel[];
	
	private String id="";
	/** 执行记录中 重新发送按钮 **/
	private Button re_send;
	private TextView tv_hello;	
	private int top;
	private int index;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_layout_exec_record_failed, null);
		duiLieDao = new FaSongDuiLieDao(this.getActivity());
		initParam(view);
		initClick();
		return view;
	}
	
	
	
	private void initParam(View view) {
		mBottomLayout = (LinearLayout) view.findViewById(R.id.id_bottom_layout);
		mNoSendFailTextView = (TextView) view.findViewById(R.id.id_no_send_fail_tv);
		tv_fail_text = (TextView) view.findViewById(R.id.tv_fail_text);
		tv_hello = (TextView) view.findViewById(R.id.tv_hello);
		mInvertSeleTv = (TextView) view.findViewById(R.id.id_invert_sele_tv);
		mFailedListView = (ListView) view.findViewById(R.id.id_exec_record_failed_lv);
		re_send = (Button) view.findViewById(R.id.re_send);
		mData = new ArrayList<>();
		View footerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.v2_footer_shadow, null);
		// Reassigned to the footer's TextView, so update shows and hides the footer text, not the
		// view found in the main layout above.
		tv_fail_text = (TextView) footerView.findViewById(R.id.tv_fail_text);
		mFailedListView.addFooterView(footerView);

		
		// One synchronous load fills the list at once. Message 1 then starts the timed refresh.
		update();
		needUpdate = true;
		mHandler.sendEmptyMessage(1);
	}
	
	private void update(){
		// 记录当前选中项和滚动位置，刷新后恢复
		List<Object> selIds = new ArrayList<Object>();
		// Selected entries are remembered by ID before mData is cleared, so they can be matched to
		// rows again after reloading. The bounds check both array lengths in case they differ.
		for (int i = 0; isSel != null && i < mData.size() && i < isSel.length; i++) {
			if (isSel[i]) {
				selIds.add(mData.get(i).getID());
			}
		}
		index = mFailedListView.getFirstVisiblePosition();
		View first = mFailedListView.getChildAt(0);
		// The scroll offset of the first visible row is saved. It is 0 when the list has no child
		// views yet.
		top = (first == null) ? 0 : first.getTop();
		mData.clear();
		/** 读取数据 **/
		List<DuanXinFaSongDuiLie> columns = new ArrayList<DuanXinFaSongDuiLie>();
		columns.clear();
		id = ExecRecordActivity.id;
		columns = duiLieDao.getListByElement("LaiYuanRenWu_ID", id);
		// 初始化待发数量
		waitCount = 0;
		// 初始化成功数量
		successCount = 0;
		// 初始化失败数量
		failedCount = 0;

		for (int i = 0; i < columns.size(); i++) {
			// For example, rows with statuses "1", "-1" and "0" give success 1, failed 1 and wait
			// 1, and mData then holds only the "-1" row.
			if (columns.get(i).getShangJiFanHuiJieShouZhuangTai().equals("1")) {
				// 成功
				successCount++;
			} else if (columns.get(i).getShangJiFanHuiJieShouZhuangTai()
					.equals("-1")) {
				// 失败
				failedCount++;
				mData.add(columns.get(i));
			} else {
				// 待发
				waitCount++;
			}
		}
		// Reallocated on every update with length equal to mData.size().
		// Rows selected before the refresh stay selected.
		isSel = new boolean[mData.size()];
		for (int i = 0; i < mData.size(); i++) {
			isSel[i] = selIds.contains(mData.get(i).getID());
		}
		// These labels are static views of ExecRecordActivity, so every update rewrites the counts
		// shown on all three tabs.
		ExecRecordActivity.id_wait_tab_tv.setText("待发（" + waitCount + "）");
		ExecRecordActivity.mSuccessTextView.setText("成功（" + successCount + "）");
		ExecRecordActivity.mFailedTextView.setText("失败（" + failedCount + "）");		
		
		mAdapter = new ExecRecordListViewAdapter(this.getActivity(), mData,2);
		if (mData.size() > 0) {
			tv_hello.setVisibility(View.GONE);
			mAdapter = new ExecRecordListViewAdapter(this.getActivity(), mData,2);
			mFailedListView.setAdapter(mAdapter);
			// Restores the scroll position saved at the start of update after the adapter is
			// replaced.
			mFailedListView.setSelectionFromTop(index, top);
			tv_fail_text.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.VISIBLE);
			mNoSendFailTextView.setVisibility(View.GONE);
		} else {
			mData.clear();
			tv_hello.setVisibility(View.VISIBLE);
			// 没有task，就不显示失败提示文字
			tv_fail_text.setVisibility(View.GONE);
			//更新ListView
			mAdapter = new ExecRecordListViewAdapter(this.getActivity(), mData,2);
			mFailedListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 初始化点击事件( "反选"、重新发送 )
	 */
	private void initClick() {		
		mInvertSeleTv.setOnClickListener(this);
		re_send.setOnClickListener(this);
	}

	/**
	 * 实现View.OnClickListener接口，实现onClick方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_invert_sele_tv:
			//反选事件的
			System.out.println(" mData.size()="+mData.size()+"---"+ExecRecordFailedFragment.isSel.length);
			for (int i = 0; i < mData.size(); i++) {
				// Flips every flag, so selected rows become unselected and the rest become
				// selected. The adapter is then notified so the rows redraw.
				isSel[i] = !isSel[i];
			}
			if (mData.size() > 0) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.re_send:		
			if(mData != null && mData.size()!= 0){
				boolean result = false;
					for (int i = 0; i < mData.size(); i++) {
						// Each selected entry is deleted by ID and inserted again as a new object.
						// The copy keeps the user, channel, target contact and number, content,
						// both timestamps and source task; the other constructor fields are set to
						// 0, false or an empty string.
						if(isSel[i]){
							result = true;
							DuanXinFaSongDuiLie duiLieDuiXiang = mData.get(i);
							duiLieDao.genJuIDShanChu(mData.get(i).getID(), "ID");
							DuanXinFaSongDuiLie duanXinFaSongDuiLieDuiXiang = new DuanXinFaSongDuiLie(duiLieDuiXiang.getSuoShuYongHuID(), duiLieDuiXiang.getTongDaoBianMa(),
									duiLieDuiXiang.getTongDaoMingCheng(), 0, 0, duiLieDuiXiang.getMuBiaoLianXiRen(), duiLieDuiXiang.getMuBiaoShouJiHaoMa(), duiLieDuiXiang.getDuanXinNeiRong(), duiLieDuiXiang.getShengChengDuiLieShiJian(),
									duiLieDuiXiang.getTiJiaoShiJian(), false, "", "", duiLieDuiXiang.getLaiYuanRenWuLeiXing(),duiLieDuiXiang.getLaiYuanRenWu_ID(), "",false);
							System.out.println("发送失败重新插入队列中..........");
							duiLieDao.insert(duanXinFaSongDuiLieDuiXiang);
						}
					}
					// The activity closes only if at least one entry was re-queued. With nothing
					// selected, the screen stays open.
					if(result){
						ExecRecordActivity.idsel.clear();
						this.getActivity().finish();
					}

			}

			break;
		}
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
							
				// Polls only while the last update found waiting rows and the activity type is
				// "3". Once either condition fails, nothing is reposted and the loop ends.
				if(waitCount > 0 && ExecRecordActivity.type.equals("3")){
					update();
					// The delay comes from Config.DUANXINFASONGSHIJIAN and is in milliseconds, as
					// postDelayed expects.
					mHandler.postDelayed(this, Long.valueOf(Config.DUANXINFASONGSHIJIAN));
				}
				
			} catch (Exception e) {
				// An exception ends the loop, because the repost above is skipped.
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
		// Pending starts are removed before sending a new one, so only one refresh loop runs after
		// resuming.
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
