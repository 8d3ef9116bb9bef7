/*
 * Binds BirthdayBean rows to birthday_more_list_item views, showing the contact name, the birthday
 * string as stored, the phone number and the days left. A row whose birthday date is null or empty
 * hides the date and countdown and shows tv_ti_shi. setList swaps the backing list without
 * notifying the list view.
 */
package com.v28.activity.fragment.customcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.v2.common.ContactDao;
import com.v28.bean.BirthdayBean;
import com.alvazo.phone.win.R;

import java.util.List;

public class BirthdayMoreAdapter extends BaseAdapter{

	private List<BirthdayBean> list;
	private LayoutInflater inflater;
	private Context context;
	
	public BirthdayMoreAdapter(Context context, List<BirthdayBean> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setList(List<BirthdayBean> list) {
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
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.birthday_more_list_item, null);
			holder.tv_xing_ming = (TextView) convertView.findViewById(R.id.tv_xing_ming);
			holder.tv_ri_qi = (TextView) convertView.findViewById(R.id.tv_ri_qi);
			holder.tv_ju_li = (TextView) convertView.findViewById(R.id.tv_ju_li);
			holder.tv_button = (TextView) convertView.findViewById(R.id.tv_button);
			holder.tv_dian_hua = (TextView) convertView.findViewById(R.id.tv_dian_hua);
			holder.tv_ti_shi = (TextView) convertView.findViewById(R.id.tv_ti_shi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name comes from the shared ContactDao.nameMap, keyed by the bean's contact ID, and
		// is not stored in the bean itself.
		holder.tv_xing_ming.setText(ContactDao.nameMap.get(list.get(position).getLianXiRenID()));
		holder.tv_ri_qi.setText(list.get(position).getShengRiRiQi());
		holder.tv_dian_hua.setText(list.get(position).getShouJiHaoMa());
		String count = list.get(position).getJuLiTianShu();
		String riQi = list.get(position).getShengRiRiQi();
		// The day count is read only when a date exists. "0" shows 今天, and any other value is
		// suffixed, so "3" shows "3天后".
		if(riQi == null || riQi.equals("")) {
			holder.tv_ti_shi.setVisibility(View.VISIBLE);
			holder.tv_ju_li.setVisibility(View.GONE);
			holder.tv_ri_qi.setVisibility(View.GONE);
		} else {
			holder.tv_ti_shi.setVisibility(View.GONE);
			holder.tv_ju_li.setVisibility(View.VISIBLE);
			holder.tv_ri_qi.setVisibility(View.VISIBLE);
			if(count.equals("0")) {
				holder.tv_ju_li.setText("今天");
			} else {
				holder.tv_ju_li.setText(count + "天后");
			}
		}
		holder.tv_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views and is stored as its tag, so a recycled convertView is bound
	 * without another findViewById.
	 */
	class ViewHolder {
		private TextView tv_xing_ming;
		private TextView tv_ri_qi;
		private TextView tv_ju_li;
		private TextView tv_button;
		private TextView tv_dian_hua;
		private TextView tv_ti_shi;
	}
}
