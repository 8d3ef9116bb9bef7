package com.v28.activity.fragment.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.v2.ui.MyViewPager;

import java.util.List;

/**
 * 页卡适配器：所有 Fragment 一直保留，翻页时只把它们的界面放进或移出 ViewPager，
 * 所以页面里的数据不会因翻页而重建。
 */
public class FragmentViewPagerAdapter extends PagerAdapter {

	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private MyViewPager viewPager;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, MyViewPager viewPager, List<Fragment> fragments) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName() + position);
			ft.commit();
			fragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		if (view.getParent() == null) {
			viewPager.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		viewPager.removeView(fragments.get(position).getView());
	}
}
