/*
 * Builds a birthday list panel from a Context instead of through the activity lifecycle: the
 * Context constructor inflates the layout, wires an XListView to an adapter over mData, and hands
 * MySubRecver to SubListReceiver, and getView gives the finished panel to its host. Pulling to
 * load more either broadcasts a request carrying page, rows and the type code 0, or, while the
 * list is empty, opens Contact to add an entry. Broadcasts on SEND_BORAD_SEC_SUB_BIRTHDAY replace
 * mData, advance page and set the footer. onDestroy calls unregister on the SubListReceiver.
 */
package com.evlavan.activity;

import activity.CaredListActivity;
import activity.Contact;

import adapter.CommonBaseAdapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlavan.adapter.model.SecBirthdaySubInfo;
import com.evlavan.ui.xlistView.IBlockView;
import com.evlavan.ui.xlistView.XListView;
import com.evlavan.utils.Toolbox;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 二级子项--生日
 */
public class Sec_Birthday_Sub_ListView extends Activity implements IBlockView {

	/**
	 * Action handed to SubListReceiver together with MySubRecver; onReceive also compares against
	 * it, so senders of list data must use exactly this string.
	 */
	public static String SEND_BORAD_SEC_SUB_BIRTHDAY = "com.evlavan.borad.sec.sub.birthday";

	private XListView lsv = null;
	private Birthday_Sub_Adapter mAdapter = null;
	/**
	 * The adapter holds this same list object, so the clear and addAll in MySubRecver show up
	 * after notifyDataSetChanged, and item clicks index straight into it.
	 */
	private List<SecBirthdaySubInfo> mData = new ArrayList<SecBirthdaySubInfo>();
	private Animation animRightIn;// 点击效果
	private Animation animRightOut;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Kept so onDestroy can call unregister; it stays null when the no-argument constructor was
	 * used, hence the null check there.
	 */
	private SubListReceiver subRecver;

	// 页面上数据参数
	private int page = 1;
	/**
	 * Page size sent with each request and also the threshold in onReceive: a batch of 21 or more
	 * keeps load-more on, a smaller non-empty batch turns it off. page starts at 1 and rises once
	 * per non-null batch.
	 */
	private int rows = 21;
	private View _view = null;// 整个二级界面
	private Context mCon = null;

	/**
	 * Leaves mCon, _view and every widget null; only the Context constructor builds a usable
	 * panel.
	 */
	public Sec_Birthday_Sub_ListView() {
	}

	/**
	 * initView runs straight away, so con must already be able to inflate layouts and load
	 * resources.
	 */
	public Sec_Birthday_Sub_ListView(Context con) {
		mCon = con;
		// Inflated without a parent, so the host that takes it from getView decides its layout
		// params.
		_view = LayoutInflater.from(mCon).inflate(R.layout.common_1_sec_sub_listview, null);
		initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (subRecver != null) {
			subRecver.unregister();// 需要销毁广播
		}
	}

	private void initView() {

		// 点击效果
		animRightIn = AnimationUtils.loadAnimation(mCon, R.anim.push_right_in);
		animRightOut = AnimationUtils.loadAnimation(mCon, R.anim.push_right_out);
		// 注册广播
		broadcastReceiver = new MySubRecver();
		// The receiver is set up before the list exists on screen because mData is filled only by
		// its onReceive.
		subRecver = new SubListReceiver(mCon, broadcastReceiver, SEND_BORAD_SEC_SUB_BIRTHDAY, _view);

		lsv = (XListView) _view.findViewById(R.id.lsv_subview);
		// Pull-to-refresh is off and load-more is on; loadMore also acts as the add action while
		// the list is empty.
		lsv.setPullLoadEnable(true);
		lsv.setPullRefreshEnable(false);
		lsv.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View arg0) {
			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});

		lsv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});

		// 监听
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Clicked positions are one past the data index, e.g. position 1 opens
				// mData.get(0); a position of 0 would index -1.
				SecBirthdaySubInfo info = mData.get(arg2 - 1);
				// Opens CaredListActivity with the row's id, display name, number and type; notic
				// is always the string -1 from this panel.
				Intent intext = new Intent(mCon, CaredListActivity.class);
				intext.putExtra("id", info.getId());
				intext.putExtra("name", info.getDisplayName());
				intext.putExtra("num", info.getTel());
				intext.putExtra("typeString", info.gettype());
				intext.putExtra("notic", "-1");
				mCon.startActivity(intext);
			}
		});

		mAdapter = new Birthday_Sub_Adapter(mCon, mData);
		lsv.setAdapter(mAdapter);
		Toolbox.setListViewHeightBasedOnChildren(lsv);
		// mData is still empty at this point after construction, so the default hint is always
		// shown until the first batch arrives.
		if (mData.size() <= 0) {
			lsv.setFooterHintText(mCon.getString(R.string.business_default_hint));
		}
	}

	/** 下拉刷新 */
	private void refresh() {
		// Loads nothing: shows a toast and ends the refresh state.
		Toast.makeText(mCon, "下拉刷新", Toast.LENGTH_LONG).show();
		lsv.stopRefresh();
	}

	/** 加载更多 */
	private void loadMore() {
		// Emptiness decides the action: with rows present the next page is requested by broadcast,
		// with none the user is sent to add an entry.
		if (mData.size() > 0) {
			Toast.makeText(mCon, "点击更多", Toast.LENGTH_LONG).show();
			// Final argument 0 marks the birthday list in the request. stopLoadMore is not called
			// on this path; it waits for onReceive.
			Toolbox.sendBroadCast(mCon, "com.evlavan.borad.sec.sub.getdata", page, rows, 0);
			// No rows have changed yet; new rows appear only once MySubRecver replaces mData.
			mAdapter.notifyDataSetChanged();
			Toolbox.setListViewHeightBasedOnChildren(lsv);
		} else {
			// 为空添加数据
			AddBusiness();
		}
	}

	// 添加新的数据
	private void AddBusiness() {
		// This path sends no request, so the load-more state is ended here rather than in
		// onReceive.
		lsv.stopLoadMore();
		lsv.setFooterHintText(mCon.getString(R.string.business_default_hint));
		Intent intext = new Intent(mCon, Contact.class);
		intext.putExtra("type", "5");
		intext.putExtra("title_name", "纪念日祝福");
		mCon.startActivity(intext);
		// Set after startActivity, which returns before the new activity is created, so the flag
		// is already in place when Contact runs.
		Contact.is_keep = true;
		Toast.makeText(mCon, "添加纪念日祝福", Toast.LENGTH_SHORT).show();
	}

	@Override
	public View getView() {
		return _view;
	}

	// =============================================================================================================================

	/** 二级适配器 */
	public class Birthday_Sub_Adapter extends CommonBaseAdapter {
		/**
		 * Same list object as the panel's mData, not a copy, so the count and positions always
		 * follow it.
		 */
		private List<SecBirthdaySubInfo> mList = null;
		private LayoutInflater mInflater = null;
		public boolean ShowDot = true;
		/**
		 * Position of the row whose action strip (ly_right) is toggled; -1 means none, so every
		 * row shows its day count.
		 */
		private int selIndex = -1;

		public Birthday_Sub_Adapter(Context context, List<SecBirthdaySubInfo> list) {
			super(context);
			mList = list;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Rebinds every row. Calling it twice with the same index turns the strip off again,
		 * because getView flips the selected row's current visibility.
		 */
		public void selectItem(int index) {
			selIndex = index;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so ids shift whenever mData is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SecBirthdaySubInfo currInfo = mList.get(position);
			// A null entry skips binding and returns convertView as passed, which is null when no
			// row was recycled.
			if (currInfo != null) {
				final HolderView view;
				// 无缓存时加载子布局
				if (convertView == null) {
					// A new row caches its child views in its tag; recycled rows read them back in
					// the else branch.
					view = new HolderView();
					convertView = mInflater.inflate(R.layout.common_1_sec_birthday_sublistview_item, null);
					view.ly_right = (LinearLayout) convertView.findViewById(R.id.ly_right);
					view.tv_birthday_date = (TextView) convertView.findViewById(R.id.tv_birthday_date);
					view.tv_birthday_name = (TextView) convertView.findViewById(R.id.tv_birthday_name);
					view.iv_birthday_msg = (ImageView) convertView.findViewById(R.id.iv_birthday_msg);
					view.iv_birthday_tel = (ImageView) convertView.findViewById(R.id.iv_birthday_tel);
					view.tv_days = (TextView) convertView.findViewById(R.id.tv_birthday_days);
					convertView.setTag(view);
				} else {
					view = (HolderView) convertView.getTag();
				}

				// 本地短信
				view.iv_birthday_msg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Listeners are replaced on every bind so a recycled row acts on its
						// current entry. The message icon passes true with the display name, the
						// call icon below passes false with getName; both hide the strip with the
						// slide-out animation.
						smsCall(currInfo.getId(), true, currInfo.getTel(), currInfo.getDisplayName());
						view.ly_right.setVisibility(View.GONE);
						view.ly_right.startAnimation(animRightOut);// 点击效果
					}
				});
				// 本地通话
				view.iv_birthday_tel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						smsCall(currInfo.getId(), false, currInfo.getTel(), currInfo.getName());
						view.ly_right.setVisibility(View.GONE);
						view.ly_right.startAnimation(animRightOut);// 点击效果
					}
				});
				
				/** 未选中的隐藏 */
				if (selIndex != position) {
					// Resets recycled rows that may still show a strip left from another position.
					view.ly_right.setVisibility(View.GONE);
					view.tv_days.setVisibility(View.VISIBLE);
				}

				// 选中的出现
				if (selIndex == position) {
					// The toggle reads the view's present state, so every rebind of the selected
					// row's view flips it: selectItem(2) shows row 2's strip, and a later
					// notifyDataSetChanged, such as the one in onReceive, hides it again.
					if (view.ly_right.getVisibility() == View.GONE) {
						view.ly_right.setVisibility(View.VISIBLE);// 显示
						view.tv_days.setVisibility(View.GONE);// 隐藏
					} else {
						view.ly_right.setVisibility(View.GONE);// 隐藏
						view.tv_days.setVisibility(View.VISIBLE);// 显示
					}

				}

				view.tv_birthday_date.setText(currInfo.getBirthday());
				view.tv_birthday_name.setText(currInfo.getName());
				view.tv_days.setText(currInfo.getTip());
				// Also stored on the holder; the click handlers read the number from currInfo
				// instead.
				view.tel = currInfo.getTel();
			}
			return convertView;
		}

		public class HolderView {
			private LinearLayout ly_right;
			public TextView tv_birthday_date;// 日期
			public TextView tv_birthday_name;// 名字
			public TextView tv_days;
			public ImageView iv_birthday_msg;
			public ImageView iv_birthday_tel;
			public String tel = "";
		}

		/**
		 * Reorders nothing; it only rebinds the rows and always reports true.
		 */
		public boolean sortBy() {
			notifyDataSetChanged();
			return true;
		}

	}// 二级适配器END-----------------------------------------------------------------------------------

	// 接收广播
	public class MySubRecver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action delivered to this receiver is ignored.
			if (action.equals(SEND_BORAD_SEC_SUB_BIRTHDAY)) {
				if (intent.hasExtra("data")) {
					List<SecBirthdaySubInfo> _list = intent.getParcelableArrayListExtra("data");
					// Each batch replaces the list instead of appending to it. The clear runs once
					// a data extra exists, before the null check, so a null list empties the rows
					// but leaves the footer and load-more state unchanged.
					mData.clear();
					if (_list != null) {
						// Advances for every non-null batch, an empty one included, so the next
						// request asks for the following page.
						page++;
						mData.addAll(_list);
						mAdapter.notifyDataSetChanged();

						// Footer rule: 1 to 20 rows turn load-more off with no hint; 21 or more
						// turn it on with 加载更多; 0 rows turn it on with the default hint, so the
						// next pull goes to AddBusiness.
						if (mData.size() > 0) {
							lsv.setFooterHintText("");
							lsv.setPullLoadEnable(false);
							if (mData.size() >= rows) {
								lsv.setPullLoadEnable(true);
								lsv.setFooterHintText("加载更多");
							}
						} else {
							lsv.setPullLoadEnable(true);
							lsv.setFooterHintText(mCon.getString(R.string.business_default_hint));
						}
						Toolbox.setListViewHeightBasedOnChildren(lsv);
						// Ends the load-more state that loadMore left running.
						lsv.stopLoadMore();
					}
				}
			}
		}
	}
}
