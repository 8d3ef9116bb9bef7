/*
 * Lets the user pick contacts on tabbed fragments in a ViewPager (groups, contacts and, for some
 * callers, history), keeping the selection in a static map keyed by phone number. At start the map
 * is cleared and then filled from the static mList of the caller chosen by the intent extras
 * "tagString", "tag" and "edit". Fragments report picks back through setCount and setTotal. On
 * confirm, the selection is copied back into that same caller list, sorted with PinyinComparator,
 * and the page finishes. For a new care page it may instead start CareNewOrEditActivity. An
 * underline TextView slides between tab positions with TranslateAnimation whenever the page
 * changes.
 */
package com.v2.activity;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v2.activity.h.ActivityInterface;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v2.common.ContactDao;
import com.v2.common.PinyinComparator;
import com.v2.fragment.MyContactFragment;
import com.v2.fragment.MyGroupFragment;
import com.v2.fragment.MyHistoryFragment;
import com.v2.fragment.SmsInvitationSendFragment;
import com.v2.ui.MyViewPager;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customer.adapter.FragmentViewPagerAdapter;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.sms.DuanXinFaSongActivity;
import com.v28.sms.DuanXinFaSongXiuGaiActivity;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人界面 MyContactActivity
 */
public class MyContactActivity extends FragmentActivity implements ActivityInterface
{
	private ContactDao contactDao;
	public static List<List<ContactListViewEntity>> list  = new ArrayList<>();                 // 联系人list集合
	public static List<GroupListEntity> group        = new ArrayList<>();                 // 群组list集合
	public static List<ContactListViewEntity> sendList    = new ArrayList<>();
	/**
	 * Static, so it outlives an instance of this activity; it is cleared in InitTextView before
	 * being reseeded. A number is a single key, so adding the same number again keeps only one
	 * entry.
	 */
	public static Map<String, ContactListViewEntity> map  = new HashMap<>();
	public static List<ContactListViewEntity> allList = new ArrayList<>();
	public static Map<String, String> idmap = new HashMap<>();

	private ArrayList<Fragment> fragmentsList;
	private MyViewPager mPager;//页卡内容
	//用于切换底部下划线位置
	private int currIndex = 1;//当前页卡编号
	private int bottomLineWidth;//底部下划线宽度
	private int offset = 0;//动画图片偏移量
	/**
	 * X positions of the underline under tab 1 and tab 2, set in InitWidth. In the two-tab layout
	 * both hold the same value.
	 */
	private int position_one;
	private int position_two;

	private TextView tvTabActivity;
	private TextView tvTabFriends;
	private TextView tvTabGroups;
	private TextView tv_count_num;
	private TextView tv_select;
	
	private MyHistoryFragment myHistoryFragment;
	private MyContactFragment myContactFragment;
	private MyGroupFragment myGroupFragment;
	private Resources resources; // 资源
 
	private Animation animation = null;	
	private RelativeLayout rl_btn;// 确定按钮

	/**
	 * "" means an SMS caller, while "addCare" or "tg" means a care page. A missing extra is turned
	 * into "" so that the equals checks never see null.
	 */
	private String tagString = "";// 来源页面的标记
	private String id = "";
	/**
	 * Parsed from a string extra: only "true", in any case, yields true, and a missing extra
	 * yields false.
	 */
	private boolean isCare = false;

	private Button iv_main_left;
	
	private String pageName = MyContactActivity.class.getSimpleName();
	private ShiJianCaiJi statEvent = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_layout_select_contact);
		resources = getResources();

		tagString = this.getIntent().getStringExtra("tagString");
		if(tagString==null){
			tagString="";
		}
		if (contactDao == null)
		{
			contactDao = new ContactDao(MyContactActivity.this);
		}
		isCare=Boolean.parseBoolean(this.getIntent().getStringExtra("isCare"));
		dao=new ShiJianCaiJiDao(getApplication());
		statEvent.setPageName(pageName);
		// InitWidth must come before InitViewPager, whose first animation uses position_one.
		// InitTextView must also run first, because InitViewPager changes the tab labels it looks
		// up.
		InitWidth();
		InitTextView();
		InitViewPager();
	}

	public void selectContact()
	{
		myContactFragment.selectOther();
	}
	
	
	/**
	 * 初始化头标
	 */
	private void InitTextView()
	{
		tvTabActivity = (TextView) findViewById(R.id.id_group_tab_tv);
		tvTabGroups = (TextView) findViewById(R.id.id_contact_tab_tv);
		tvTabFriends = (TextView) findViewById(R.id.id_history_tab_tv);
		tv_count_num = (TextView) findViewById(R.id.tv_count_num);
		
		tvTabActivity.setOnClickListener(new MyOnClickListener(0));
		tvTabGroups.setOnClickListener(new MyOnClickListener(1));
		tvTabFriends.setOnClickListener(new MyOnClickListener(2));
		
		tv_select = (TextView) findViewById(R.id.id_invert_sele_tv);
		tv_select.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				statEvent.setEventName("click select");
				dao.insert(statEvent);
				// The select action only runs while the contact page (index 1) is showing.
				if(currIndex==1)
				{
					selectContact();
				}
			}
		});
		iv_main_left = (Button) findViewById(R.id.id_select_contact_back_btn);
		iv_main_left.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				statEvent.setEventName("click back");
				dao.insert(statEvent);
				// Same update the hardware back key triggers in onKeyDown, run here before
				// finishing.
				ContactDao.updateContact(getApplication());
				MyContactActivity.this.finish();
			}
		});
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		// Drops any selection left in the static map by an earlier visit before seeding it from
		// the caller.
		if (map.size() > 0)
		{
			map.clear();
		}
		// Seeding source: "addCare"/"tg" use CareNewOrEditActivity.mList. Otherwise tag
		// "addContact" uses SmsInvitationSendFragment.mList, edit "smsEdit" uses
		// DuanXinFaSongXiuGaiActivity.mList, and anything else uses DuanXinFaSongActivity.mList.
		// Entries sharing a number keep the last one put.
		if (tagString.equals("addCare") || tagString.equals("tg"))
		{
			if (CareNewOrEditActivity.mList.size() > 0)
			{
				for (ContactListViewEntity c : CareNewOrEditActivity.mList)
				{
					map.put(c.getNumber(), c);
				}
			}
		}
		else
		{
			String tag = getIntent().getStringExtra("tag");
			if(tag!=null && tag.equals("addContact"))//短信邀请页面添加联系人
			{
				if (SmsInvitationSendFragment.mList.size() > 0)
				{
					for (ContactListViewEntity c : SmsInvitationSendFragment.mList)
					{
						map.put(c.getNumber(), c);
					}
				}
			}
			else if(getIntent().getStringExtra("edit") !=null && getIntent().getStringExtra("edit").equals("smsEdit"))// 编辑发送短信
			{
				if (DuanXinFaSongXiuGaiActivity.mList.size() > 0)
				{
					for (ContactListViewEntity c : DuanXinFaSongXiuGaiActivity.mList)
					{
						map.put(c.getNumber(), c);
					}
				}
			}
			else
			{
				if (DuanXinFaSongActivity.mList.size() > 0)
				{
					for (ContactListViewEntity c : DuanXinFaSongActivity.mList)
					{
						map.put(c.getNumber(), c);
					}
				}
			}
		}
		tv_count_num.setText(String.valueOf(map.size()));
		rl_btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				statEvent.setEventName("click confirm");
				dao.insert(statEvent);
				// Only the group (page 0) or contact (page 1) fragment gets setUpdate before the
				// selection is copied out; the history page gets no such call.
				if(currIndex == 0)
				{
					myGroupFragment.setUpdate();
				}
				if(currIndex == 1)
				{
					myContactFragment.setUpdate();
				}
				sendMessageNow();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) // 重写回退键监听事件
	{
		// Runs the same update as the back button, then default handling, which finishes the
		// activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ContactDao.updateContact(MyContactActivity.this.getApplication());
		}
		return super.onKeyDown(keyCode, event); // 这里要有返回值
	}
	
	/**
	 * 联系人单选、多选的时候添加或删除联系人
	 */
	@Override
	public void setCount(ContactListViewEntity c, boolean b)
	{
		// When b is true, a number not yet in the map is added. When b is false, the map is
		// scanned for a value with that number and a non-null name, and only the first match is
		// removed. Example: two selected numbers plus setCount(c, true) for a new number shows 3.
		if (MyContactActivity.map.size() > 0)
		{
			if (b)
			{	
				if(!MyContactActivity.map.containsKey(c.getNumber()))
				{
					MyContactActivity.map.put(c.getNumber(), c);
				}
			}
			else
			{
				if(MyContactActivity.map.containsKey(c.getNumber()))
				{
					for (Iterator<Map.Entry<String, ContactListViewEntity>> i = MyContactActivity.map.entrySet().iterator(); i.hasNext();)
					{
						ContactListViewEntity cy = i.next().getValue();
						if(cy.getName() !=null && cy.getNumber() !=null && cy.getNumber().equals(c.getNumber()))
						{
							i.remove();
							break;
						}
					}
				}
			}
		}
		else
		{
			// With an empty map there is nothing to remove, so only additions matter here.
			if (b)
			{
				MyContactActivity.map.put(c.getNumber(), c);
			}
		}
		
		// The counter always shows the map size after the change, not a running tally.
		tv_count_num.setText(String.valueOf(MyContactActivity.map.size()));
	}

	@Override
	public void setUpdate()
	{

	}

	public void sendMessageNow()
	{
		// SMS callers get their list rebuilt, RESULT_OK and finish. Since "" matches neither care
		// tag, the block below is skipped for them. A tagString other than "", "addCare" or "tg"
		// runs neither block, and the page stays open.
		if (tagString.equals(""))//短信界面
		{
			String tg = this.getIntent().getStringExtra("tag");
			if( tg != null && tg.equals("addContact")) //添加联系人界面
			{
				// The target list is cleared and refilled from the map, so the caller receives
				// exactly the current selection.
				if (SmsInvitationSendFragment.mList.size() > 0)
				{
					SmsInvitationSendFragment.mList.clear();
				}
				if (MyContactActivity.map.size() > 0)
				{
					for (Iterator<Map.Entry<String, ContactListViewEntity>> i = MyContactActivity.map.entrySet().iterator(); i.hasNext();)
					{
						SmsInvitationSendFragment.mList.add(i.next().getValue());
					}
				}
				// HashMap iteration order is unspecified, so sorting gives the caller a stable a-z
				// order.
				Collections.sort(SmsInvitationSendFragment.mList, new PinyinComparator());// 根据a-z进行排序源数据
			}
			else if(this.getIntent().getStringExtra("edit") !=null && this.getIntent().getStringExtra("edit").equals("smsEdit")) //修改编辑界面
			{
				if (DuanXinFaSongXiuGaiActivity.mList.size() > 0)
				{
					DuanXinFaSongXiuGaiActivity.mList.clear();
				}
				if (MyContactActivity.map.size() > 0)
				{
					for (Iterator<Map.Entry<String, ContactListViewEntity>> i = MyContactActivity.map.entrySet().iterator(); i.hasNext();)
					{
						DuanXinFaSongXiuGaiActivity.mList.add(i.next().getValue());
					}
				}
				Collections.sort(DuanXinFaSongXiuGaiActivity.mList, new PinyinComparator());// 根据a-z进行排序源数据
			}
			else // 短信发送界面
			{
				if (DuanXinFaSongActivity.mList.size() > 0)
				{
					DuanXinFaSongActivity.mList.clear();
				}
				if (MyContactActivity.map.size() > 0)
				{

					for (Iterator<Map.Entry<String, ContactListViewEntity>> i = MyContactActivity.map.entrySet().iterator(); i.hasNext();)
					{
						DuanXinFaSongActivity.mList.add(i.next().getValue());
					}
				}
				Collections.sort(DuanXinFaSongActivity.mList, new PinyinComparator());// 根据a-z进行排序源数据
			}
			setResult(RESULT_OK);
			this.finish();
		}
		if (tagString.equals("addCare") || tagString.equals("tg"))// 新建、编辑关爱页
		{
			if (CareNewOrEditActivity.mList.size() > 0)
			{
				CareNewOrEditActivity.mList.clear();
			}
			if (MyContactActivity.map.size() > 0)
			{
				for (Iterator<Map.Entry<String, ContactListViewEntity>> i = MyContactActivity.map.entrySet().iterator(); i.hasNext();)
				{
					CareNewOrEditActivity.mList.add(i.next().getValue());
				}
			}
			Collections.sort(CareNewOrEditActivity.mList, new PinyinComparator());// 根据a-z进行排序源数据
			// A non-care caller gets a fresh CareNewOrEditActivity with id, type "8" and the
			// incoming titleString. A care caller gets result code 2 instead.
			if (!isCare)//新建关爱页编辑
			{
				String titleString = this.getIntent().getStringExtra("titleString");
				Intent intent = new Intent(getApplication(), CareNewOrEditActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", "8");
				intent.putExtra("titleString", titleString);
				startActivity(intent);
			} 
			else 
			{
				setResult(2);
			}
			this.finish();
		}

	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager()
	{
		mPager = (MyViewPager) findViewById(R.id.id_contact_vp);
		// A limit of 2 keeps all (at most three) pages alive, so switching tabs does not recreate
		// fragments.
		mPager.setOffscreenPageLimit(2);
		fragmentsList = new ArrayList<Fragment>();
		myGroupFragment = MyGroupFragment.newInstance(MyContactActivity.this);
		myContactFragment = MyContactFragment.newInstance(MyContactActivity.this);
		// The history page exists only for an SMS caller without tag "addContact". In every other
		// case the id_history_tab_tv label is hidden and only two pages are added.
		if(tagString.equals(""))//短信界面
		{
			String tag=this.getIntent().getStringExtra("tag");
			if(tag!=null && tag.equals("addContact")) //添加联系人界面
			{
				tvTabFriends.setVisibility(View.GONE);
				currIndex = 1;
			}
			else
			{
				myHistoryFragment = MyHistoryFragment.newInstance(MyContactActivity.this);
			}
		}
		else
		{
			tvTabFriends.setVisibility(View.GONE);
			currIndex = 1;
		}
		// Page order is 0 group, 1 contact, 2 history. The indices in MyOnClickListener and the
		// cases in onPageSelected depend on it.
		fragmentsList.add(myGroupFragment);
		fragmentsList.add(myContactFragment);
		if(tagString.equals(""))//短信界面
		{
			String tag=this.getIntent().getStringExtra("tag");
			if(tag==null || (tag!=null && !tag.equals("addContact"))) //tag为null或不等于addContact时添加myHistoryFragment到集合中
			{
				fragmentsList.add(myHistoryFragment);
			}
		}
		//给ViewPager添加适配器
		FragmentViewPagerAdapter fa = new FragmentViewPagerAdapter(getSupportFragmentManager(), mPager, fragmentsList);
		mPager.setAdapter(fa);
		//设置ViewPager的当前页 
		mPager.setCurrentItem(currIndex);
		// The first slide goes to position_one from 50 in the two-tab layout or from 0 in the
		// three-tab layout. setFillAfter keeps the underline there.
		if(tagString.equals(""))
		{
			String tag=this.getIntent().getStringExtra("tag");
			if(tag!=null && tag.equals("addContact")) //添加联系人界面
			{
				animation = new TranslateAnimation(50, position_one, 0, 0);
			}
			else
			{
				animation = new TranslateAnimation(0, position_one, 0, 0);
			}
		}else
		{
			animation = new TranslateAnimation(50, position_one, 0, 0);
		}
		
		tvTabActivity.setTextColor(resources.getColor(R.color.dark));
		tvTabGroups.setTextColor(resources.getColor(R.color.sky_blue));
		
		animation.setFillAfter(true);//True:图片停在动画结束位置
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		// The listener is attached after setCurrentItem, so the initial jump to page 1 does not
		// run onPageSelected; the animation above places the underline instead.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void setTotal(int count){
		tv_count_num.setText(String.valueOf(count));
	}
	
	private TextView ivBottomLine;
	
	/**
	 *  初始化头标的宽度
	 */
	private void InitWidth()
	{
		ivBottomLine = (TextView) findViewById(R.id.id_tag_now_tv);
		// Takes the width from the layout parameters, because the view has not been measured yet
		// during onCreate.
		LinearLayout.LayoutParams rll = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
		ivBottomLine.setLayoutParams(rll);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;//获取分辨率宽度
		// Example: a 1080 px screen and a 100 px line give (360 - 100) / 2 = 130.
		offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);
		if(tagString.equals(""))
		{
			String tag=this.getIntent().getStringExtra("tag");
			if(tag!=null && tag.equals("addContact")) //添加联系人界面
			{
				// Two-tab layout: both positions are half the width plus 50, so 1080 px gives 590.
				// In the three-tab layout, 1080 px gives 360 and 720.
				position_two = ((int)(screenW / 2.0)+50);
				position_one = position_two;
			}else
			{
				position_one = (int) (screenW / 3.0);
				position_two = position_one * 2;
			}
		}
		else
		{
			position_two = ((int)(screenW / 2.0)+50);
			position_one = position_two;
		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		/**
		 * The page index to show. setCurrentItem then triggers onPageSelected, which moves the
		 * underline and recolors the labels.
		 */
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			statEvent.setEventName("click page item");
			dao.insert(statEvent);
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageSelected(int arg0)
		{
			// Each case builds the slide from the previous page's position to the new one, darkens
			// the old label, highlights the new one and calls up() on the page now shown.
			switch (arg0)
			{
				case 0:
					tv_select.setTextColor(getResources().getColor(R.color.color_alpha_text));
					if (currIndex == 1)
					{
						if(tagString.equals(""))
						{
							String tag=MyContactActivity.this.getIntent().getStringExtra("tag");
							if(tag!=null && tag.equals("addContact")) //添加联系人界面
							{
								animation = new TranslateAnimation(position_one-50, 50, 0, 0);
							}else
							{
								animation = new TranslateAnimation(position_one, 0, 0, 0);
							}
						}else
						{
							animation = new TranslateAnimation(position_one-50, 50, 0, 0);
						}
						
						tvTabGroups.setTextColor(getResources().getColor(R.color.dark));
						
					} 
					else if (currIndex == 2)
					{
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						tvTabFriends.setTextColor(getResources().getColor(R.color.dark));
					}
					tvTabActivity.setTextColor(getResources().getColor(R.color.sky_blue));
					myGroupFragment.up();
					break;
				case 1:
					tv_select.setTextColor(getResources().getColor(R.color.sky_blue));
					if (currIndex == 0)
					{
						String tag=MyContactActivity.this.getIntent().getStringExtra("tag");
						// The start is 50 in the two-tab layout (non-SMS caller or addContact) and
						// 0 otherwise, matching the starting point used in InitViewPager.
						int fromX = (!tagString.equals("") || (tag!=null && tag.equals("addContact"))) ? 50 : 0;
						animation = new TranslateAnimation(fromX, position_one, 0, 0);
						tvTabActivity.setTextColor(getResources().getColor(R.color.dark));
					}
					else if (currIndex == 2)
					{
						animation = new TranslateAnimation(position_two, position_one, 0, 0);
						tvTabFriends.setTextColor(getResources().getColor(R.color.dark));
					}
					tvTabGroups.setTextColor(getResources().getColor(R.color.sky_blue));
					myContactFragment.up();
					break;
				case 2:
					// Only SMS callers without addContact have a third page, so only they do
					// anything here.
					if(tagString.equals(""))
					{
						tv_select.setTextColor(getResources().getColor(R.color.color_alpha_text));
						if (currIndex == 0)
						{
							animation = new TranslateAnimation(0, position_two, 0, 0);
							tvTabActivity.setTextColor(getResources().getColor(R.color.dark));
						} 
						else if (currIndex == 1)
						{
							animation = new TranslateAnimation(position_one, position_two, 0, 0);
							tvTabGroups.setTextColor(getResources().getColor(R.color.dark));
						}
						tvTabFriends.setTextColor(getResources().getColor(R.color.sky_blue));
						myHistoryFragment.up();
					}
					break;
			}
			// Updated only after the switch, because the cases above read it as the previous page.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(150);
			ivBottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}
	}
}
