/*
 * Hosts a three-tab screen: a ViewPager holding three fragments, three tab labels, and a bottom
 * indicator bar that slides under the selected tab. onCreate must run InitWidth and InitTextView
 * before InitViewPager, because InitViewPager animates the indicator and recolours the labels that
 * those two methods look up. A tab click only moves the pager. The page-change listener then
 * recolours the labels and slides the bar, using currIndex as the previous page. Tab clicks and
 * the back button log an event through the shared eventRecord and dao, and leaving by the back
 * button or the back key calls ContactDao.updateContact first.
 */
package com.v28.activity.fragment.customer.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v2.adapter.MyFragmentPagerAdapter;
import com.v2.common.ContactDao;
import com.v2.ui.MyViewPager;
import com.v28.activity.fragment.customer.fragment.BaseDataFragment;
import com.v28.activity.fragment.customer.fragment.CustomerCareFragment;
import com.v28.activity.fragment.customer.fragment.GiftFragment;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;

/**
 * 客户关怀主入口
 */

public class CustomerCareActivity extends FragmentActivity {

	public static boolean HASEDIT = false;
	/**
	 * Static, so other classes can reach the back button; onDestroy clears it only while it still
	 * belongs to this instance.
	 */
	public static Button iv_main_left;

	private Resources resources;

	/**顶部布局*/
	private TextView tvTabActivity, tvTabGroups, tvTabFriends;
	private MyViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private TextView ivBottomLine;
	private int bottomLineWidth;

	private BaseDataFragment myGroupFragment;
	private GiftFragment myContactFragment;					// 礼品
	private CustomerCareFragment myHistoryFragment;
	private Animation animation = null;
	/**
	 * Index of the page shown before the latest selection; onPageSelected reads it to choose where
	 * the slide starts, then overwrites it.
	 */
	private int currIndex = 0;
	private int offset = 0;							// 动画图片偏移量
	/**
	 * Left edges of the second and third thirds of the screen; the bar slides between 0,
	 * position_one and position_two.
	 */
	private int position_one, position_two;		// 动画图片offset

	private String pageName = "CustomerCareActivity";
	/**
	 * One record object is reused for every logged event; only its event name changes before each
	 * insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v28_layout_select_contact);

		resources = getResources();
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);

		InitWidth();
		InitTextView();
		InitViewPager();
	}

	/**
	 * 初始化标题栏
	 */
	private void InitTextView() {
		tvTabActivity = (TextView) findViewById(R.id.id_group_tab_tv);
		tvTabGroups = (TextView) findViewById(R.id.id_contact_tab_tv);
		tvTabFriends = (TextView) findViewById(R.id.id_history_tab_tv);

		tvTabActivity.setOnClickListener(new MyOnClickListener(0));
		tvTabGroups.setOnClickListener(new MyOnClickListener(1));
		tvTabFriends.setOnClickListener(new MyOnClickListener(2));

		iv_main_left = (Button) findViewById(R.id.id_select_contact_back_btn);

		Intent intent = getIntent();
		// The button label comes from the "name" extra of the launching intent.
		iv_main_left.setText(intent.getStringExtra("name"));

		iv_main_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The event is stored before finish(), and the contact update runs here just as it
				// does on the back-key path.
				eventRecord.setEventName("click back");
				dao.insert(eventRecord);

				ContactDao.updateContact(getApplication());
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the back key triggers the contact update; every key, including back, is still
		// passed on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ContactDao.updateContact(getApplication());
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (MyViewPager) findViewById(R.id.id_contact_vp);

		fragmentsList = new ArrayList<Fragment>();
		myGroupFragment = BaseDataFragment.newInstance();
		myContactFragment = GiftFragment.newInstance();
		myHistoryFragment = CustomerCareFragment.newInstance();
		// List order sets the page index: 0 BaseDataFragment, 1 GiftFragment, 2
		// CustomerCareFragment, matching the indices 0 to 2 given to the tab click listeners.
		fragmentsList.add(myGroupFragment);
		fragmentsList.add(myContactFragment);
		fragmentsList.add(myHistoryFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(currIndex);

		// A zero-distance translation with fill-after leaves the bar at its layout position under
		// the first tab before any page change.
		animation = new TranslateAnimation(0, 0, 0, 0);
		tvTabGroups.setTextColor(resources.getColor(R.color.dark));
		tvTabActivity.setTextColor(resources.getColor(R.color.c_color));
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The static button is nulled only if this activity created it, so destroying an older
		// instance does not clear a newer instance's button.
		if (iv_main_left != null && iv_main_left.getContext() == this) {
			iv_main_left = null;
		}
		super.onDestroy();
	}

	/**
	 * 适配各种宽高的屏幕 动画宽度
	 */
	private void InitWidth() {
		ivBottomLine = (TextView) findViewById(R.id.id_tag_now_tv);
		LinearLayout.LayoutParams rll = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
		ivBottomLine.setLayoutParams(rll);
		// The width is read from the layout params, so it is the value set in the layout, not a
		// measured width.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// Example: screenW 1080 and a bar width of 200 give (360 - 200) / 2 = 80, the gap that
		// would centre the bar in one third.
		offset=(int) (((screenW / 3.0) - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);

		// With screenW 1080, position_one is 360 and position_two is 720.
		position_one = (int) (screenW / 3.0);
		position_two = position_one * 2;
	}

	/**
	 * 通徐录的头标点击监
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {

			eventRecord.setEventName("click page item");
			dao.insert(eventRecord);

			mPager.setCurrentItem(index);
		}
	}


	/**
	 * 头标切滑动换页
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// Each case takes the slide's start from the old page (currIndex) and its end from the
			// new page. For example, going from page 0 to page 2 on a 1080-pixel screen slides the
			// bar from 0 to 720. If arg0 equals currIndex, no new animation is built and the
			// previous one is restarted.
			switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, 0, 0, 0);
						tvTabGroups.setTextColor(getResources().getColor(R.color.dark));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						tvTabFriends.setTextColor(getResources().getColor(R.color.dark));
					}
					tvTabActivity.setTextColor(getResources().getColor(R.color.sky_blue));
					break;

				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_one, 0, 0);
						tvTabActivity.setTextColor(getResources().getColor(R.color.dark));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, position_one, 0, 0);
						tvTabFriends.setTextColor(getResources().getColor(R.color.dark));
					}
					tvTabGroups.setTextColor(getResources().getColor(R.color.sky_blue));
					break;
					
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_two, 0, 0);
						tvTabActivity.setTextColor(getResources().getColor(R.color.dark));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, position_two, 0, 0);
						tvTabGroups.setTextColor(getResources().getColor(R.color.dark));
					}
					tvTabFriends.setTextColor(getResources().getColor(R.color.sky_blue));
					break;
			}
			// Updated only after the switch, because the switch needs the previous page.
			currIndex = arg0;
			animation.setFillAfter(true);	// True:图片停在动画结束位置
			animation.setDuration(150);
			ivBottomLine.startAnimation(animation);
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
