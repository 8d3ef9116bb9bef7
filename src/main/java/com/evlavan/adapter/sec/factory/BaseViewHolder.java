package com.evlavan.adapter.sec.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlavan.ui.xlistView.IBlockView;
import com.alvazo.phone.win.R;

import java.lang.ref.WeakReference;

public class BaseViewHolder implements IBlockView ,View.OnClickListener{
	/**
	 * Static, so every holder shares one shown/hidden state; the screens read it as
	 * BaseViewHolder.subIsShowed for the bar tapped last. A tap on another bar than the last one
	 * starts from hidden, so that bar opens on its first tap.
	 */
	public static boolean subIsShowed = false;
	private static WeakReference<BaseViewHolder> lastTapped = null;
	public int viewType = -1;

	public TextView tv_title = null;
	public TextView tv_info = null;
	public TextView tv_number = null;
	protected Context mCon = null;
	protected View _view = null;
	protected LayoutInflater mInflater;
	public ProgressBar pb_loading = null;
	protected LinearLayout ly_listview = null;

	public interface OnChangedDisplayView {
		public void ChagedDisplayView(BaseViewHolder vh);
	}

	protected OnChangedDisplayView mEvent = null;

	public BaseViewHolder(Context con, OnChangedDisplayView event) {
		mCon = con;
		mEvent = event;
		mInflater = LayoutInflater.from(mCon);
	}

	@Override
	public View getView() {
		return _view;
	}

	/**
	 * Only clicks on lay_contain are handled. Other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_contain:
			goToActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * The listener is optional and may be null.
	 */
	protected void goToActivity() {
		if (lastTapped == null || lastTapped.get() != this) {
			lastTapped = new WeakReference<BaseViewHolder>(this);
			subIsShowed = false;
		}
		if (mEvent != null) {
			mEvent.ChagedDisplayView(this);
		}
	}

	/**
	 * Does nothing until a subclass has set ly_listview.
	 */
	public void showSubList(boolean t) {
		if (ly_listview != null)
			ly_listview.setVisibility(t ? View.VISIBLE : View.GONE);
	}
}
