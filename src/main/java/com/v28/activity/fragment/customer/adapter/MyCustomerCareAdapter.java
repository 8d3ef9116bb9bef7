/*
 * Shows DuanXinFaSongRenWu records in mycustom_care_detail_item rows, like MyCustomerAdapter, but
 * picks the shown date by the record's getXunHuanRiLiXingZhi value and strips every copy of the
 * fixed prefix from the message. The list set by the constructor or setList is read directly on
 * each call, and rows are recycled through the ViewHolder kept in each row's tag.
 */
package com.v28.activity.fragment.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.v28.bean.DuanXinFaSongRenWu;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerCareAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<DuanXinFaSongRenWu> list = new ArrayList<DuanXinFaSongRenWu>();

	public MyCustomerCareAdapter(List<DuanXinFaSongRenWu> list,Context context){
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	public void setList(List<DuanXinFaSongRenWu> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mycustom_care_detail_item, null);
			holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
			holder.tv_date_and_time = (TextView)convertView.findViewById(R.id.tv_date_and_time);
			holder.tv_care_content = (TextView)convertView.findViewById(R.id.tv_care_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tv_customer_name.setText(list.get(position).getRenWuBiaoTi());
		
		// For the fixed marker value the date comes from getGongLiRiQi, otherwise from
		// getZhiDingFaSongRiQi; either way the time follows after one space. A null
		// getXunHuanRiLiXingZhi throws, since equals is called on it.
		if(list.get(position).getXunHuanRiLiXingZhi().equals("按农历循环")){
			holder.tv_date_and_time.setText(list.get(position).getGongLiRiQi()+" "+list.get(position).getZhiDingFaSongShiJian());
		}else{
			holder.tv_date_and_time.setText(list.get(position).getZhiDingFaSongRiQi()+" "+list.get(position).getZhiDingFaSongShiJian());
		}
		// replaceAll removes every occurrence of the prefix, not just the first as
		// MyCustomerAdapter does.
		holder.tv_care_content.setText(list.get(position).getDuanXinNeiRong().replaceAll("@联系人称呼，", ""));
		holder.tv_customer_name.setTag(position);
		return convertView;
	}

	class ViewHolder{
		private TextView tv_customer_name;
		private TextView tv_date_and_time;
		private TextView tv_care_content;
	}

}
