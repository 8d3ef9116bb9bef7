/*
 * Builds the birthday bar of the list. It inflates the bar's item layout, binds the shared title,
 * info, number and progress views, and puts a birthday sub-list into the bar's sub-list container.
 * A tap on lay_contain reaches goToActivity through the base onClick, which flips the shared
 * subIsShowed flag and shows or hides that container.
 */
package com.evlavan.adapter.sec.factory;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlavan.activity.Sec_Birthday_Sub_ListView;
import com.alvazo.phone.win.R;

public class BirthdayViewHolder extends BaseViewHolder {
	private Sec_Birthday_Sub_ListView subListview = null;

	public BirthdayViewHolder(Context con, OnChangedDisplayView event){
		super(con,event);
		initView();
	}

	private void initView() {
		_view = mInflater.inflate(R.layout.common_1_sec_birthday_listview_item, null);
		pb_loading = (ProgressBar) _view.findViewById(R.id.pb_loading);
		tv_title = (TextView) _view.findViewById(R.id.tv_title);
		tv_info = (TextView) _view.findViewById(R.id.tv_info);
		tv_number = (TextView) _view.findViewById(R.id.tv_number);
		ly_listview = (LinearLayout) _view.findViewById(R.id.layout_sub_listview_birthday);

		subListview = new Sec_Birthday_Sub_ListView(mCon);
		_view.findViewById(R.id.lay_contain).setOnClickListener(this);
		// Clearing first leaves the sub-list's view as the container's only child.
		ly_listview.removeAllViews();
		ly_listview.addView(subListview.getView());

	}

	/**
	 * The base call notifies the listener before the toggle, so the listener sees the old flag. On
	 * a first tap the flag is reset to false, turns true and the sub-list shows; a second tap
	 * turns it false and hides it.
	 */
	@Override
	protected void goToActivity() {
		super.goToActivity();
		subIsShowed = !subIsShowed;
		showSubList(subIsShowed);
	}
}
