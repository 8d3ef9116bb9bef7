/*
 * Fills festival-care rows from a list of FestivalBlessingListEntity, showing each festival's
 * name, how many people were cared for, its month and day, and the days left. Row 0 shows the
 * rl_layout01 block and every other row shows rl_layout. The date is split on "-", with the second
 * and third parts read as month and day.
 */
package com.v28.activity.fragment.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.FestivalBlessingListEntity;

import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FestivalCareBlessingAdapter extends BaseAdapter {
	/**
	 * Holds the views found once per inflated row, so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		private TextView tv_jie_ri_ming,tv_ri_qi,tv_ju_li,tv_ren_shu;
		private TextView festivalBlessingNameTv,mCountTv,remainTv;
		private LinearLayout ll_ll;
		private RelativeLayout rl_layout01,rl_layout,
		rl_button;//显示布局
	}
	
	private LayoutInflater mInflater;
	private List<FestivalBlessingListEntity> listData = new ArrayList<FestivalBlessingListEntity>();
	public FestivalCareBlessingAdapter(Context context,List<FestivalBlessingListEntity> list) {
		mInflater = LayoutInflater.from(context);
		// The adapter keeps the caller's list itself, not a copy, so the caller's changes appear
		// after a refresh.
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
		// The item id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.abfes, null);
			viewHolder = new ViewHolder();
			viewHolder.festivalBlessingNameTv = (TextView) view
					.findViewById(R.id.id_festival_blessing_name_tv);
			viewHolder.remainTv = (TextView) view
					.findViewById(R.id.id_remain_tv);
			viewHolder.ll_ll=(LinearLayout)view.findViewById(R.id.ll_ll);
			viewHolder.mCountTv = (TextView)view.findViewById(R.id.id_count_tv);			
			viewHolder.rl_layout01 = (RelativeLayout) view.findViewById(R.id.rl_layout01);
			viewHolder.rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
			viewHolder.tv_jie_ri_ming=(TextView) view.findViewById(R.id.tv_jie_ri_ming);
			viewHolder.tv_ri_qi = (TextView) view.findViewById(R.id.tv_ri_qi);
			viewHolder.tv_ju_li = (TextView) view.findViewById(R.id.tv_ju_li);
			viewHolder.tv_ren_shu = (TextView) view.findViewById(R.id.tv_ren_shu);
			viewHolder.rl_button = (RelativeLayout) view.findViewById(R.id.rl_button);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The position is stored as a string tag and compared with "0", so only the first row
		// shows rl_layout01; both blocks are set each time because views are recycled.
		viewHolder.rl_layout01.setTag(position+"");
		if(viewHolder.rl_layout01.getTag().toString().equals("0")){
			viewHolder.rl_layout01.setVisibility(View.VISIBLE);
			viewHolder.rl_layout.setVisibility(View.GONE);
		}else{
			viewHolder.rl_layout.setVisibility(View.VISIBLE);
			viewHolder.rl_layout01.setVisibility(View.GONE);
		}
		FestivalBlessingListEntity fb = listData.get(position);
		viewHolder.tv_jie_ri_ming.setText(fb.getFestivalBlessing());
		viewHolder.tv_ren_shu.setText("已关怀" + fb.getCount() + "人");// 已关怀多少人
		// The date must have at least three dash-separated parts; e.g. second and third parts "05"
		// and "01" give "05月01日".
		viewHolder.tv_ri_qi.setText(
				listData.get(position).getDate().split("-")[1] + "月"
						+ listData.get(position).getDate().split("-")[2]
						+ "日");
		viewHolder.tv_ju_li.setText("离" + fb.getFestivalBlessing() + "还有"
				+ listData.get(position).getDateCount() + "天");
		viewHolder.festivalBlessingNameTv.setText(fb.getFestivalBlessing());
		// The count block is hidden when the count is null or empty.
		if(fb.getCount()!=null && !fb.getCount().equals("")){
			viewHolder.ll_ll.setVisibility(View.VISIBLE);
			viewHolder.mCountTv.setText(fb.getCount() );
		}else{
			viewHolder.ll_ll.setVisibility(View.GONE);
		}
		//获取系统日期
		Date date1 = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy");
		String time =dateFormat1.format(date1);
		String tiString=time.replace("-", "");
		// Repeats the month and day, then adds the days left from getDateCount.
		viewHolder.remainTv.setText(
				listData.get(position).getDate().split("-")[1] + "月"
				+ listData.get(position).getDate().split("-")[2]
				+ "日  还有"+
				listData.get(position).getDateCount() + "天");
		return view;
	}

}
