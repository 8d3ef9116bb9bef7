/*
 * Builds the note bar: it inflates the item layout, binds the text and progress views, and embeds
 * a note sub-list in the bar's container. A tap on lay_contain toggles the shared subIsShowed flag
 * and the container's visibility.
 */
package com.evlavan.adapter.sec.factory;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlavan.activity.Sec_Note_Sub_ListView;
import com.alvazo.phone.win.R;

public class NoteViewHolder extends BaseViewHolder {

	private Sec_Note_Sub_ListView subListview = null;

	public NoteViewHolder(Context con, OnChangedDisplayView event) {
		super(con,event);
		initView();
	}

	private void initView() {
		subListview = new Sec_Note_Sub_ListView(mCon);
		// Inflated with no parent, so the caller places getView() into its own layout.
		_view = mInflater.inflate(R.layout.common_1_sec_note_listview_item,
				null);
		tv_title = (TextView) _view.findViewById(R.id.tv_title);
		tv_info = (TextView) _view.findViewById(R.id.tv_info);
		tv_number = (TextView) _view.findViewById(R.id.tv_number);
		pb_loading = (ProgressBar) _view.findViewById(R.id.pb_loading);
		ly_listview = (LinearLayout) _view.findViewById(R.id.layout_sub_listview_note);
		_view.findViewById(R.id.lay_contain).setOnClickListener(this);
		ly_listview.removeAllViews();
		ly_listview.addView(subListview.getView());
	}

	/**
	 * The listener is told before the toggle, so it reads the flag as it was before this tap.
	 */
	@Override
	protected void goToActivity() {
		super.goToActivity();
		subIsShowed = !subIsShowed;
		showSubList(subIsShowed);
	}
}
