/*
 * Read-only list adapter showing one Linkman per row as a name line and a date line. getView
 * reuses convertView when it is given and keeps the looked-up TextViews in a ViewHolder tag, so
 * later binds skip findViewById. Which Linkman getters feed the two lines depends on getname().
 * setList swaps the backing list without notifying the view.
 */
package com.v28.activity.fragment.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import client.Linkman;

import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.List;

public class BaseDataCareAdapter extends BaseAdapter{
	/**
	 * Replaced by the constructor's argument; the list is held by reference, so outside changes
	 * show on the next bind.
	 */
	private List<Linkman> linkman = new ArrayList<Linkman>();
	private LayoutInflater inflater;
	private Context context ;
	public BaseDataCareAdapter(List<Linkman> linkman,Context context) {
		this.linkman = linkman;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setList(List<Linkman> linkman){
		this.linkman = linkman;
	}
	
	@Override
	public int getCount() {
		return linkman.size();
	}

	@Override
	public Object getItem(int pos) {
		return linkman.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_care_item, null);
			viewHolder.tv_care_name = (TextView) convertView.findViewById(R.id.tv_care_name);
			viewHolder.tv_care_date = (TextView) convertView.findViewById(R.id.tv_care_date);
			viewHolder.tv_care_msg = (TextView) convertView.findViewById(R.id.tv_care_msg);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// A name that is null, empty or the string "0" counts as absent: such rows show getnum12()
		// and getnum9(), and all others show getnum3() and getnum4(). getname() itself is never
		// displayed.
		if(null == linkman.get(index).getname() || "".equals(linkman.get(index).getname()) || linkman.get(index).getname().equals("0")){
			viewHolder.tv_care_name.setText(linkman.get(index).getnum12());
			viewHolder.tv_care_date.setText(linkman.get(index).getnum9());
		}else{
			viewHolder.tv_care_name.setText(linkman.get(index).getnum3());
			viewHolder.tv_care_date.setText(linkman.get(index).getnum4());
		}
		
		return convertView;
	}
	
	class ViewHolder {
		private TextView tv_care_name;  
		private TextView tv_care_date;
		private TextView tv_care_msg;
	}
}
