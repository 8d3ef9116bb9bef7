package com.v2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v2.adapter.ViewPagerAdapter;
import com.v2.ui.MyViewPager;
import com.alvazo.phone.win.R;

import common.Func;

import java.util.ArrayList;
import java.util.List;

public class SmsSendHomeFragment extends Fragment {
	
	public static MyViewPager mSmsSendHomeViewPager;
	private TextView mSmsSendTextView;  //短信发送Tab
	private TextView mSendListTextView;  //发送列表Tab
	private TextView mCallSettingsTextView;  //呼叫设置Tab
	private TextView mTabNowTextView;  //当前的tab  
	
	private List<Fragment> mData = new ArrayList<Fragment>();  //存储Fragment 
	private ViewPagerAdapter mAdapter;    //适配器
	private int displayWidth;   //记录屏幕的宽度
	private int one;
	private int two;
	private int currIndex = 0;   //记录当前的Tab
	private int zero = 0;
	public static SmsSendHomeFragment newInstance(Bundle bundle) {
		SmsSendHomeFragment fragment = new SmsSendHomeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_sms_send_home, null);
		initParam(view);
		initClick();
		return view;
	}
	
	
	private boolean isContact = false; //是否从通话记录界面传递过来的联系人
	private String smsContact = "";
	private void initParam(View view) {
		//从通话记录界面传递过来的联系人
		smsContact = getArguments().getString("sms_contact");
		
		mSmsSendTextView = (TextView)view.findViewById(R.id.id_sms_send_tab_tv);
		mSendListTextView = (TextView)view.findViewById(R.id.id_send_list_tab_tv);
		mCallSettingsTextView = (TextView)view.findViewById(R.id.id_call_settings_tab_tv);
		
		Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
		one = displayWidth/2;
		two = one*2;
		
		//将fragment添加进需要显示的数组中
		mData.add(new SmsSendFragment());
		mData.add(new SendListFragment());
			
		mSmsSendHomeViewPager = (MyViewPager)view.findViewById(R.id.id_sms_send_home_vp);
		mSmsSendHomeViewPager.setOffscreenPageLimit(2);  //缓存viewpager中的所有Fragment
		
		mAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager(), mData);
		mSmsSendHomeViewPager.setAdapter(mAdapter);
		
		mTabNowTextView = (TextView)view.findViewById(R.id.id_tag_now_tv);
		LinearLayout.LayoutParams rll = (LinearLayout.LayoutParams) mTabNowTextView.getLayoutParams();      
        mTabNowTextView.setLayoutParams(rll);
        
        myHandler.sendEmptyMessage(0);
	}
	
	private void initClick() {
		mSmsSendTextView.setOnClickListener(new TabClickListener(0));
		mSendListTextView.setOnClickListener(new TabClickListener(1));
		mCallSettingsTextView.setOnClickListener(new TabClickListener(2));
	}
	
	private Handler myHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter.notifyDataSetChanged();
				mSmsSendHomeViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				
				if(!smsContact.equals("")){
					SmsSendFragment.result = true;
					SmsSendFragment.mSmsContentEditText.setText(smsContact);
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				mSmsSendTextView.setTextColor(getResources().getColor(R.color.sky_blue));
				
				if(currIndex == 1){
					mSendListTextView.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(one, 0, 0, 0);
				}else if(currIndex == 2){
					mCallSettingsTextView.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				
				break;
			case 1:
				mSendListTextView.setTextColor(getResources().getColor(R.color.sky_blue));
				
				if(currIndex == 0){
					mSmsSendTextView.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(zero, one, 0, 0);
				}else if(currIndex == 2){
					mCallSettingsTextView.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				
				break;
			case 2:
				mCallSettingsTextView.setTextColor(getResources().getColor(R.color.sky_blue));
				
				if(currIndex == 0){
					mSmsSendTextView.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(zero, two, 0, 0);
				}else if(currIndex == 1){
					mSendListTextView.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				
				break;

			default:
				break;
			}
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(150);
			mTabNowTextView.startAnimation(animation);
		}
		
	}
	
	public class TabClickListener implements View.OnClickListener {

		private int index = 0;
		
		public TabClickListener(int ind) {
			index = ind;
		}

		@Override
		public void onClick(View arg0) {
			mSmsSendHomeViewPager.setCurrentItem(index);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(getActivity(), "HomeActivity", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(getActivity(), "HomeActivity", false, 0);
	}
}
