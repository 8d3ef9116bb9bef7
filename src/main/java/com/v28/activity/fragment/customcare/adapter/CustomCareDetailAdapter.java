/*
 * Adapts scheduled DuanXinFaSongRenWu records into list rows, keeping only records whose
 * getZhiDingFaSongRiQi is neither null nor empty. Each row shows the content, the names of
 * matching contacts found in MyContactActivity.allList, a date and time, and a month header. The
 * header is shown only when a row's month differs from the previous row's, so the headers group
 * correctly only if the supplied list is already in date order. getMonth supplies the month part
 * of every date that getView compares.
 */
package com.v28.activity.fragment.customcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class CustomCareDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter: the constructor and setList copy matching records into it, so the
	 * caller's list object itself is never kept.
	 */
	private List<DuanXinFaSongRenWu> list = new ArrayList<DuanXinFaSongRenWu>();

	public CustomCareDetailAdapter(List<DuanXinFaSongRenWu> list, Context context) {
		this.list.clear();
		for (DuanXinFaSongRenWu l : list) {
			// Records with a null or empty getZhiDingFaSongRiQi are dropped here and never get a
			// row.
			if (l.getZhiDingFaSongRiQi() != null && !l.getZhiDingFaSongRiQi().equals("")) {
				this.list.add(l);
			}
		}
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the rows using the same filter as the constructor; like any BaseAdapter change, the
	 * list view only redraws after notifyDataSetChanged is called.
	 */
	public void setList(List<DuanXinFaSongRenWu> list) {
		this.list.clear();
		for (DuanXinFaSongRenWu l : list) {
			if (l.getZhiDingFaSongRiQi() != null && !l.getZhiDingFaSongRiQi().equals("")) {
				this.list.add(l);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow a record after setList reorders or
		// filters the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder holder = null;
		// Reuses a recycled row when given one; every visibility below is therefore set both ways,
		// so a hidden header from an earlier row does not carry over.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_care_detail_item, null);
			holder = new ViewHolder();
			holder.tv_care_content = (TextView) convertView.findViewById(R.id.tv_care_content);
			holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
			holder.tv_date_and_time = (TextView) convertView.findViewById(R.id.tv_date_and_time);
			holder.tv_month_count = (TextView) convertView.findViewById(R.id.tv_month_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_care_content.setText(list.get(position).getDuanXinNeiRong());
		
		String name = "";
		// The two comma-separated strings are read as parallel arrays: the id at index i is paired
		// with the number at the same index.
		String[] idString = list.get(position).getMuBiaoLianXiRen().split(",");
		String[] numberString = list.get(position).getMuBiaoShouJiHaoMa().split(",");
		// A contact's name is added only when both its id and its number match the same index; for
		// ids "a,b" with numbers "x,y", a contact with id b counts only if its number is y. Names
		// are joined with commas in allList order, not in id order.
		for (ContactListViewEntity c : MyContactActivity.allList) {
			for(int i = 0 ; i < idString.length; i++) {
				if(c.getContactId().equals(idString[i])) {
					if(c.getNumber().equals(numberString[i])) {
						if(name.equals("")) {
							name = c.getName();
						} else {
							name = name + "," + c.getName();
						}
					}
				}
			}			
		}
		holder.tv_customer_name.setText(name);
		// For records whose getXunHuanRiLiXingZhi equals "按农历循环", the shown date and the month
		// header both come from getGongLiRiQi instead of getZhiDingFaSongRiQi.
		if (list.get(position).getXunHuanRiLiXingZhi().equals("按农历循环")) {
			holder.tv_date_and_time.setText(list.get(position).getGongLiRiQi() + " " 
					+ list.get(position).getZhiDingFaSongShiJian());
			// The first row always shows its month header.
			if (0 == position) {
				holder.tv_month_count.setVisibility(View.VISIBLE);
				holder.tv_month_count.setText(getMonth(list.get(position).getGongLiRiQi()) + "月");
			} else {
				// Compares with the previous row's getGongLiRiQi whatever that row's own type is.
				if (getMonth(list.get(position).getGongLiRiQi())
						.equals(getMonth(list.get(position - 1).getGongLiRiQi()))) {
					holder.tv_month_count.setVisibility(View.GONE);
				} else {
					holder.tv_month_count.setVisibility(View.VISIBLE);
					holder.tv_month_count.setText(getMonth(list.get(position).getGongLiRiQi()) + "月");
				}
			}
		} else {
			holder.tv_date_and_time.setText(list.get(position).getZhiDingFaSongRiQi() + " "
					+ list.get(position).getZhiDingFaSongShiJian());
			if (0 == position) {
				holder.tv_month_count.setVisibility(View.VISIBLE);
				holder.tv_month_count.setText(getMonth(list.get(position).getZhiDingFaSongRiQi()) + "月");
			} else {
				if (getMonth(list.get(position).getZhiDingFaSongRiQi())
						.equals(getMonth(list.get(position - 1).getZhiDingFaSongRiQi()))) {
					holder.tv_month_count.setVisibility(View.GONE);
				} else {
					holder.tv_month_count.setVisibility(View.VISIBLE);
					holder.tv_month_count.setText(getMonth(list.get(position).getZhiDingFaSongRiQi()) + "月");
				}
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_care_content;
		private TextView tv_month_count;
		private TextView tv_date_and_time;
		private TextView tv_customer_name;
	}

	/**
	 * Splits on "-" and returns the second part, so "x-03-15" gives "03" and the header reads
	 * "03月". An exception thrown by split, as on a null string, is caught and "1" is returned
	 * instead.
	 */
	public String getMonth(String s) {
		String[] datas = null;
		try {
			datas = s.split("-");
		} catch (Exception e) {
			e.printStackTrace();
			return "1";
		}
		return datas[1];
	}
}
