package com.v2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页卡适配器：第 i 页是列表中的第 i 个 Fragment。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mData;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> data) {
		super(fm);
		mData = data;
	}

	@Override
	public Fragment getItem(int position) {
		return mData.get(position);
	}

	@Override
	public int getCount() {
		return mData.size();
	}
}
