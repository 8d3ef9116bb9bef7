/*
 * Builds the guide bar: its item layout, title, info, number and progress views, and a sub-list
 * container that, unlike the other bars, receives no sub-list view. Taps on lay_contain still
 * toggle the shared subIsShowed flag and that container's visibility.
 */
package com.evlavan.adapter.sec.factory;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvazo.phone.win.R;

public class GuideViewHolder extends BaseViewHolder {
	private boolean isShow = false;
	public GuideViewHolder(Context con, OnChangedDisplayView event) {
		super(con,event);
		initView();
	}

	private void initView() {
		_view = mInflater.inflate(R.layout.common_1_sec_guide_listview_item, null);
		tv_title = (TextView) _view.findViewById(R.id.tv_title);
		tv_info = (TextView) _view.findViewById(R.id.tv_info);
		tv_number = (TextView) _view.findViewById(R.id.tv_number);
		pb_loading = (ProgressBar) _view.findViewById(R.id.pb_loading);
		ly_listview = (LinearLayout) _view.findViewById(R.id.layout_sub_listview_guide);

		_view.findViewById(R.id.lay_contain).setOnClickListener(this);
		// Nothing is added after clearing, so showing the container displays no rows of its own.
		ly_listview.removeAllViews();
	}

	/**
	 * The listener runs before the flag flips; a repeat tap alternates the container between
	 * visible and gone.
	 */
	@Override
	protected void goToActivity() {
		super.goToActivity();
		subIsShowed = !subIsShowed;
		showSubList(subIsShowed);
	}
}
