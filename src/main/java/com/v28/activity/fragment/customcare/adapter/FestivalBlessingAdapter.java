/*
 * Binds FestivalBlessingListEntity items to rows of the abfes layout. The first row shows the
 * rl_layout01 block and hides rl_layout, and every other row does the reverse, so the two blocks
 * of one recycled view are always switched together. Each row shows the festival name, the count,
 * the month and day taken from getDate, and the days left from getDateCount. getNextDay is a
 * standalone helper that steps a "yyyy-MM-dd" date back by one day.
 */
package com.v28.activity.fragment.customcare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.FestivalBlessingListEntity;

import com.alvazo.phone.win.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** 
 * 节日祝福的适配器
 *
 */
public class FestivalBlessingAdapter extends BaseAdapter {

	private List<FestivalBlessingListEntity> listData = new ArrayList<FestivalBlessingListEntity>();
	private LayoutInflater mInflater;

	public FestivalBlessingAdapter(Context c, List<FestivalBlessingListEntity> list) {

		this.mInflater = LayoutInflater.from(c);
		// Keeps the caller's list by reference, so changes made to it show up once
		// notifyDataSetChanged is called.
		this.listData = list;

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Builds a holder only for a fresh view; a recycled view brings its holder back through
		// getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.abfes, null);
			holder = new ViewHolder();
			holder.rl_layout01 = (RelativeLayout) convertView.findViewById(R.id.rl_layout01);
			holder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
			holder.tv_jie_ri_ming = (TextView) convertView.findViewById(R.id.tv_jie_ri_ming);// 名字
			holder.tv_ri_qi = (TextView) convertView.findViewById(R.id.tv_ri_qi);// 日期
			holder.tv_ju_li = (TextView) convertView.findViewById(R.id.tv_ju_li);// 距离
			holder.tv_ren_shu = (TextView) convertView.findViewById(R.id.tv_ren_shu);// 人数
			holder.rl_button = (RelativeLayout) convertView.findViewById(R.id.rl_button); // 按钮
			
			holder.festivalBlessingNameTv  = (TextView) convertView.findViewById(R.id.id_festival_blessing_name_tv);
			holder.remainTv = (TextView) convertView.findViewById(R.id.id_remain_tv);
			holder.mCountTv = (TextView) convertView.findViewById(R.id.id_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Storing the position as a string and comparing it with "0" amounts to asking whether
		// this is the first row.
		holder.rl_layout01.setTag(position + "");
		if (holder.rl_layout01.getTag().toString().equals("0")) {
			// Both visibilities are set on every call because a recycled view may still carry the
			// other row type's settings.
			holder.rl_layout01.setVisibility(View.VISIBLE);
			holder.rl_layout.setVisibility(View.GONE);
		} else {
			holder.rl_layout.setVisibility(View.VISIBLE);
			holder.rl_layout01.setVisibility(View.GONE);
		}

		FestivalBlessingListEntity fb = listData.get(position);
		holder.tv_jie_ri_ming.setText(fb.getFestivalBlessing());
		holder.tv_ren_shu.setText("已关怀" + fb.getCount() + "人");
		// getDate is split on "-": part 1 is taken as the month and part 2 as the day, so
		// "x-05-01" is shown as "05月01日". The date needs at least three parts.
		holder.tv_ri_qi.setText(((listData.get(position)).getDate().split("-"))[1]+"月"+((listData.get(position)).getDate().split("-"))[2]+"日");
		// The day count is shown exactly as getDateCount returns it; no rounding or recomputation
		// happens here.
		holder.tv_ju_li.setText("离"+fb.getFestivalBlessing()+"还有"+(listData.get(position).getDateCount())+"天");
		
		holder.festivalBlessingNameTv.setText(fb.getFestivalBlessing());
		holder.mCountTv.setText(fb.getCount());
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat form = new SimpleDateFormat("MM-dd");
		SimpleDateFormat form2 = new SimpleDateFormat("yyyy");
		form.format(dt).replace("-", "");
		// Repeats the month and day from getDate, then adds the remaining days from getDateCount.
		holder.remainTv.setText(((listData.get(position)).getDate().split("-"))[1]+"月"+((listData.get(position)).getDate().split("-"))[2]+"日"+"  还有"+(listData.get(position).getDateCount())+"天");

		return convertView;
	}

	@SuppressLint("SimpleDateFormat")
	public String getNextDay(String d) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = fmt.parse(d);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DAY_OF_MONTH, -1);// 得到前一天
		date = calendar.getTime();
		return fmt.format(date);
	}

	static class ViewHolder {

		private RelativeLayout rl_layout01;
		private RelativeLayout rl_layout;
		private TextView tv_jie_ri_ming;
		private TextView tv_ri_qi;
		private TextView tv_ju_li;
		private TextView tv_ren_shu;
		private RelativeLayout rl_button;
		private ImageView img;
		
		private TextView festivalBlessingNameTv;
		private TextView remainTv;
		private TextView mCountTv;
	}
}
