/*
 * Fills festival list rows from a list of FestivalBlessingListEntity: name, planned count, count
 * and an image resource. Days left come from KeepFestivalListFragment.fesdata at the same
 * position, so that list must have an entry for each row. A festival's "MM-dd" date is compared
 * with today's, and those already past this year get empty text.
 */
package com.v28.activity.fragment.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import client.FestivalBlessingListEntity;

import com.v28.activity.fragment.customcare.fragment.KeepFestivalListFragment;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.Date_Time;

public class FestivalListAdapter extends BaseAdapter {
	static class ViewHolder{
		private TextView festivalBlessingNameTv, mPlanCountTv,
		mCountTv,remainTv;
		private ImageView img;
	}
	private LayoutInflater mInflater;
	private List<FestivalBlessingListEntity> listData = new ArrayList<FestivalBlessingListEntity>();
	public FestivalListAdapter(Context context,List<FestivalBlessingListEntity> list) {
		mInflater = LayoutInflater.from(context);
		// The adapter keeps the caller's list itself, not a copy.
		listData=list;

	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = mInflater.inflate(
					R.layout.listitem_hold_together_festival_blessing, null);
			viewHolder = new ViewHolder();
			viewHolder.festivalBlessingNameTv = (TextView) view
					.findViewById(R.id.id_festival_blessing_name_tv);
			viewHolder.img=(ImageView) view.findViewById(R.id.img);
			viewHolder.remainTv = (TextView) view
					.findViewById(R.id.id_remain_tv);
			viewHolder.mPlanCountTv = (TextView)view.findViewById(R.id.id_play_count_tv);
			viewHolder.mCountTv = (TextView)view.findViewById(R.id.id_count_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		FestivalBlessingListEntity fb = listData.get(position);
		viewHolder.festivalBlessingNameTv.setText(fb.getFestivalBlessing());
		viewHolder.mPlanCountTv.setText(fb.getPlanCount());
		viewHolder.mCountTv.setText(fb.getCount() );
		//获取系统日期
		Date date1 = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy");
		String time = dateFormat1.format(date1);
		String tiString=time.replace("-", "");
		// getImg is used as a drawable resource id for the background.
		viewHolder.img.setBackgroundResource(fb.getImg());
		// Both dates are compared as MMdd numbers with the dash removed. E.g. "10-01" gives 1001
		// against 915 for a date of 09-15, so the row shows "10月01日" and 30 minus what
		// Date_Time.between returns for that date in the current year.
		if(Integer.valueOf(KeepFestivalListFragment.fesdata.get(position).replace("-", ""))>= Integer.valueOf(tiString)){
			viewHolder.remainTv.setText(KeepFestivalListFragment.fesdata.get(position).replace("-","月") + "日  " + 
			"还有" + (30L - Date_Time.between(dateFormat2.format(date1)+"-"+KeepFestivalListFragment.fesdata.get(position)))+ "天" );
		} else {
			// The text is cleared because a recycled view may still show another row's text.
			viewHolder.remainTv.setText("");
		}
		return view;
	}
}
