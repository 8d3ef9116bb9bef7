/*
 * Shows DuanXinFaSongRenWu records as note rows with content, scheduled date and time, and a
 * progress label. The constructor passes the list to Task.sortlist01 before keeping it by
 * reference. getView turns DoDateTime.between1 of the scheduled date into day = 365 - d. A
 * negative day grays the row and marks it "已完成", 0 means today, 1 means tomorrow, and any other
 * value shows the remaining days.
 */
package com.v28.activity.fragment.customcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import client.Task;

import com.v2.common.DoDateTime;
import com.v28.bean.DuanXinFaSongRenWu;
import com.alvazo.phone.win.R;

import java.util.List;

public class NotesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DuanXinFaSongRenWu> list;
	private Context context;
	
	public NotesAdapter(List<DuanXinFaSongRenWu> list, Context context) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
		Task.sortlist01(this.list);
	}

	/**
	 * Swaps in the new list by reference; unlike the constructor, it does not pass it through
	 * Task.sortlist01.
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notes_list_item, null);
			holder.tv_notes_content = (TextView) convertView.findViewById(R.id.tv_notes_content);
			holder.tv_notes_time = (TextView) convertView.findViewById(R.id.tv_notes_time);
			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_notes_content.setText(list.get(position).getDuanXinNeiRong());
		holder.tv_notes_time.setText(list.get(position).getZhiDingFaSongRiQi() + " " +list.get(position).getZhiDingFaSongShiJian());
		long d = DoDateTime.between1(list.get(position).getZhiDingFaSongRiQi());
		// Worked values: d = 365 gives day 0 (today), d = 364 gives day 1 (tomorrow), and d = 366
		// gives day -1 (yesterday).
		long day = 365 - d;
		if(day < 0) {
			// Only day -1 replaces the date with "昨天"; earlier days keep their full date but are
			// still grayed and marked "已完成".
			if(day == -1) {
				holder.tv_notes_time.setText("昨天" + " " +list.get(position).getZhiDingFaSongShiJian());
			}
			holder.tv_notes_content.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_progress.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_notes_time.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_progress.setText("已完成");
		} else {
			// lg is computed from the full "date time" string. In the day-0 case, a negative lg
			// means today's time has already passed, so the row is shown as done.
			long lg = DoDateTime.getTime("0", list.get(position).getZhiDingFaSongRiQi() + " " + list.get(position).getZhiDingFaSongShiJian());
			// day is not negative in this branch, so the cast to int only feeds the switch.
			switch ((int)day) {
			case 0:
				holder.tv_notes_time.setText("今天" + " " +list.get(position).getZhiDingFaSongShiJian());
				holder.tv_progress.setText("还有" + day +"分");
				if(lg < 0) {
					holder.tv_progress.setText("已完成");
					holder.tv_notes_content.setTextColor(context.getResources().getColor(R.color.gray));
					holder.tv_progress.setTextColor(context.getResources().getColor(R.color.gray));
					holder.tv_notes_time.setTextColor(context.getResources().getColor(R.color.gray));
				} else {
					holder.tv_progress.setText("今天");
				}
				break;

			case 1:
				holder.tv_notes_time.setText("明天" + " " + list.get(position).getZhiDingFaSongShiJian());
				holder.tv_progress.setText("还有1天");
				break;
			
			// Any day of 2 or more is shown as "还有N天", for example 30 gives "还有30天".
			default:
				holder.tv_progress.setText("还有" + day +"天");
				break;
			}
		}
		
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_notes_content;
		private TextView tv_notes_time;
		private TextView tv_progress;
	}
}
