/*
 * Shows a map of phone numbers to names as a row of chip views inside an inflated keyword_top
 * layout. It can be embedded elsewhere through the constructor and getView, or run as an activity.
 * mList and mData are static, so every instance shares one recipient map and one staging list.
 * refresh folds staged contacts into mList and rebuilds the chips, and measureTitleWidth then
 * decides whether the overflow count and arrow appear. In SMS mode the add icon opens
 * Contact_Activity, and chips can be selected and then deleted.
 */
package com.example.jamesuiformsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import client.Linkman;

import com.evlavan.ui.MyTextView;
import com.evlavan.ui.MyViewGroup;
import com.evlavan.utils.Toolbox;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Keyword_Grid_Activity extends Activity implements View.OnClickListener {
	private Context mCon = null;
	private LayoutInflater inflater = null;
	/**
	 * Shared by all instances: keys are phone numbers and values are display names. showData
	 * replaces it with an empty HashMap when it receives null.
	 */
	public static Map<String, String> mList = null;// 内容
	/**
	 * Staging list drained by refresh: each Linkman is copied into mList under its number, and the
	 * list is then cleared.
	 */
	public static List<Linkman> mData = new ArrayList<Linkman>();// 内容
	public MyViewGroup gv_keyword = null;

	private ViewGroup ly_top = null;// 顶部布局
	private ViewGroup ly_more = null;// 更多布局

	private ImageView iv_down = null;// 点击后展开
	private ImageView iv_add = null;// 点击后加号
	private TextView tv_title = null;// 标题
	private View _view = null;

	private TextView tv_more = null;// 更多信息

	int titleW = 0;// 计算标题宽度
	String title_Names = "";
	private boolean isCreateSMS = false; // 是否从发送短信页面进入

	/**
	 * mList and isCreateSMS must be set before initView, because showData reads mList and both the
	 * add icon and the chip listeners depend on the flag.
	 */
	public Keyword_Grid_Activity(Context con, HashMap<String, String> data,
			boolean isCreateSMS) {
		mCon = con;
		mList = data;
		this.isCreateSMS = isCreateSMS;
		init();
		initView(mCon);
	}

	public Keyword_Grid_Activity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox.setNoTitle(Keyword_Grid_Activity.this);
		setContentView(R.layout.keyword_top);
		mCon = this;
		// On this path isCreateSMS stays false and mList keeps whatever the shared static holds.
		// If that is null, showData shows the expanded empty state.
		initView(mCon);
	}

	public void refresh() {
		// Chips are rebuilt from scratch so that removed entries disappear; without clearing,
		// showData would append duplicates of every chip.
		gv_keyword.removeAllViews();// 清空所有布局
		if (mData.size() > 0) {// 暂存刚选择的联系人数据
			for (int i = 0; i < mData.size(); i++) {
				// A number already in mList keeps its key and takes the newer name.
				mList.put(mData.get(i).getnum(), mData.get(i).getname());
			}
			mData.clear();
		}
		showData(mList);// 显示全部数据
		gv_keyword.invalidate();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
	}

	/**
	 * 隐藏更多人
	 */
	public void hideMoreNamesLayout() {
		if (!isCreateSMS) {
			ly_top.setVisibility(View.VISIBLE);
			ly_more.setVisibility(View.GONE);
		}
	}

	private void initView(Context con) {
		inflater = LayoutInflater.from(con);
		// Inflates its own copy of keyword_top with no parent. All lookups below go through _view,
		// which getView hands to the host, not through the content view set in onCreate.
		_view = inflater.inflate(R.layout.keyword_top, null);
		gv_keyword = (MyViewGroup) _view.findViewById(R.id.my_gp);

		ly_top = (ViewGroup) _view.findViewById(R.id.ly_keyword_top);
		ly_more = (ViewGroup) _view.findViewById(R.id.ly_keywod_more);
		ly_top.setVisibility(View.VISIBLE);
		ly_top.setOnClickListener(this);
		ly_more.setVisibility(View.GONE);

		iv_down = (ImageView) _view.findViewById(R.id.iv_show_all);
		iv_add = (ImageView) _view.findViewById(R.id.iv_add_contance);
		if (!isCreateSMS) {
			iv_add.setImageResource(R.drawable.trun_up);
		} else {
			iv_add.setImageResource(R.drawable.common_1_note_add_cf);
		}

		iv_down.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_title = (TextView) _view.findViewById(R.id.tv_title);
		tv_more = (TextView) _view.findViewById(R.id.tv_more_info);
		showData(mList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_keyword_top:
			// Toggles between the collapsed top row and the expanded more layout, so only one of
			// the two is visible at a time.
			if (ly_more.getVisibility() == View.GONE) {
				ly_more.setVisibility(View.VISIBLE);
				ly_top.setVisibility(View.GONE);
			} else {
				ly_more.setVisibility(View.GONE);
				ly_top.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_show_all:
			ly_more.setVisibility(View.VISIBLE);
			ly_top.setVisibility(View.GONE);
			break;
		case R.id.iv_add_contance:
			if (isCreateSMS) {// 如果是来自发送短信页面，点击图标后跳转到选择联系人页面
				Intent intent = new Intent(mCon, Contact_Activity.class);
				// 联系人选择模式，表示此功能从短信进入
				intent.putExtra("command", 3);
				intent.putExtra("operateText", "确定");
				((Activity) mCon).startActivityForResult(intent, -1);// 传递后是否需要将已选的name和tel传递进去？
			} else {
				// Reuses the ly_top case above, because ly_top's id matches it, so in non-SMS mode
				// the add icon toggles expansion.
				onClick(ly_top);// 其他情况，设置为点击全局布局事件进行展开或者隐藏
			}
			break;
		default:
			break;
		}
	}

	public View getView() {
		return _view;
	}

	private void showData(Map<String, String> data) {
		if (data != null) {
			this.title_Names = "";

			gv_keyword.setVisibility(View.VISIBLE);
			// Each entry becomes one chip whose tag holds the number, which the chip click
			// listener later uses as the key to remove.
			Iterator<String> iter = data.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String val = data.get(key);
				title_Names += " " + val;

				MyTextView tv = new MyTextView(mCon);
				tv.setText(val);
				tv.setTag(key);
				tv.setBackgroundResource(R.drawable.bg_recipient_sms_normal);
				ColorStateList csl = mCon.getResources().getColorStateList(
						R.color.dark);
				if (csl != null) {
					tv.setTextColor(csl);
				}
				tv.setTextSize(17);
				tv.setGravity(Gravity.CENTER);
				if (isCreateSMS) {
					tv.setOnClickListener(new OnKeywordClickListener());
				}

				gv_keyword.addView(tv);
			}

			tv_title.setText(title_Names);
		} else {
			// With no data, the expanded layout shows an empty, hidden chip group. mList becomes a
			// fresh empty map so the getters and refresh do not hit null.
			ly_more.setVisibility(View.VISIBLE);
			ly_top.setVisibility(View.GONE);
			gv_keyword.setVisibility(View.GONE);
			mList = new HashMap<String, String>();
		}
	}

	/**
	 * Call this after layout: getWidth is 0 before tv_title is measured, so any non-empty title
	 * would count as overflowing. Example: a title " Ann Bob" measuring 120 px in a 100 px view
	 * shows 等2人 and the down arrow.
	 */
	public void measureTitleWidth() {
		Paint paintHead = tv_title.getPaint();
		int textLength = (int) paintHead.measureText(title_Names);
		this.titleW = tv_title.getWidth();
		if (textLength > titleW) {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText("等" + mList.size() + "人");
			iv_down.setVisibility(View.VISIBLE);
		} else {
			iv_down.setVisibility(View.GONE);
			tv_more.setVisibility(View.GONE);
		}
	}

	public List<String> getTels() {
		List<String> res = new ArrayList<String>();
		// getNames walks the same key set, so while mList is unchanged the i-th name pairs with
		// the i-th number.
		Iterator<String> iter = mList.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			res.add(key);
		}
		return res;
	}

	public List<String> getNames() {
		List<String> res = new ArrayList<String>();
		Iterator<String> iter = mList.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			res.add(mList.get(key));
		}
		return res;
	}

	public String getNameForPhoneNumber(String phoneNumber) {
		// Falls back to the number itself when no key matches.
		String name = phoneNumber;
		List<String> res = new ArrayList<String>();
		Iterator<String> iter = mList.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			if (key.equals(phoneNumber)) {
				name = mList.get(key);

				break;
			}
		}

		return name;
	}

	public Map<String, String> getData() {
		return mList;
	}

	/**
	 * 内部类——事件
	 * 
	 */
	public class OnKeywordClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Delete takes two taps. The first tap marks the chip selected with the pressed
			// background, a right drawable and white text. A second tap removes its number from
			// mList and rebuilds all chips, which also clears every other selection.
			if (v instanceof MyTextView) {
				if (!((MyTextView) v).isClicked()) {
					((MyTextView) v).setClicked(true);
					((MyTextView) v)
							.setBackgroundResource(R.drawable.bg_recipient_sms_pressed);
					Toolbox.drawableRight(mCon, R.drawable.sms_del_word,
							(MyTextView) v);
					ColorStateList csl = mCon.getResources().getColorStateList(
							R.color.white);
					if (csl != null) {
						((MyTextView) v).setTextColor(csl);
					}
				} else {
					mList.remove((String) ((MyTextView) v).getTag());
					refresh();
				}
			}
		}
	}
}
