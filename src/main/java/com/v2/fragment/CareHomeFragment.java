/*
 * Hosts three tab pages, care, remind and present, in a MyViewPager with a tab strip of three
 * TextViews and an indicator view. The indicator slides in steps of one third of the screen width.
 * The page listener is attached through a posted handler message after the view is built. Each
 * page change recolours the tabs and animates the indicator from the previous tab's offset to the
 * new one, using currIndex as the previous position. Tab taps only change the pager's current
 * item, so the same listener does the recolouring and animation.
 */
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

public class CareHomeFragment extends Fragment {
	private ViewPagerAdapter mAdapter;
	private List<Fragment> mData = new ArrayList<Fragment>();
	private MyViewPager mCarHomeViewPager;
	private TextView mCareTv,mRemindTv,mPresentTv;
	private TextView mTabNowTextView ;
	/**
	 * one and two are the indicator's x offsets in pixels for tabs 1 and 2; zero is the offset for
	 * tab 0.
	 */
	private int displayWidth, one, two,currIndex = 0,zero = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_care_home, null);
		initParam(view);
		initClick();
		return view;
	}

	private void initParam(View view){
		mCareTv = (TextView)view.findViewById(R.id.id_care_tab_tv);
		mRemindTv = (TextView)view.findViewById(R.id.id_remind_tab_tv);
		mPresentTv = (TextView)view.findViewById(R.id.id_present_tab_tv);

		Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();							
		displayWidth = currDisplay.getWidth();
		// Example: a 1080 px wide display gives one = 360 and two = 720.
		one = displayWidth/3;
		two = one*2;

		// Clearing first keeps the list at three pages when the view is created again.
		mData.clear();
		mData.add(new CareFragment());
		mData.add(new RemindFragment());
		mData.add(new PresentFragment());

		mCarHomeViewPager  =(MyViewPager)view.findViewById(R.id.id_car_home_vp);
		mCarHomeViewPager.setOffscreenPageLimit(0);
		mAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager(), mData);
		mCarHomeViewPager.setAdapter(mAdapter);


		mTabNowTextView = (TextView)view.findViewById(R.id.id_tag_now_tv);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mTabNowTextView.getLayoutParams();
		mTabNowTextView.setLayoutParams(layoutParams);
		// Posting defers notifyDataSetChanged and attaching the page listener until after
		// onCreateView returns.
		myHandler.sendEmptyMessage(0);
	}

	private void initClick(){
		mCareTv.setOnClickListener(new TabClickListener(0));
		mRemindTv.setOnClickListener(new TabClickListener(1));
		mPresentTv.setOnClickListener(new TabClickListener(2));
	}
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	
				mAdapter.notifyDataSetChanged();
				mCarHomeViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				break;
			}
		};
	};
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// The start offset comes from currIndex (the old page) and the end offset from arg0;
			// moving from tab 0 to tab 2 on the 1080 px example animates 0 to 720.
			Animation animation = null;                  
			switch (arg0) {                               
			case 0:    
				mCareTv.setTextColor(getResources().getColor(R.color.sky_blue));
				if (currIndex == 1) {                                
					mRemindTv.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(one, 0, 0, 0);            
				} else if (currIndex == 2) {
					mPresentTv.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(two, 0, 0, 0);
				}    
				break;                                           
			case 1:
				mRemindTv.setTextColor(getResources().getColor(R.color.sky_blue));
				if (currIndex == 0) {
					mCareTv.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(zero, one, 0, 0);
				} else if (currIndex == 2) {
					mPresentTv.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;                                     
			case 2:                                      
				mPresentTv.setTextColor(getResources().getColor(R.color.sky_blue));
				if (currIndex == 0) {                     
					mCareTv.setTextColor(getResources().getColor(R.color.dark));
					animation = new TranslateAnimation(zero, two, 0, 0); 
				} else if (currIndex == 1) {
					mRemindTv.setTextColor(getResources().getColor(R.color.dark));                
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;                                      
			}             
			// Updated only after the animation is chosen, because the start offset depends on the
			// old value.
			currIndex = arg0;

			animation.setFillAfter(true);//True:图片停在动画结束位置  
			animation.setDuration(150); //动画时间
			mTabNowTextView.startAnimation(animation);  //开始动画 

		}}

	public class TabClickListener implements View.OnClickListener{
		private int index = 0;

		public TabClickListener(int ind) {
			index = ind;
		}

		@Override
		public void onClick(View v) {
			System.out.println("index___:"+currIndex+"---"+index);
			// Selecting a different page calls MyOnPageChangeListener.onPageSelected, which
			// recolours the tabs and moves the indicator.
			mCarHomeViewPager.setCurrentItem(index);
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the false call in onPause to mark entering and leaving this screen.
		Func.countByChannel(getActivity(), "HomeActivity",true , 0);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(getActivity(), "HomeActivity",false , 0);
	}
}
