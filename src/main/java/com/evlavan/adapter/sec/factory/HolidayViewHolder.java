/*
 * Builds the holiday bar by inflating its item layout, binding the shared text and progress views
 * and embedding a holiday sub-list. Tapping lay_contain flips the shared subIsShowed flag and
 * shows or hides that sub-list.
 */
package com.evlavan.adapter.sec.factory;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlavan.activity.Sec_Holiday_Sub_ListView;
import com.alvazo.phone.win.R;

public class HolidayViewHolder extends BaseViewHolder {

	/**
	 * Held per instance, so each HolidayViewHolder keeps its own sub-list view.
	 */
	private Sec_Holiday_Sub_ListView subListview = null;

	public HolidayViewHolder(Context con, OnChangedDisplayView event) {
		super(con,event);
		initView();
	}

	/**
	 * The sub-list is built from the context alone, so it can be created before the bar's layout
	 * is inflated.
	 */
	private void initView() {
		subListview = new Sec_Holiday_Sub_ListView(mCon);
		_view = mInflater.inflate(R.layout.common_1_sec_holiday_listview_item,
				null);
		tv_title = (TextView) _view.findViewById(R.id.tv_title);
		tv_info = (TextView) _view.findViewById(R.id.tv_info);
		tv_number = (TextView) _view.findViewById(R.id.tv_number);
		pb_loading = (ProgressBar) _view.findViewById(R.id.pb_loading);
		ly_listview = (LinearLayout) _view.findViewById(R.id.layout_sub_listview_holiday);
		_view.findViewById(R.id.lay_contain).setOnClickListener(this);
		// Emptying the container first leaves only the sub-list's view inside it.
		ly_listview.removeAllViews();
		ly_listview.addView(subListview.getView());
	}

	/**
	 * Example: tapping this bar right after another resets the flag to false, then sets it true
	 * and shows the holiday sub-list.
	 */
	@Override
	protected void goToActivity() {
		super.goToActivity();
		subIsShowed = !subIsShowed;
		showSubList(subIsShowed);
	}
}
