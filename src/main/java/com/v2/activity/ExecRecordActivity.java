/*
 * Shows the delivery records of one send task, split into waiting, succeeded and failed pages, and
 * logs tab and back clicks as ShiJianCaiJi events. onCreate builds the DAOs, then initParam finds
 * the views and reads the send times from the intent. initClick wires the pager and ends with
 * update, which loads the queue records for the intent's "id" and counts them per status. The
 * public static type holds "1" to "3" for the page shown and "0" once cleared. Leaving by button
 * or back key clears it and returns RESULT_OK.
 */
package com.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v2.adapter.ViewPagerAdapter;
import com.v2.fragment.ExecRecordFailedFragment;
import com.v2.fragment.ExecRecordSuccessFragment;
import com.v2.fragment.ExecRecordWaitFragment;
import com.v2.fragment.SendListFragment;
import com.v2.ui.MyViewPager;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 执行记录页
 * 
 *
 */

public class ExecRecordActivity extends FragmentActivity implements
		android.view.View.OnClickListener {

	/* 三个tab */
	public static TextView id_wait_tab_tv, mSuccessTextView, mFailedTextView;

	/* 返回上个Activity的Button */
	private Button mBackButton;

	private TextView sendtime;

	private MyViewPager mExecRecordViewPager;

	/** 导航栏图片遮罩 * */
	private TextView mTabNowTextView;

	/** Page数据源 * */
	private List<Fragment> mData = new ArrayList<Fragment>();

	/** 页面适配器 * */
	private ViewPagerAdapter mAdapter;

	/** Fragment管理器 **/
	private FragmentManager fm;

	// 当前选中页索引
	private int currIndex = 0;
	// 单个水平动画位移
	private int one;
	private int two;
	private int zero = 0;

	// 发送时间
	public static String checksendtime = "";
	/**
	 * Both times come from the intent extras "savetime" and "sendTime" in initParam, and they are
	 * null when an extra is absent.
	 */
	public static String msendtime = "";
	// 发送队列记录
	public static List<DuanXinFaSongDuiLie> linkmans = new ArrayList<DuanXinFaSongDuiLie>();

	private FaSongDuiLieDao duiLieDao;

	// 列表分类标识
	public static String type = "0";
	public static Map<String, String> idsel = new HashMap<String, String>();

	/**
	 * Id of the send task whose queue records update loads; it is read from the intent extra "id".
	 */
	public static String id = "";

	private int displayWidth;

	private String pageName = "CustomCareActivity";

	/**
	 * One event object is reused for every click; each insert changes only its event name before
	 * writing it.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_exec_record);

		// The DAOs must exist before initClick, which ends by calling update and so queries
		// duiLieDao.
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		duiLieDao = new FaSongDuiLieDao(getApplication());
		initParam();
		initClick();

	}

	/**
	 * 
	 * 初始化参数
	 * 
	 */
	private void initParam() {
		mSuccessTextView = (TextView) findViewById(R.id.id_success_tab_tv);
		id_wait_tab_tv = (TextView) findViewById(R.id.id_wait_tab_tv);
		mFailedTextView = (TextView) findViewById(R.id.id_failed_tab_tv);
		sendtime = (TextView) findViewById(R.id.sendtime);
		mBackButton = (Button) findViewById(R.id.id_exec_record_back_btn);
		sendtime.setText(SendListFragment.sendTime);

		Display currDisplay = getWindowManager().getDefaultDisplay();

		displayWidth = currDisplay.getWidth();
		// Same split into thirds as the tab widths; for example, a width of 1080 gives one = 360
		// and two = 720.
		one = displayWidth / 3;
		two = one * 2;

		mData.add(new ExecRecordWaitFragment());
		mData.add(new ExecRecordSuccessFragment());
		mData.add(new ExecRecordFailedFragment());

		fm = getSupportFragmentManager();

		mExecRecordViewPager = (MyViewPager) findViewById(R.id.id_exec_record_vp);
		mTabNowTextView = (TextView) findViewById(R.id.id_tag_now_tv);

		LinearLayout.LayoutParams rll = (android.widget.LinearLayout.LayoutParams) mTabNowTextView
				.getLayoutParams();
		mTabNowTextView.setLayoutParams(rll);

		Intent intent = getIntent();
		checksendtime = intent.getStringExtra("savetime");
		msendtime = intent.getStringExtra("sendTime");

		System.out.println("checksendtime___:" + checksendtime);
	}

	private void update() {

		linkmans.clear();
		id = getIntent().getStringExtra("id");
		// The previous list object is emptied, then the field points at the freshly loaded records
		// whose LaiYuanRenWu_ID equals the intent id.
		linkmans = duiLieDao.getListByElement("LaiYuanRenWu_ID", id);

		int m = 0;// 待发
		int n = 0;// 成功
		int t = 0;// 失败

		// Status "1" counts as success, "-1" as failure and any other value as waiting; for
		// example, statuses 1, 0, -1 and 1 give m=1, n=2 and t=1.
		for (int i = 0; i < linkmans.size(); i++) {
			if (linkmans.get(i).getShangJiFanHuiJieShouZhuangTai().equals("1")) {
				n++;
			} else if (linkmans.get(i).getShangJiFanHuiJieShouZhuangTai()
					.equals("-1")) {
				t++;
			} else {
				m++;
			}
		}

		id_wait_tab_tv.setText("待发（" + m + "）");
		mSuccessTextView.setText("成功（" + n + "）");
		mFailedTextView.setText("失败（" + t + "）");

		// Opens the first non-empty category, checked in the order waiting, success, failed, and
		// sets type to match. With no records, the pager stays where it is and type keeps its
		// earlier value.
		if (m != 0) {
			mExecRecordViewPager.setCurrentItem(0);
			type = "1";
		} else if (n != 0) {
			mExecRecordViewPager.setCurrentItem(1);
			type = "2";
		} else if (t != 0) {
			mExecRecordViewPager.setCurrentItem(2);
			type = "3";
		}
	}

	/**
	 * 
	 * 设置点击事件
	 * 
	 */
	private void initClick() {
		mBackButton.setOnClickListener(this);

		id_wait_tab_tv.setOnClickListener(new TabClickListener(0));
		mSuccessTextView.setOnClickListener(new TabClickListener(1));
		mFailedTextView.setOnClickListener(new TabClickListener(2));

		mExecRecordViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mData);

		mExecRecordViewPager.setAdapter(mAdapter);
		// update runs after the adapter and page listener are in place, so its page switch goes
		// through onPageSelected.
		update();
	}

	/**
	 * 
	 * 导航栏标签点击监听
	 */
	public class TabClickListener implements View.OnClickListener {

		private int index = 0;

		public TabClickListener(int ind) {
			index = ind;
		}

		@Override
		public void onClick(View v) {

			// Each tab tap is logged before the page changes. type is set here and set again in
			// onPageSelected, which also covers swipes.
			eventRecord.setEventName("click page item");
			dao.insert(eventRecord);

			switch (index) {

			case 0:
				type = "1";
				break;
			case 1:
				type = "2";
				break;
			case 2:
				type = "3";
				break;

			}
			mExecRecordViewPager.setCurrentItem(index);
		}

	}

	/**
	 * 
	 * Page改变监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int i) {
		}

		/**
		 * Sets type to the page index plus one and colors the chosen tab; page 2 uses the failed
		 * color for both its text and the indicator. It turns the tab being left dark, then slides
		 * the indicator between the offsets zero, one and two, with currIndex still naming the
		 * page being left.
		 */
		@Override
		public void onPageSelected(int i) {
			Animation animation = null;
			switch (i) {
			case 0:
				type = "1";
				mTabNowTextView.setBackgroundColor(getResources().getColor(
						R.color.sky_blue));
				id_wait_tab_tv.setTextColor(getResources().getColor(
						R.color.sky_blue));
				if (currIndex == 1) {
					mSuccessTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					mFailedTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(two, 0, 0, 0);
				}

				break;
			case 1:
				type = "2";
				mTabNowTextView.setBackgroundColor(getResources().getColor(
						R.color.sky_blue));
				mSuccessTextView.setTextColor(getResources().getColor(
						R.color.sky_blue));

				if (currIndex == 0) {
					id_wait_tab_tv.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(zero, one, 0, 0);
				} else if (currIndex == 2) {
					mFailedTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				type = "3";
				mTabNowTextView.setBackgroundColor(getResources().getColor(
						R.color.color_exec_record_failed_tab_text));
				mFailedTextView
						.setTextColor(getResources().getColor(com.alvazo.phone.win.R.color.color_exec_record_failed_tab_text));

				if (currIndex == 0) {
					id_wait_tab_tv.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(zero, two, 0, 0);
				} else if (currIndex == 1) {
					mSuccessTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;

			}
			currIndex = i;
			animation.setFillAfter(true);
			animation.setDuration(150);
			mTabNowTextView.startAnimation(animation);
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_exec_record_back_btn:
			eventRecord.setEventName("click back");
			dao.insert(eventRecord);

			clearn();

			setResult(RESULT_OK);
			finish();
			break;
		}

	}

	/**
	 * Resets type to "0" and empties the failed page's shared data list; both exit paths run this
	 * before finishing.
	 */
	private void clearn() {
		type = "0";
		ExecRecordFailedFragment.mData.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns false for every key; only the back key clears the shared state and finishes with
		// RESULT_OK, like the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearn();
			setResult(RESULT_OK, new Intent());
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static tab views are released only if they belong to this activity, so a newer
		// instance's views stay in place.
		if (id_wait_tab_tv != null && id_wait_tab_tv.getContext() == this) {
			id_wait_tab_tv = null;
			mSuccessTextView = null;
			mFailedTextView = null;
		}
	}

}
