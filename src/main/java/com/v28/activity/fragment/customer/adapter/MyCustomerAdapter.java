/*
 * Fills list rows from DuanXinFaSongRenWu records, showing each record's title, its send date and
 * time, and its message text in the mycustom_care_detail_item layout. Rows are reused through a
 * ViewHolder stored in each row's tag. The list given to the constructor or to setList is read
 * directly on every getCount, getItem and getView call.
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

public class MyCustomerAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<DuanXinFaSongRenWu> list = new ArrayList<DuanXinFaSongRenWu>();

	public MyCustomerAdapter(List<DuanXinFaSongRenWu> list, Context context) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Only swaps the reference; rows change once the caller calls notifyDataSetChanged.
	 */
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
		// A new row is inflated and its three TextViews are cached once; a recycled row reuses the
		// cached holder instead of searching its views again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mycustom_care_detail_item, null);
			holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
			holder.tv_date_and_time = (TextView) convertView.findViewById(R.id.tv_date_and_time);
			holder.tv_care_content = (TextView) convertView.findViewById(R.id.tv_care_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_customer_name.setText(list.get(position).getRenWuBiaoTi());
		holder.tv_date_and_time.setText(list.get(position).getZhiDingFaSongRiQi() + " "
				+ list.get(position).getZhiDingFaSongShiJian());
		// replaceFirst drops only the first occurrence of the fixed prefix; a null message would
		// throw here.
		holder.tv_care_content.setText(list.get(position).getDuanXinNeiRong().replaceFirst("@联系人称呼，", ""));
		holder.tv_customer_name.setTag(position);
		return convertView;
	}

	class ViewHolder {
		private TextView tv_customer_name;
		private TextView tv_date_and_time;
		private TextView tv_care_content;
	}
}
