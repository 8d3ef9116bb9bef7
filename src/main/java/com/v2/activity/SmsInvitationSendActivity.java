/*
 * Shows a single SmsInvitationSendFragment inside a MyViewPager, using MyFragmentPagerAdapter, on
 * a screen with no title bar. The screen can be left by the title back button or the hardware back
 * key. Both paths call ContactDao.updateContact with the application context before the activity
 * closes. Only the title button also logs a "click back" event through ShiJianCaiJiDao.
 */
package com.v2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.v2.adapter.MyFragmentPagerAdapter;
import com.v2.common.ContactDao;
import com.v2.fragment.SmsInvitationSendFragment;
import com.v2.ui.MyViewPager;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;

public class SmsInvitationSendActivity extends FragmentActivity {
	private SmsInvitationSendFragment smsInvitationSendFragment;
	private Button iv_main_left;
	private ArrayList<Fragment> fragmentsList;
	private MyViewPager mPager;
	
	//页面统计,事件采集
	private String pageName="SmsInvitationSendActivity";
	private ShiJianCaiJi eventLog=new ShiJianCaiJi();
    private ShiJianCaiJiDao dao=null;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_layout_select_contact01);
		dao=new ShiJianCaiJiDao(getApplication());
		eventLog.setPageName(pageName);
		InitTextView();
		InitViewPager();
	};
	/** 初始化标题栏按键监听 **/
	private void InitTextView() {
		iv_main_left = (Button) findViewById(R.id.id_select_contact_back_btn);

		iv_main_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//页面采集
				eventLog.setEventName("click back");
				dao.insert(eventLog);
				// Contacts are updated before finish, on the same path as the hardware back key in
				// onKeyDown.
				ContactDao.updateContact(getApplication());
				finish();
			}
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			ContactDao.updateContact(getApplication());
		}
		// super still handles the back key and closes the activity after the update.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * ViewPager初始化
	 * */
	private void InitViewPager() {
		mPager = (MyViewPager) findViewById(R.id.id_contact_vp);
		fragmentsList = new ArrayList<Fragment>();
		// The pager holds only this one fragment.
		smsInvitationSendFragment = SmsInvitationSendFragment.newInstance();
		fragmentsList.add(smsInvitationSendFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
	}
}
