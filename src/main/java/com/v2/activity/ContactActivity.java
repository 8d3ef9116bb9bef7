/*
 * Lets the user pick SMS recipients across three pages (groups, contacts, history) and hands the
 * picks back through static state shared with SmsSendFragment. On create it copies
 * SmsSendFragment.mList into numMap, keyed by contact id, and copies the group and history key
 * sets into groupMap and grouphistoryMap. Tapping finish writes numMap back into
 * SmsSendFragment.mList, merges the group keys back, resets the static maps and returns RESULT_OK.
 * The back button and the back key discard the maps instead. Tab taps and swipes both go through
 * the pager, whose page listener recolors tabs, slides the indicator and refreshes the page now
 * shown.
 */
package com.v2.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Linkman;

import com.v2.adapter.ViewPagerAdapter;
import com.v2.client.ContactListViewEntity;
import com.v2.fragment.ContactFragent;
import com.v2.fragment.GroupFragment;
import com.v2.fragment.SelectHistoryFragment;
import com.v2.fragment.SmsSendFragment;
import com.v2.ui.MyViewPager;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 联系人选择页
 * 
 *
 */

public class ContactActivity extends FragmentActivity implements
		android.view.View.OnClickListener {

	private Context context;

	/* 三个tab */
	private TextView mGroupTextView, mContactTextView, mHistoryTextView;

	/**
	 * Static and shared beyond this instance; its label reads 完成（n）, where n is the size of
	 * numMap, and onDestroy releases it only while it still refers to this activity's view.
	 */
	public static Button mSeleFinishButton;
	/* 反向选择文本 */
	private TextView mInvertSeleTv;
	/* 返回上个Activity的Button */
	private Button mBackButton;

	private MyViewPager mContactPager;

	/** 导航栏图片遮罩 * */
	private TextView mTabNowTextView;

	/** Page数据源 * */
	private List<Fragment> mData = new ArrayList<Fragment>();

	/** 页面适配器 * */
	private ViewPagerAdapter mAdapter;

	// 当前选中页索引
	private int currIndex = 0;
	// 单个水平动画位移
	private int one;
	/**
	 * one and two are the indicator's x offsets for the second and third tabs, and zero is the
	 * offset for the first.
	 */
	private int two;
	private int zero = 0;

	private int displayWidth;

	/**
	 * Selected contacts keyed by contact id, so choosing the same id twice keeps a single entry;
	 * finish turns each entry back into a ContactListViewEntity.
	 */
	public static Map<String, Linkman> numMap = new HashMap<String, Linkman>();

	public static Map<String, String> groupnumMap = new HashMap<String, String>();

	/**
	 * Only the key set matters: every value written here is an empty string, and finish copies
	 * just the keys back to SmsSendFragment.groupMap.
	 */
	public static Map<String, String> groupMap = new HashMap<String, String>();

	public static Map<String, String> grouphistoryMap = new HashMap<String, String>();
	private Map<String, String> idMap = null;

	/**
	 * Holds back the contact-list refresh on page 1 until page 0 or 2 has been shown; this class
	 * only ever sets it to false.
	 */
	public static boolean isfirstin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_select_contact);

		// initParam must run first, because initClick attaches listeners to the views it finds and
		// builds the adapter from the fragment list it fills.
		initParam();
		initClick();
	}

	/**
	 * 
	 * 初始化参数
	 * 
	 */
	private void initParam() {
		context = this;
		mGroupTextView = (TextView) findViewById(R.id.id_group_tab_tv);
		mContactTextView = (TextView) findViewById(R.id.id_contact_tab_tv);
		mHistoryTextView = (TextView) findViewById(R.id.id_history_tab_tv);
		mBackButton = (Button) findViewById(R.id.id_select_contact_back_btn);
		mInvertSeleTv = (TextView) findViewById(R.id.id_invert_sele_tv);
		mSeleFinishButton = (Button) findViewById(R.id.id_sele_finish_btn);

		Display currDisplay = getWindowManager().getDefaultDisplay();

		displayWidth = currDisplay.getWidth();
		// Each tab takes a third of the width, and integer division drops any remainder; for
		// example, a width of 1080 gives one = 360 and two = 720.
		one = displayWidth / 3;
		two = one * 2;

		mData.add(new GroupFragment());
		mData.add(new ContactFragent());
		mData.add(new SelectHistoryFragment());

		mContactPager = (MyViewPager) findViewById(R.id.id_contact_vp);
		// With three pages, a limit of 2 keeps every fragment alive, so no page is torn down as
		// the user moves between the outer tabs.
		mContactPager.setOffscreenPageLimit(2);
		mTabNowTextView = (TextView) findViewById(R.id.id_tag_now_tv);

		// Rebuilt on each entry from the recipients already chosen on the sending screen; if two
		// of them share a contact id, the later one wins.
		numMap = new HashMap<String, Linkman>();

		if (SmsSendFragment.mList.size() > 0) {
			for (int i = 0; i < SmsSendFragment.mList.size(); i++) {
				String name = SmsSendFragment.mList.get(i).getName();
				String number = SmsSendFragment.mList.get(i).getNumber();
				String id = SmsSendFragment.mList.get(i).getContactId();
				Linkman linkman = new Linkman(name, number);
				numMap.put(id, linkman);
			}
		}
		// Takes the keys of SmsSendFragment.groupMap and uses them as keys here. On finish, the
		// keys from here go back into SmsSendFragment.groupMap as keys.
		Collection<String> co = SmsSendFragment.groupMap.keySet();
		for (String string : co) {
			groupMap.put(string, "");
		}
		Iterator<Map.Entry<String, String>> iterator = SmsSendFragment.grouphistoryMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator
					.next();
			String key = entry.getKey();
			grouphistoryMap.put(key, "");
		}

		LinearLayout.LayoutParams rll = (android.widget.LinearLayout.LayoutParams) mTabNowTextView
				.getLayoutParams();
		mTabNowTextView.setLayoutParams(rll);
		mSeleFinishButton.setText("完成（" + numMap.size() + "）");
	}

	/**
	 * 
	 * 设置点击事件
	 * 
	 */
	private void initClick() {
		mBackButton.setOnClickListener(this);
		mSeleFinishButton.setOnClickListener(this);
		mGroupTextView.setOnClickListener(new TabClickListener(0));
		mContactTextView.setOnClickListener(new TabClickListener(1));
		mHistoryTextView.setOnClickListener(new TabClickListener(2));

		mContactPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mData);

		mContactPager.setAdapter(mAdapter);

		// Opens on the contacts page. Because currIndex starts at 0, this fires onPageSelected,
		// which slides the indicator from zero to one.
		mContactPager.setCurrentItem(1);
		if (SmsSendFragment.mList.size() == 0) {
			numMap = new HashMap<String, Linkman>();
		}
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
			mContactPager.setCurrentItem(index);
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
		 * Colors the new tab sky blue and the one being left dark, and builds an indicator slide
		 * between their offsets. It refreshes the fragment now shown and enables the invert action
		 * only on the contacts page; elsewhere the action is greyed out and its listener removed.
		 * currIndex is updated after the switch because each case reads it as the page being left.
		 */
		@Override
		public void onPageSelected(int i) {
			Animation animation = null;
			switch (i) {
			case 0:
				isfirstin = false;
				mGroupTextView.setTextColor(getResources().getColor(
						R.color.sky_blue));
				if (currIndex == 1) {
					mContactTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					mHistoryTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				GroupFragment.update_group(context);
				mInvertSeleTv.setOnClickListener(null);
				mInvertSeleTv.setTextColor(getResources().getColor(
						R.color.search_hint_color));

				break;
			case 1:
				mContactTextView.setTextColor(getResources().getColor(
						R.color.sky_blue));
				if (currIndex == 0) {
					mGroupTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(zero, one, 0, 0);
				} else if (currIndex == 2) {
					mHistoryTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				
				// The first arrival on page 1 after opening skips the reload; once page 0 or 2 has
				// been visited, every return to page 1 reloads the contact list.
				if (!isfirstin) {
					ContactFragent.update_contast();
				}
				
				mInvertSeleTv.setOnClickListener(ContactActivity.this);
				mInvertSeleTv.setTextColor(getResources().getColor(
						R.color.sky_blue));
				break;
			case 2:
				isfirstin = false;
				mHistoryTextView.setTextColor(getResources().getColor(
						R.color.sky_blue));
				if (currIndex == 0) {
					mGroupTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(zero, two, 0, 0);
				} else if (currIndex == 1) {
					mContactTextView.setTextColor(getResources().getColor(
							R.color.dark));
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				SelectHistoryFragment.update_group(context);
				mInvertSeleTv.setOnClickListener(null);
				mInvertSeleTv.setTextColor(getResources().getColor(
						R.color.search_hint_color));
				break;
			}
			currIndex = i;
			// fillAfter keeps the indicator at its end offset after the 150 ms slide instead of
			// snapping back to its start.
			animation.setFillAfter(true);
			animation.setDuration(150);
			mTabNowTextView.startAnimation(animation);
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_select_contact_back_btn:

			// Back discards every pending pick: the contact data is cleared and the static maps
			// get fresh empty instances, so nothing reaches SmsSendFragment and no result is set.
			ContactFragent.contactData.clear();
			numMap = new HashMap<String, Linkman>();
			groupMap = new HashMap<String, String>();
			grouphistoryMap = new HashMap<String, String>();
			finish();
			break;

		case R.id.id_invert_sele_tv:

			// Inverts the selection over the loaded contacts: ids already in numMap are removed
			// and the rest are added. For example, numMap {A} with contacts A, B and C becomes {B,
			// C}.
			for (int i = 0; i < ContactFragent.contactData.size(); i++) {
				if (numMap
						.containsKey(ContactFragent.contactData.get(i)
								.getContactId())) {
					numMap.remove(ContactFragent.contactData.get(i)
							.getContactId());
				} else {
					Linkman linkman = new Linkman(
							ContactFragent.contactData.get(i).getName(),
							ContactFragent.contactData.get(i).getNumber());
					numMap.put(ContactFragent.contactData.get(i)
							.getContactId(), linkman);

				}
			}
			switch (mContactPager.getCurrentItem()) {
			case 0:
				GroupFragment.update_group(context);
				break;
			case 1:
				System.out.println("size____:" + SmsSendFragment.mList.size()
						+ "---" + numMap.size() + "---"
						+ ContactFragent.contactData.size());
				ContactFragent.mAdapter.notifyDataSetChanged();
				break;
			case 2:
				SelectHistoryFragment.update_group(context);
				break;
			}
			mSeleFinishButton.setText("完成（" + numMap.size() + "）");

			break;

		case R.id.id_sele_finish_btn:
			// The sending screen's list is emptied before refilling, so recipients deselected here
			// are dropped from it.
			SmsSendFragment.mList.clear();
			Iterator<Map.Entry<String, Linkman>> iterator = numMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Linkman> entry = iterator
						.next();
				String key = entry.getKey();
				Linkman value = entry.getValue();
				ContactListViewEntity item = new ContactListViewEntity();
				item.setContactId(key);
				item.setNumber(value.getnum());
				item.setName(value.getname());
				SmsSendFragment.mList.add(item);
			}
			// Group and history keys are only added to SmsSendFragment's maps here, never removed
			// from them.
			Iterator<Map.Entry<String, String>> groupIterator = groupMap.entrySet().iterator();
			while (groupIterator.hasNext()) {
				Map.Entry<String, String> entry = groupIterator
						.next();
				String key = entry.getKey();
				SmsSendFragment.groupMap.put(key, "");

			}
			Iterator<Map.Entry<String, String>> historyIterator = grouphistoryMap.entrySet().iterator();
			while (historyIterator.hasNext()) {
				Map.Entry<String, String> entry = historyIterator
						.next();
				String key = entry.getKey();
				SmsSendFragment.grouphistoryMap.put(key, "");

			}
			// The shared maps are reset only after their contents have been copied out.
			numMap = new HashMap<String, Linkman>();
			ContactFragent.contactData.clear();
			groupMap = new HashMap<String, String>();
			grouphistoryMap = new HashMap<String, String>();
			setResult(RESULT_OK);
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Another instance may have replaced the static button, so it is released only while it is
		// still this activity's view.
		if (mSeleFinishButton == findViewById(R.id.id_sele_finish_btn)) {
			mSeleFinishButton = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on the back key's release with the same discard as the back button, and returns
		// false for it. Key-down events and all other keys pass to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			ContactFragent.contactData.clear();
			numMap = new HashMap<String, Linkman>();
			groupMap = new HashMap<String, String>();
			grouphistoryMap = new HashMap<String, String>();
			finish();
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

}
