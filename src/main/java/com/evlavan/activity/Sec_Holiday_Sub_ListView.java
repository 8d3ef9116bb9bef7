/*
 * Builds a holiday list block that a host uses through getView as an IBlockView. The Context
 * constructor inflates a layout, binds an XListView to an adapter over mData, and sets up a
 * receiver. Data is not fetched directly: loadMore sends a request broadcast carrying page and
 * rows. MySubRecver, listening on SEND_BORAD_SEC_SUB_HOLIDAY, then replaces mData with the
 * returned batch and advances page. Tapping a row opens SmsActivity with that holiday's name as
 * the search title. The no-argument constructor leaves mCon, _view and lsv null, so only the
 * Context constructor produces a working block.
 */
package com.evlavan.activity;

import activity.SmsActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evlavan.adapter.model.SecHolidaySubInfo;
import com.evlavan.ui.xlistView.IBlockView;
import com.evlavan.ui.xlistView.XListView;
import com.evlavan.utils.Toolbox;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class Sec_Holiday_Sub_ListView extends Activity implements IBlockView {

	/**
	 * Action string that MySubRecver accepts; it is also handed to SubListReceiver together with
	 * the receiver.
	 */
	public static String SEND_BORAD_SEC_SUB_HOLIDAY = "com.evlavan.borad.sec.sub.holiday";

	private BroadcastReceiver broadcastReceiver;
	private SubListReceiver subRecver;

	private XListView lsv = null;
	private Holiday_Sub_Adapter mAdapter = null;
	private List<SecHolidaySubInfo> mData = new ArrayList<SecHolidaySubInfo>();
	/**
	 * Next page to request; starts at 1 and grows by one for each non-null batch received.
	 */
	private int page = 1;
	/**
	 * Page size sent with each request, and also the threshold for load-more: a batch of 21 or
	 * more turns it on, 20 or fewer turns it off.
	 */
	private int rows = 21;

	private View _view = null;
	private Context mCon = null;

	public Sec_Holiday_Sub_ListView() {
	}

	/**
	 * All setup runs here rather than in onCreate, and initView depends on mCon and _view being
	 * assigned first.
	 */
	public Sec_Holiday_Sub_ListView(Context con) {
		mCon = con;
		_view = LayoutInflater.from(con).inflate(
				R.layout.common_1_sec_sub_listview, null);
		initView();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		System.out.println("pause____:");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		System.out.println("Destroy____:");
		// subRecver exists only when the Context constructor ran, hence the null check.
		if (subRecver != null) {
			subRecver.unregister();
		}
		super.onDestroy();
	}

	private void initView() {

		broadcastReceiver = new MySubRecver();
		subRecver = new SubListReceiver(mCon, broadcastReceiver, SEND_BORAD_SEC_SUB_HOLIDAY, _view);

		lsv = (XListView) _view.findViewById(R.id.lsv_subview);
		// Both pull gestures start off; MySubRecver switches load-more on once a full page
		// arrives.
		lsv.setPullLoadEnable(false);
		lsv.setPullRefreshEnable(false);
		lsv.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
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
		mAdapter = new Holiday_Sub_Adapter(mData);
		lsv.setAdapter(mAdapter);
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position minus one is used as the mData index, so list position 1 maps to
				// element 0.
				SecHolidaySubInfo info = mData.get(position - 1);
				String msg_title = info.getHolidayName();

				Intent toFindSmsIntent = new Intent(mCon, SmsActivity.class);
				toFindSmsIntent.putExtra("open_app", "WKT");
				toFindSmsIntent.putExtra("isFind", true);
				toFindSmsIntent.putExtra("smsTitle", msg_title);
				mCon.startActivity(toFindSmsIntent);
			}

		});
		Toolbox.setListViewHeightBasedOnChildren(lsv);
	}

	private void refresh() {

		Toast.makeText(mCon, "下拉刷新", Toast.LENGTH_LONG).show();

		lsv.stopRefresh();
	}

	private void loadMore() {
		Toast.makeText(mCon, "点击更多", Toast.LENGTH_LONG).show();

		// 请求数据，结果通过广播返回
		Toolbox.sendBroadCast(mCon, "com.evlavan.borad.sec.sub.getdata", page, rows, 3);

		mAdapter.notifyDataSetChanged();

		Toolbox.setListViewHeightBasedOnChildren(lsv);

		lsv.stopLoadMore();
	}

	private List<SecHolidaySubInfo> getData(int pageIndex) {

		List<SecHolidaySubInfo> res = new ArrayList<SecHolidaySubInfo>();

		return res;
	}

	@Override
	public View getView() {

		return _view;
	}

	public class MySubRecver extends BroadcastReceiver {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Intents with any other action are ignored.
			if (action.equals(SEND_BORAD_SEC_SUB_HOLIDAY)) {
				if (intent.hasExtra("data")) {
					List<SecHolidaySubInfo> res = intent.getParcelableArrayListExtra("data");
					// 清理内部数据
					mData.clear();
					
					// mData is already cleared at this point, so each non-null batch replaces the
					// previous one rather than appending, and page advances only on this path.
					if (res != null) {

						page = page + 1;
						mData.addAll(res);
						mAdapter.notifyDataSetChanged();
						lsv.setPullLoadEnable(mData.size() >= rows);
						Toolbox.setListViewHeightBasedOnChildren(lsv);
					}
				}
			}
		}
	}

	/**
	 * Holds the same list object as mData, so changes made in MySubRecver show once
	 * notifyDataSetChanged is called.
	 */
	public class Holiday_Sub_Adapter extends BaseAdapter implements
			View.OnClickListener {

		public boolean ShowDot = true;

		private List<SecHolidaySubInfo> mList = null;
		private LayoutInflater mInflater = null;

		public Holiday_Sub_Adapter(List<SecHolidaySubInfo> list) {

			mList = list;
			mInflater = LayoutInflater.from(mCon);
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			// A null element skips binding and returns convertView as given, which is null when no
			// recycled row was offered.
			SecHolidaySubInfo data = mList.get(position);
			if (data != null) {
				// New rows inflate the item layout and cache their TextViews in a HolderView
				// stored as the tag; recycled rows reuse that tag instead of looking the views up
				// again.
				if (convertView == null) {
					holder = new HolderView();
					convertView = mInflater.inflate(
							R.layout.common_1_sec_holiday_sublistview_item, null);
					holder.tv_holiday_date = (TextView) convertView.findViewById(R.id.tv_holiday_date);
					holder.tv_holiday_tip = (TextView) convertView.findViewById(R.id.tv_holiday_days);
					holder.tv_holiday_name = (TextView) convertView.findViewById(R.id.tv_holiday_title);
					holder.tv_holiday_memo = (TextView) convertView.findViewById(R.id.tv_holiday_memo);
					convertView.setTag(holder);
				} else {
					holder = (HolderView) convertView.getTag();
				}

				holder.tv_holiday_date.setText(data.getHolidayDate());
				// For example, a remaining time of 5 is shown as 还有5天.
				holder.tv_holiday_tip.setText("还有" + data.getRemainingTime() + "天");
				holder.tv_holiday_name.setText(data.getHolidayName());
			}
			return convertView;
		}

		public boolean sortBy() {
			notifyDataSetChanged(); // 更新
			return true;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}

		public class HolderView {
			public TextView tv_holiday_date;
			public TextView tv_holiday_tip;
			public TextView tv_holiday_name;
			public TextView tv_holiday_memo; // 节假日备注
		}
	}

}
