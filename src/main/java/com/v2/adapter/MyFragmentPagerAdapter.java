package com.v2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 页卡适配器，与 ViewPagerAdapter 相同。
 */
public class MyFragmentPagerAdapter extends ViewPagerAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm, fragmentsList);
	}
}
