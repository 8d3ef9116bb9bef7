/*
 * Lets the user pick contacts on a two-page pager and hands the picked set back to the screen that
 * opened it. The public static map, keyed by phone number, holds the selection. It is seeded from
 * the caller's list when the widgets are set up, changed by the fragments through setCount, and
 * copied into the caller's static list, sorted with PinyinComparator, when the confirm area is
 * tapped. The tab labels, the sliding underline and the two add buttons follow the pager's
 * selected page. The activity also creates contact groups through the contacts provider and logs
 * clicks as ShiJianCaiJi events.
 */
package com.v28.activity.fragment.customer.activity;

import activity.GroupManagerActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Groups;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator;
import com.v2.fragment.SmsInvitationSendFragment;
import com.v2.fragment.SmsSendFragment;
import com.v2.ui.MyViewPager;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customer.adapter.FragmentViewPagerAdapter;
import com.v28.activity.fragment.customer.fragment.MyContactCustomerFragment;
import com.v28.activity.fragment.customer.fragment.TongXunLuFenZuFragment;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.guide.ContactsGroupGuide;
import com.v28.guide.ContactsListGuide;
import com.alvazo.phone.win.R;

import common.GroupManagerLvEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shareactivity.SelectContactActivity;

/**
 * 选择联系人
 */
public class MyCustomContactActivity extends FragmentActivity
		implements
		ActivityInterface {
	private FragmentViewPagerAdapter pagerAdapter;
	private List<Fragment> fragmentsList;
	private Button iv_main_left; // 返回
	private TongXunLuFenZuFragment myContactFragment;
	private MyContactCustomerFragment myGroupFragment;
	/**
	 * Index of the page last shown: 0 is the MyContactCustomerFragment page and 1 is the
	 * TongXunLuFenZuFragment page, while 2 belongs to the hidden third tab. The page listener
	 * reads it as the old page before overwriting it.
	 */
	private int currIndex = 0;
	private MyViewPager mPager;// 页卡内容
	private TextView tvTabActivity; // 联系人
	private TextView tvTabGroups; // 分组
	private TextView tvTabFriends; // 称呼
	private TextView tv_select;
	private TextView ivBottomLine; // 动画图片
	private int bottomLineWidth;
	private Animation animation = null;
	private int offset = 0;
	/**
	 * Left edges, in pixels, where the underline sits under tab 1 and tab 2; InitWidth sets them
	 * and the page listener animates between them.
	 */
	private int position_one;
	private int position_two;
	/** 添加联系人 */
	private Button btn_tianjiaren;
	/** 添加组 */
	private Button btn_tianjiazu;
	public static List<List<ContactListViewEntity>> list = new ArrayList<List<ContactListViewEntity>>();
	// 存放分组列表
	public static List<GroupListEntity> group = new ArrayList<GroupListEntity>();
	// 存放要发送信息列表
	public static List<ContactListViewEntity> sendList = new ArrayList<ContactListViewEntity>();
	private Resources resources;// 资源对象
	// 标记来自哪个页面(addCare得到的map数据为已选择的数据)
	private String tagString = "";
	// 新建分组对话框
	private Dialog builder = null;
	// 存放已选择的
	public static Map<String, ContactListViewEntity> map = new HashMap<String, ContactListViewEntity>();
	public static Map<String, String> idmap = new HashMap<String, String>();
	private TextView tv_count_num;
	private RelativeLayout rl_btn;
	private ContactDao contactDao;
	public static List<ContactListViewEntity> allList = new ArrayList<ContactListViewEntity>();// 存放所有联系人
	/**
	 * Read from a string extra, so a missing extra parses as false. In that case the addCare
	 * confirm path starts CareNewOrEditActivity instead of returning result code 2.
	 */
	private boolean isCare = false;
	private String id = "";
	private SharedPreferences isguideSharedPreferences;
	private String pageName = "MyCustomContactActivity";
	/**
	 * One record is reused for every click. Each handler overwrites its event name and inserts it
	 * through dao, so the page name set in onCreate goes with every event.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_contact);
		resources = getResources();
		// A missing tagString becomes an empty string, which sendMessageNow treats as the SMS
		// caller.
		tagString = getIntent().getStringExtra("tagString");
		if (tagString == null)
			tagString = "";
		if (contactDao == null)
			contactDao = new ContactDao(this);
		isCare = Boolean.parseBoolean(getIntent().getStringExtra("isCare"));
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		isguideSharedPreferences = getApplication().getSharedPreferences(
				"isguide", Context.MODE_PRIVATE);
		// 第一次操作提示
		if (!isguideSharedPreferences.getString("ContactsGroupGuide", "")
				.equals("0")) {
			startActivity(new Intent(getApplication(), ContactsGroupGuide.class));
		}
		// The order matters: InitViewPager colours the tabs found by InitTextView and animates the
		// underline found by InitWidth, so swapping these calls would dereference null views.
		InitWidth();
		InitTextView();
		InitViewPager();
	}

	/**********************************************************
	 * 初始化控件
	 **********************************************************/
	private void InitTextView() {
		tvTabActivity = (TextView) findViewById(R.id.id_group_tab_tv);
		tvTabActivity.setText("联系人");
		tvTabGroups = (TextView) findViewById(R.id.id_contact_tab_tv);
		tvTabGroups.setText("分组");
		tvTabFriends = (TextView) findViewById(R.id.id_history_tab_tv);
		tvTabFriends.setText("称呼");
		// 暂时隐藏称呼
		tvTabFriends.setVisibility(View.GONE);
		tv_count_num = (TextView) findViewById(R.id.tv_count_num);// 已选择总个数
		tvTabActivity.setOnClickListener(new MyOnClickListener(0));
		tvTabGroups.setOnClickListener(new MyOnClickListener(1));
		tvTabFriends.setOnClickListener(new MyOnClickListener(2));
		tv_select = (TextView) findViewById(R.id.id_invert_sele_tv);
		tv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap is logged, but the tap only acts while the second page is shown.
				eventRecord.setEventName("click select");
				dao.insert(eventRecord);
				if (currIndex == 1)
					selectContact();

			}
		});

		// 添加联系人
		btn_tianjiaren = (Button) findViewById(R.id.btn_tianjiaren);
		btn_tianjiaren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("点击添加联系人按钮");
				dao.insert(eventRecord);
				Intent intent = new Intent(MyCustomContactActivity.this,
						NewContactsActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		// 添加组
		btn_tianjiazu = (Button) findViewById(R.id.btn_tianjiazu);
		btn_tianjiazu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("点击添加组按钮");
				dao.insert(eventRecord);
				// read_group clears and then fills GroupManagerActivity.listData, so the list must
				// exist first. The dialog's duplicate-name check walks this same list.
				if (GroupManagerActivity.listData == null) {
					GroupManagerActivity.listData = new ArrayList<GroupManagerLvEntity>();
					read_group(getApplication());
				}
				showNewDialog();
			}
		});

		iv_main_left = (Button) findViewById(R.id.id_select_contact_back_btn);
		iv_main_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("click back");
				dao.insert(eventRecord);
				// Calls ContactDao.updateContact before closing, the same step onKeyDown takes for
				// the hardware back key.
				ContactDao.updateContact(getApplication());
				finish();
			}
		});
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		// The selection is static and outlives each instance, so it is emptied here and rebuilt
		// from the caller's list. Entries are keyed by number, so two entries with the same number
		// collapse into one.
		if (map.size() > 0)
			map.clear();
		// 如果是进入关心设置页面map自动填充
		if (tagString.equals("addCare")) {
			if (CareNewOrEditActivity.mList.size() > 0) {
				for (ContactListViewEntity c : CareNewOrEditActivity.mList) {
					map.put(c.getNumber(), c);
				}
			}
		} else {// 如果是短消息页面
			if (SmsSendFragment.mList.size() > 0) {
				for (ContactListViewEntity c : SmsSendFragment.mList) {
					map.put(c.getNumber(), c);
				}
			}
		}
		tv_count_num.setText(String.valueOf(map.size()));
		rl_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("click confirm");
				dao.insert(eventRecord);
				// Only the fragment on the visible page gets setUpdate before the selection is
				// copied out.
				if (currIndex == 0)
					myGroupFragment.setUpdate();
				if (currIndex == 1)
					myContactFragment.setUpdate();
				sendMessageNow();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code the child set, not on requestCode. Code 1 updates the first
		// page's list and refreshes the second, 2 refreshes only the second, and 3 calls
		// deleteContacts. Any other code changes nothing.
		switch (resultCode) {
		case 1:
			myGroupFragment.updateList();
			// The second-page fragment is null-checked here, while the first-page fragment is
			// called without a check.
			if (myContactFragment != null) {
				myContactFragment.refresh();
			}
			break;
		case 2:
			if (myContactFragment != null) {
				myContactFragment.refresh();
			}
			break;
		case 3:
			// 开启删除联系人后联系人状态改变刷新显示
			myGroupFragment.deleteContacts();
		default:
			break;
		}
	}

	/**********************************************************
	 * 点击添加组对话框
	 **********************************************************/
	@SuppressLint("NewApi")
	public void showNewDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_new_group, null);
		TextView dialogTitle = (TextView) view
				.findViewById(R.id.dialog_title_tv);
		TextView dialogMessage = (TextView) view
				.findViewById(R.id.dialog_message_tv);
		final EditText dialogEt = (EditText) view
				.findViewById(R.id.new_group_et);
		Button okButton = (Button) view.findViewById(R.id.ok_btn);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		dialogTitle.setText("新建分组");
		dialogMessage.setVisibility(View.GONE);
		dialogEt.setHint("请输入分组名称");
		dialogEt.setFocusable(true);
		dialogEt.requestFocus();
		// The dialog is kept in builder so the OK and cancel handlers can dismiss it.
		builder = new Dialog(this, R.style.add_dialog);
		builder.setContentView(view);
		builder.show();
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventRecord.setEventName("click okButton");
				dao.insert(eventRecord);
				String name = dialogEt.getText().toString();
				// Empty or whitespace-only input shows a toast and leaves the dialog open.
				if (name != null && !name.trim().equals("")) {
					boolean b = false;
					// The typed text, trimmed, must not equal any existing group name. For
					// example, typing " Work " when a group named "Work" exists shows the toast,
					// and the dialog stays open.
					for (GroupManagerLvEntity g : GroupManagerActivity.listData) {
						if (dialogEt.getText().toString().trim()
								.equals(g.getGroupName())) {
							b = true;
							break;
						}
					}
					if (b) {
						Toast.makeText(MyCustomContactActivity.this,
								"该分组已存在，请重新输入!", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// new_group runs before the dialog is dismissed, so the dialog closes only
						// after the insert and the lookup are done.
						new_group(name);
						builder.dismiss();
					}
				} else {
					Toast.makeText(MyCustomContactActivity.this, "请输入组名",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("click cancelButton");
				dao.insert(eventRecord);
				builder.dismiss();
			}
		});
	}

	/**********************************************************
	 * 新建条目分组
	 **********************************************************/
	private void new_group(final String name) {
		ContentValues valuess = new ContentValues();
		// The new group row carries only its title; the provider assigns its id.
		valuess.put(Groups.TITLE, name);
		getContentResolver().insert(Groups.CONTENT_URI, valuess);
		// Re-reads the groups so the new row and its id are in GroupManagerActivity.listData for
		// the name lookup below.
		read_group(getApplication());
		MyContactActivity.list.clear();
		ContactDao.updateContact(getApplication());
		GroupManagerLvEntity ge = new GroupManagerLvEntity();
		// Takes the first group whose name equals the typed name exactly. If none matches, ge
		// stays the empty entity created above.
		for (GroupManagerLvEntity g : GroupManagerActivity.listData) {
			if (g.getGroupName() != null && g.getGroupName().equals(name)) {
				ge = g;
				break;
			}
		}
		TongXunLuFenZuFragment.shiFoShuaXin = true;
		Intent toManager = new Intent(getApplication(),
				SelectContactActivity.class);
		// Opens SelectContactActivity for the new group, passing operateType group_manager,
		// operateText "6" and the group's id as groupId.
		toManager.putExtra("operateType", "group_manager");
		toManager.putExtra("operateText", "6");
		toManager.putExtra("groupId", ge.getId());
		startActivity(toManager);
	}

	/**************************************************************
	 * 获取分组
	 **************************************************************/
	public static void read_group(Context con) {
		// Precondition: GroupManagerActivity.listData must be non-null. It is cleared first, so
		// repeated calls replace the list rather than append to it.
		GroupManagerActivity.listData.clear();
		// A null projection returns every column. Each row then becomes one entity holding the
		// group's title and id.
		Cursor cursor = con.getContentResolver().query(Groups.CONTENT_URI,
				null, null, null, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
			long id = cursor.getLong(cursor.getColumnIndex(Groups._ID));
			GroupManagerLvEntity item = new GroupManagerLvEntity();
			item.setGroupName(name);
			// The row id is stored as a decimal string, so id 42 becomes "42".
			item.setId1(id + "");
			GroupManagerActivity.listData.add(item);
		}
		cursor.close();
	}

	/***************************************************************************
	 * 显示设置对话框
	 **************************************************************************/
	public void xianShiDuiHuaKuang() {
		View view = LayoutInflater.from(getApplication()).inflate(
				R.layout.layout_call_setting, null);
		TextView tv_weiXiuGai = (TextView) view.findViewById(R.id.tv_weiXiuGai);
		TextView tv_suoYin = (TextView) view.findViewById(R.id.tv_suoYin);
		TextView tv_fenZu = (TextView) view.findViewById(R.id.tv_fenZu);
		// All three options share this dialog. Each handler dismisses it before opening
		// PiLiangChengHuShiZi, passing index "1", "2" or "3".
		final Dialog ad = new Dialog(this, R.style.add_dialog);
		ad.setContentView(view);
		ad.show();
		tv_weiXiuGai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				eventRecord.setEventName("点击按未修改设置按钮");
				dao.insert(eventRecord);
				ad.dismiss();
				Intent intent = new Intent(getApplication(),
						PiLiangChengHuShiZi.class);
				intent.putExtra("index", "1");
				startActivity(intent);
			}
		});
		tv_suoYin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventRecord.setEventName("点击按索引设置按钮");
				dao.insert(eventRecord);
				ad.dismiss();
				Intent intent = new Intent(getApplication(),
						PiLiangChengHuShiZi.class);
				intent.putExtra("index", "2");
				startActivity(intent);
			}
		});
		tv_fenZu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventRecord.setEventName("点击按分组设置按钮");
				dao.insert(eventRecord);
				ad.dismiss();
				Intent intent = new Intent(getApplication(),
						PiLiangChengHuShiZi.class);
				intent.putExtra("index", "3");
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Runs on every back-key press, then default handling continues through super.
			ContactDao.updateContact(getApplication());
		}
		return super.onKeyDown(keyCode, event);
	}

	/**********************************************************
	 * 联系人列表页面调用接口
	 **********************************************************/
	@Override
	public void setCount(ContactListViewEntity c, boolean b) {
		// When b is true, c is added under its number unless that number is already selected. When
		// b is false, the entry with c's number is removed.
		if (map.size() > 0) {
			if (b) {
				if (!map.containsKey(c.getNumber()))
					map.put(c.getNumber(), c);
			} else {
				if (map.containsKey(c.getNumber())) {
					// Removal walks the values instead of removing by key, and it skips values
					// whose name or number is null. For example, with map {"555": A} and
					// setCount(B with number "555", false), A is removed and the count drops from
					// 1 to 0. If A's name were null, it would stay.
					Iterator<Map.Entry<String, ContactListViewEntity>> i1 = map
							.entrySet().iterator();
					while (i1.hasNext()) {
						ContactListViewEntity cy = i1.next().getValue();
						if (cy.getName() == null)
							continue;
						if (cy.getNumber() == null)
							continue;
						if (cy.getNumber().equals(c.getNumber())) {
							i1.remove();
							break;
						}
					}
				}
			}
		} else {
			// With an empty map, a removal request has nothing to remove, so only b true changes
			// anything.
			if (b) {
				map.put(c.getNumber(), c);
			}
		}
		// The counter always shows the map size after each change.
		tv_count_num.setText(String.valueOf(map.size()));
	}

	/**********************************************************
	 * 立即发送
	 **********************************************************/
	public void sendMessageNow() {
		// An empty tagString means the SMS screens. A tag extra of addContact selects the
		// invitation list, and anything else selects the plain SMS list. The chosen list is
		// cleared, refilled from the map's values, sorted with PinyinComparator, and then
		// RESULT_OK is returned.
		if (tagString.equals("")) {
			String tg = getIntent().getStringExtra("tag");
			if (tg != null && tg.equals("addContact")) {
				if (SmsInvitationSendFragment.mList.size() > 0)
					SmsInvitationSendFragment.mList.clear();
				if (map.size() > 0) {
					Iterator<Map.Entry<String, ContactListViewEntity>> i1 = map
							.entrySet().iterator();
					while (i1.hasNext()) {
						SmsInvitationSendFragment.mList.add(i1.next()
								.getValue());
					}
				}
				Collections.sort(SmsInvitationSendFragment.mList,
						new PinyinComparator());
			} else {
				if (SmsSendFragment.mList.size() > 0)
					SmsSendFragment.mList.clear();
				if (map.size() > 0) {
					Iterator<Map.Entry<String, ContactListViewEntity>> i1 = map
							.entrySet().iterator();
					while (i1.hasNext()) {
						SmsSendFragment.mList.add(i1.next().getValue());
					}
				}
				Collections.sort(SmsSendFragment.mList, new PinyinComparator());
			}
			setResult(RESULT_OK);
			finish();
		}
		// 如果标识来源addCare
		if (tagString.equals("addCare")) {
			if (CareNewOrEditActivity.mList.size() > 0)
				CareNewOrEditActivity.mList.clear();
			if (map.size() > 0) {
				Iterator<Map.Entry<String, ContactListViewEntity>> i1 = map
						.entrySet().iterator();
				while (i1.hasNext()) {
					CareNewOrEditActivity.mList.add(i1.next().getValue());
				}
			}
			Collections.sort(CareNewOrEditActivity.mList,
					new PinyinComparator());
			// When isCare is false, CareNewOrEditActivity is started with type "8" and the
			// caller's titleString. Otherwise result code 2 is set for the caller to read.
			if (!isCare) {
				String titleString = getIntent().getStringExtra("titleString");
				Intent intent = new Intent(getApplication(),
						CareNewOrEditActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", "8");
				intent.putExtra("titleString", titleString);
				startActivity(intent);
			} else {
				setResult(2);
			}
			finish();
		}
	}

	/**********************************************************
	 * 初始化viewpager页面
	 **********************************************************/
	private void InitViewPager() {
		mPager = (MyViewPager) findViewById(R.id.id_contact_vp);
		// A limit of 2 keeps both fragments alive off screen, so switching pages does not rebuild
		// their lists.
		mPager.setOffscreenPageLimit(2);
		fragmentsList = new ArrayList<Fragment>();
		// Page 0 is the MyContactCustomerFragment held in myGroupFragment, and page 1 is the
		// TongXunLuFenZuFragment held in myContactFragment. Both receive this activity.
		myGroupFragment = MyContactCustomerFragment.newInstance(this);
		myContactFragment = TongXunLuFenZuFragment.newInstance(this);
		fragmentsList.add(myGroupFragment);
		fragmentsList.add(myContactFragment);
		pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				mPager, fragmentsList);
		mPager.setAdapter(pagerAdapter);
		mPager.setCurrentItem(currIndex);
		// A zero-distance animation with fill-after pins the underline under the first tab at
		// start.
		animation = new TranslateAnimation(0, 0, 0, 0);
		tvTabGroups.setTextColor(resources.getColor(R.color.dark));
		tvTabActivity.setTextColor(resources.getColor(R.color.c_color));
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void setUpdate() {
	}

	public void selectContact() {
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Builds an animation from the old page's underline position, read from currIndex, to
			// the new page's position. The old tab is dimmed and the new tab is highlighted.
			switch (arg0) {
			case 0:
				btn_tianjiazu.setVisibility(View.GONE);
				btn_tianjiaren.setVisibility(View.VISIBLE);
				tv_select.setTextColor(getResources().getColor(
						R.color.color_alpha_text));
				if (currIndex == 1) {
					// On a 1080-pixel-wide screen, moving from page 1 to page 0 slides the
					// underline from 540 back to 0.
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tvTabGroups.setTextColor(getResources().getColor(
							R.color.dark));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					tvTabFriends.setTextColor(getResources().getColor(
							R.color.dark));
				}
				tvTabActivity.setTextColor(getResources().getColor(
						R.color.sky_blue));
				break;
			case 1:
				// 第一次操作提示
				if (!isguideSharedPreferences.getString("ContactsListGuide", "")
						.equals("0")) {
					startActivity(new Intent(getApplication(),
							ContactsListGuide.class));
				}
				// Page 1 shows the add-group button and hides the add-contact button; page 0 does
				// the reverse.
				btn_tianjiazu.setVisibility(View.VISIBLE);
				btn_tianjiaren.setVisibility(View.GONE);
				tv_select.setTextColor(getResources().getColor(
						R.color.sky_blue));
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tvTabActivity.setTextColor(getResources().getColor(
							R.color.dark));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,
							position_one, 0, 0);
					tvTabFriends.setTextColor(getResources().getColor(
							R.color.dark));
				}
				tvTabGroups.setTextColor(getResources().getColor(
						R.color.sky_blue));
				break;
			case 2:
				// Case 2 changes only colours and the animation; the button visibility set by the
				// earlier page stays.
				tv_select.setTextColor(getResources().getColor(
						R.color.color_alpha_text));
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0, 0);
					tvTabActivity.setTextColor(getResources().getColor(
							R.color.dark));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_two, 0, 0);
					tvTabGroups.setTextColor(getResources().getColor(
							R.color.dark));
				}
				tvTabFriends.setTextColor(getResources().getColor(
						R.color.sky_blue));
				break;
			default:
				break;
			}
			// currIndex changes only after the switch, because every case reads it as the previous
			// page. If the same page is reported again, no case builds a new animation, and the
			// previous one is replayed.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(150);
			ivBottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**********************************************************
	 * 初始化滑动控件
	 **********************************************************/
	private void InitWidth() {
		ivBottomLine = (TextView) findViewById(R.id.id_tag_now_tv);
		// The cast requires the underline's parent to be a LinearLayout; any other parent would
		// throw ClassCastException here.
		LinearLayout.LayoutParams rll = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
		ivBottomLine.setLayoutParams(rll);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Half the gap between one third of the screen and the underline. For example, screenW
		// 1080 and width 100 give (360 - 100) / 2 = 130.
		offset = (int) (((screenW / 3.0) - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);
		// The tab step is half the screen: 1080 px gives position_one 540 and position_two 1080.
		// An odd width such as 1081 also gives 540, because the cast drops the half pixel.
		position_one = (int) (screenW / 2.0);
		position_two = position_one * 2;
	}

	/**********************************************************
	 * 头标点击监听
	 **********************************************************/
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page this tab label selects: 0, 1 or 2.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			eventRecord.setEventName("click page item");
			dao.insert(eventRecord);
			// Switching the page triggers the pager's page listener, which moves the underline and
			// recolours the tabs.
			mPager.setCurrentItem(index);
		}
	}

	@Override
	public void setTotal(int count) {
		// Lets a fragment set the displayed count directly. The next setCount call replaces it
		// with the map size.
		tv_count_num.setText(String.valueOf(count));
	}

	@Override
	public void onResume() {
		// Refreshes the second page each time the activity returns to the foreground, for example
		// after a guide or NewContactsActivity closes.
		if(myContactFragment!=null){
			myContactFragment.refresh();
		}
		super.onResume();
	}
}
