/*
 * Shows a list of ShiJianCaiJi records in a list widget, one test_log_item row per record with its
 * user id, event name, page name and time. Rows are recycled: each view caches its four TextViews
 * in a ViewHolder tag, so findViewById runs only when a row is first inflated.
 */
package com.v28.activity.fragment.customcare.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.v28.bean.ShiJianCaiJi;
import com.alvazo.phone.win.R;

import java.util.List;

public class TestLogAdapter extends BaseAdapter
{
	/**
	 * Kept by reference, so later changes show once the adapter is told the data changed.
	 */
	private List<ShiJianCaiJi> list;
	private LayoutInflater inflater;

	public TestLogAdapter(Context context, List<ShiJianCaiJi> list)
	{
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position itself serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			// Inflated with no parent, so layout parameters on the row's root are not applied.
			convertView = inflater.inflate(R.layout.test_log_item, null);
			holder = new ViewHolder();
			holder.tv_user_id = (TextView) convertView
					.findViewById(R.id.tv_user_id);
			holder.tv_event_name = (TextView) convertView
					.findViewById(R.id.tv_event_name);
			holder.tv_page_name = (TextView) convertView
					.findViewById(R.id.tv_page_name);
			holder.tv_time= (TextView) convertView
					.findViewById(R.id.tv_time);
			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_user_id.setText(list.get(position).getUserId());
		holder.tv_event_name.setText(list.get(position).getEventName());
		holder.tv_page_name.setText(list.get(position).getPageName());
		holder.tv_time.setText(list.get(position).getTime());

		return convertView;
	}

	/**
	 * Caches a row's views so a recycled row needs no new lookups.
	 */
	class ViewHolder
	{
		private TextView tv_user_id;
		private TextView tv_event_name;
		private TextView tv_page_name;
		private TextView tv_time;
	}

}
