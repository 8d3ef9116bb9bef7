/*
 * Builds the business bar: one inflated item layout, its text and progress views, and a business
 * sub-list placed in its container. Tapping lay_contain toggles the shared subIsShowed flag and
 * shows or hides that sub-list.
 */
package com.evlavan.adapter.sec.factory;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlavan.activity.Sec_Business_Sub_ListView;
import com.alvazo.phone.win.R;

public class BusinessViewHolder extends BaseViewHolder {

	private Sec_Business_Sub_ListView subListview = null;
	private boolean isShow = false;


	public BusinessViewHolder(Context con, OnChangedDisplayView event) {
		super(con,event);
		initView();
	}

	private void initView() {
		subListview = new Sec_Business_Sub_ListView(mCon);
		_view = mInflater.inflate(R.layout.common_1_sec_business_listview_item, null);
		pb_loading = (ProgressBar) _view.findViewById(R.id.pb_loading);
		tv_title = (TextView) _view.findViewById(R.id.tv_title);
		tv_info = (TextView) _view.findViewById(R.id.tv_info);
		tv_number = (TextView) _view.findViewById(R.id.tv_number);
		ly_listview = (LinearLayout) _view.findViewById(R.id.layout_sub_listview_business);
		// BaseViewHolder.onClick acts only on the lay_contain id, routing it to goToActivity.
		_view.findViewById(R.id.lay_contain).setOnClickListener(this);
		ly_listview.removeAllViews();
		ly_listview.addView(subListview.getView());
	}

	/**
	 * If another bar was tapped last, the base call resets the flag to false. This bar's sub-list
	 * therefore opens on the tap instead of inheriting the other bar's open state.
	 */
	@Override
	protected void goToActivity() {
		super.goToActivity();
		subIsShowed = !subIsShowed;
		showSubList(subIsShowed);
	}
}
