package com.v28.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.v2.client.ContactListViewEntity;
import com.alvazo.phone.win.R;

import java.util.List;

/**
 * 查找联系人结果列表：每行显示姓名和号码。
 */
public class SMSSearchAdapter extends BaseAdapter {

	private List<ContactListViewEntity> mList;
	private LayoutInflater mInflater;

	public SMSSearchAdapter(Context context, List<ContactListViewEntity> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/** 换成新的结果，之后由调用者 notifyDataSetChanged */
	public void setList(List<ContactListViewEntity> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_list_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.id_search_name_tv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.id_search_number_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactListViewEntity c = mList.get(position);
		holder.nameTv.setText(c.getName());
		holder.numberTv.setText(c.getNumber());
		return convertView;
	}

	private static class ViewHolder {
		private TextView nameTv, numberTv;
	}
}
