/*
 * Builds a note list block with the same shape as the holiday one, exposing its inflated view
 * through getView. The load-more footer doubles as an add button. With no notes, tapping it opens
 * Cal_Activity to create one. Otherwise it sends a request broadcast, and MySubRecver, listening
 * on SEND_BORAD_SEC_SUB_NOTE, replaces mData with the reply and sets the footer hint and load-more
 * state to match. Tapping a row sets the static is_SecNote flag and opens EditNote_Activity with
 * that note's fields as extras.
 */
package com.evlavan.activity;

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

import com.example.jamesuiforcalendar.Cal_Activity;
import com.example.jamesuiforcalendar.EditNote_Activity;
import com.evlavan.adapter.model.SecNoteSubInfo;
import com.evlavan.ui.xlistView.IBlockView;
import com.evlavan.ui.xlistView.XListView;
import com.evlavan.utils.Toolbox;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class Sec_Note_Sub_ListView extends Activity implements IBlockView {

	public static String SEND_BORAD_SEC_SUB_NOTE = "com.evlavan.borad.sec.sub.note";

	private BroadcastReceiver broadcastReceiver;
	private SubListReceiver subRecver;

	/**
	 * Static so other classes can read it; this class sets it to true on every row tap and never
	 * clears it.
	 */
	public static boolean is_SecNote = false; // 标志点击Note_Sec_ListView 进入 EditNote_Activity

	private XListView lsv = null;
	private Note_Sub_Adapter mAdapter = null;
	private List<SecNoteSubInfo> mData = new ArrayList<SecNoteSubInfo>();
	private int page = 1;
	/**
	 * Page size per request; a reply of at least 21 notes keeps load-more on with the 加载更多 hint.
	 */
	private int rows = 21;

	private View _view = null;
	private Context mCon = null;

	public Sec_Note_Sub_ListView() {
	}

	public Sec_Note_Sub_ListView(Context con) {
		mCon = con;
		_view = LayoutInflater.from(con).inflate(R.layout.common_1_sec_sub_listview, null);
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
			subRecver.unregister();
		}
	}

	private void initView() {
		// 注册广播
		broadcastReceiver = new MySubRecver();
		subRecver = new SubListReceiver(mCon, broadcastReceiver, SEND_BORAD_SEC_SUB_NOTE, _view);

		lsv = (XListView) _view.findViewById(R.id.lsv_subview);
		// Load-more starts enabled so the footer can be tapped while the list is empty, which
		// routes to AddNote.
		lsv.setPullLoadEnable(true);
		lsv.setPullRefreshEnable(false); // 关闭刷新这个功能
		lsv.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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

		mAdapter = new Note_Sub_Adapter(mData);

		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position minus one is the mData index, so list position 1 maps to element 0; the
				// note's id, people, message and warn time travel as extras.
				SecNoteSubInfo info = mData.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("id", info.getidnote());
				intent.putExtra("people", info.getPeople());
				intent.putExtra("msg", info.getMsg());
				intent.putExtra("date", info.getWarnTime());
				is_SecNote = true;

				intent.setClass(mCon, EditNote_Activity.class);
				mCon.startActivity(intent);
			}
		});

		lsv.setAdapter(mAdapter);

		Toolbox.setListViewHeightBasedOnChildren(lsv);

		// mData is always empty right after construction, so every new instance starts with this
		// hint.
		if (mData.size() <= 0) {
			lsv.setFooterHintText(mCon.getString(R.string.note_default_hine));
		}
	}

	private void refresh() {

		Toast.makeText(mCon, "下拉刷新", Toast.LENGTH_LONG).show();
		lsv.stopRefresh();
	}

	private void loadMore() {

		// With no notes there is nothing to page through, so the footer tap becomes an add-note
		// action instead of a request.
		if (mData.size() > 0) {
			Toast.makeText(mCon, "点击更多", Toast.LENGTH_LONG).show();
			// 请求数据，结果通过广播返回
			Toolbox.sendBroadCast(mCon, "com.evlavan.borad.sec.sub.getdata", page, rows, 1);
			mAdapter.notifyDataSetChanged();
			Toolbox.setListViewHeightBasedOnChildren(lsv);
		} else {
			AddNote();
		}

	}

	/**
	 * Ends the load-more state directly, since no reply will follow, then restores the default
	 * hint and opens Cal_Activity with notic set to -1.
	 */
	private void AddNote() {
		lsv.stopLoadMore();
		lsv.setFooterHintText(mCon.getString(R.string.note_default_hine));

		Toast.makeText(mCon, "添加备忘", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(mCon, Cal_Activity.class);
		intent.putExtra("notic", "-1");
		mCon.startActivity(intent);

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
			if (action.equals(SEND_BORAD_SEC_SUB_NOTE)) {
				if (intent.hasExtra("data")) {
					List<SecNoteSubInfo> res = intent.getParcelableArrayListExtra("data");
					// 清理内部数据
					mData.clear();
					// mData is already cleared, so a non-null batch replaces the previous one, and
					// page advances only here.
					if (res != null) {
						page = page + 1;
						mData.addAll(res);

						mAdapter.notifyDataSetChanged();
						// Three outcomes: 1 to 20 notes turn load-more off with an empty hint; 21
						// or more turn it on with 加载更多; zero turns it on with the default hint, so
						// the next tap goes to AddNote.
						if (mData.size() > 0) {
							lsv.setFooterHintText("");
							lsv.setPullLoadEnable(false);
							if (mData.size() >= rows) {
								lsv.setPullLoadEnable(true);
								lsv.setFooterHintText("加载更多");
							}
						} else {
							lsv.setPullLoadEnable(true);
							lsv.setFooterHintText(mCon.getString(R.string.note_default_hine));
						}

						Toolbox.setListViewHeightBasedOnChildren(lsv);
						lsv.stopLoadMore();
					}
				}
			}
		}

	}

	public class Note_Sub_Adapter extends BaseAdapter implements View.OnClickListener {
		public boolean ShowDot = true;

		private List<SecNoteSubInfo> mList = null;
		private LayoutInflater mInflater = null;

		public Note_Sub_Adapter(List<SecNoteSubInfo> list) {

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
			// A null element skips binding and returns convertView unchanged.
			SecNoteSubInfo data = mList.get(position);
			if (data != null) {
				// New rows inflate the item layout and cache their three TextViews in a HolderView
				// tag; recycled rows reuse that tag.
				if (convertView == null) {
					holder = new HolderView();
					convertView = mInflater.inflate(R.layout.common_1_sec_note_sublistview_item, null);
					holder.tv_note_date = (TextView) convertView.findViewById(R.id.tv_note_date);
					holder.tv_note_title = (TextView) convertView.findViewById(R.id.tv_note_title);
					holder.tv_note_people = (TextView) convertView.findViewById(R.id.tv_note_people);
					convertView.setTag(holder);
				} else {
					holder = (HolderView) convertView.getTag();
				}

				holder.tv_note_date.setText(data.getWarnTime());
				holder.tv_note_people.setText(data.getPeople());
				holder.tv_note_title.setText(data.getMsg());
			}
			return convertView;
		}

		public boolean sortBy() {
			notifyDataSetChanged(); // 更新
			return true;
		}

		@Override
		public void onClick(View v) {
			v.getId();
		}

		public class HolderView {
			public TextView tv_note_date;
			public TextView tv_note_people;
			public TextView tv_note_title;
		}
	}

}
