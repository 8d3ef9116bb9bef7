/*
 * Turns a list of DuanXinFaSongRenWu items into gift rows, each showing its title and a send-time
 * string. Clicking a row stores an event record through ShiJianCaiJiDao and opens
 * PresentReadShowActivity with a "present_id" extra chosen from the row's title. One event record,
 * given its page name in the constructor, is shared by every click.
 */
package com.v28.activity.fragment.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.present.PresentReadShowActivity;
import com.alvazo.phone.win.R;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
	private List<DuanXinFaSongRenWu> list = null;
	private LayoutInflater inflater = null;
	private Context context;
	private String pageName = "GiftFragment";
	/**
	 * The same record is inserted on every click; only its event name is set again before each
	 * insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	
	public GiftAdapter(List<DuanXinFaSongRenWu> list,Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
		dao = new ShiJianCaiJiDao(context);
		this.eventRecord.setPageName(pageName);
	}
	
	/**
	 * Only swaps the backing list; the list view shows it after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<DuanXinFaSongRenWu> list)
	{
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Reuses convertView and its cached ViewHolder when one is passed in; otherwise inflates a new
	 * row and stores the holder in its tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.gift_list_item, null);
			holder = new ViewHolder();
			holder.tv_gift_conditions = (TextView) convertView.findViewById(R.id.tv_gift_conditions);
			holder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
			holder.ll_list_item = (RelativeLayout) convertView.findViewById(R.id.ll_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is kept as the name view's tag so the click handler can read it back.
		holder.tv_gift_name.setTag(list.get(position).getRenWuBiaoTi());
		holder.tv_gift_conditions.setText(list.get(position).getZhiDingFaSongShiJian());
		holder.tv_gift_name.setText(list.get(position).getRenWuBiaoTi());
		holder.ll_list_item.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				eventRecord.setEventName("list item click listener");
				dao.insert(eventRecord);
				
				// v is the row layout, so searching inside it finds this row's name view and the
				// title tag set during binding.
				String title = (String) v.findViewById(R.id.tv_gift_name).getTag();
				// Four known titles map to ids 1 to 4; any other title keeps the default 1.
				int fileName = 1;
				if(title.equals("天气赠阅"))
					fileName = 1;
				if(title.equals("生活百科"))
					fileName = 2;
				if(title.equals("那些事儿"))
					fileName = 3;
				if(title.equals("违章提醒"))
					fileName = 4;
				Intent intent = new Intent(context, PresentReadShowActivity.class);
				// The id is sent as a string, so 3 becomes "3".
				intent.putExtra("present_id", fileName+"");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_gift_conditions;
		private TextView tv_gift_name;
		private RelativeLayout ll_list_item;
	}

}
