/*
 * Builds ListView rows for queued message entries, showing each entry's contact name and phone
 * number plus a status area chosen by the mode given to the constructor. The name comes from
 * matching the entry's target contact against the grouped contacts in MyContactActivity.list. In
 * mode 2, when ExecRecordActivity.type is "3", per-row selection lives in
 * ExecRecordFailedFragment.isSel by position, and each bind copies it into
 * ExecRecordActivity.idsel. Each row click also stores an event through ShiJianCaiJiDao.
 */
package com.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.v2.activity.ExecRecordActivity;
import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v2.fragment.ExecRecordFailedFragment;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import java.util.List;

public class ExecRecordListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DuanXinFaSongDuiLie> mData = null;           //数据源
	private int isSuccess = 0;                                //0: 进度条 1: 成功提示 2: 可选择
	private String pageName = "CustomCareActivity";           //日志中
	/**
	 * One event object serves every click: its page name is set once in the constructor, and each
	 * click overwrites the event name before inserting it.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	
	public ExecRecordListViewAdapter(Context c, List<DuanXinFaSongDuiLie> data, int is_success) {
		dao = new ShiJianCaiJiDao(c);
		eventRecord.setPageName(pageName);
		mInflater = LayoutInflater.from(c);
		mData = data;
		isSuccess = is_success;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs only
		// when a row is first inflated.
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.v2_listitem_exec_record, null);
			viewHolder = new ViewHolder();
			viewHolder.mSeleTv = (TextView) convertView.findViewById(R.id.id_sele_tv);
			viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.id_name_tv);
			viewHolder.mNumberTypeTv = (TextView) convertView.findViewById(R.id.id_number_type_tv);
			viewHolder.mNumberTv = (TextView) convertView.findViewById(R.id.id_number_tv);
			viewHolder.mClickLayout = (LinearLayout) convertView.findViewById(R.id.id_click_layout);
			viewHolder.mSuccessHintTv = (TextView) convertView.findViewById(R.id.id_success_hint_tv);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		String name = "";
		DuanXinFaSongDuiLie item = mData.get(position);
		// The break leaves only the inner loop, so later groups are still scanned and a later
		// match overwrites the name; with no match the name stays empty.
		for(List<ContactListViewEntity> lt : MyContactActivity.list)
		{
			for(ContactListViewEntity c : lt)
			{
				if(item.getMuBiaoLianXiRen().equals(c.getContactId()))
				{
					name = c.getName(); 
					break;
				}
			}
		}
		viewHolder.mNameTv.setText(name);
		viewHolder.mNumberTypeTv.setText("号码:");
		viewHolder.mNumberTv.setText(item.getMuBiaoShouJiHaoMa());
		// Mode 0 shows a spinner, mode 1 a success hint, mode 2 a checkbox; any other value leaves
		// the recycled row's visibility unchanged.
		if(isSuccess == 0)
		{
			viewHolder.mSeleTv.setVisibility(View.GONE);
			viewHolder.mSuccessHintTv.setVisibility(View.GONE);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
		}
		else if(isSuccess == 1)
		{
			viewHolder.mSeleTv.setVisibility(View.GONE);
			viewHolder.mSuccessHintTv.setVisibility(View.VISIBLE);
		}
		else if(isSuccess == 2)
		{
			if(ExecRecordActivity.type.equals("3"))
			{
				// isSel must hold at least getCount() entries. For example, with isSel[position]
				// true and item ID 42, idsel gets key "42" with an empty value and the checked
				// image.
				if(ExecRecordFailedFragment.isSel[position])
				{
					ExecRecordActivity.idsel.put(item.getID()+"","");
					viewHolder.mSeleTv.setBackgroundResource(R.drawable.chx_checked);
				}
				else{
					ExecRecordActivity.idsel.remove(item.getID()+"");
					viewHolder.mSeleTv.setBackgroundResource(R.drawable.chx_normal);
				}
			}
			// The checkbox shows in mode 2 even when type is not "3", keeping whatever background
			// it had.
			viewHolder.mSeleTv.setVisibility(View.VISIBLE);
			viewHolder.mSuccessHintTv.setVisibility(View.GONE);
		}
		
		// A new listener is set on each bind so the captured position matches the current item,
		// not the one a recycled view showed before.
		viewHolder.mClickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventRecord.setEventName("list item click listener");
				dao.insert(eventRecord);
				if(ExecRecordActivity.type.equals("3"))
				{
					ExecRecordFailedFragment.isSel[position] = !ExecRecordFailedFragment.isSel[position];
					// Redrawing calls getView again, which updates idsel and the checkbox image
					// from the toggled flag.
					ExecRecordListViewAdapter.this.notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView mSeleTv;
		private TextView mNameTv;
		private TextView mNumberTypeTv;
		private TextView mNumberTv;
		private LinearLayout mClickLayout;
		private TextView mSuccessHintTv;
		private ProgressBar progressBar;
	}

}
