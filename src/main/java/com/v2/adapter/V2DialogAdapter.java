/*
 * Adapts a list of strings for a dialog, one text row each. Rows starting with 【 are shown in a
 * second, left-kept view instead of the main one. Rows 1 and 2 can be greyed with a suffix saying
 * why they cannot be used. setIndex1 and setIndex2 mark those rows, and both write the same
 * isFinish flag, so the later call decides it.
 */
package com.v2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvazo.phone.win.R;

import java.util.List;

/**
 * 对话框适配器
 */
public class V2DialogAdapter extends BaseAdapter {

	private List<String> listData;
	private LayoutInflater mInflater;
	private Context mContext;
	private Integer index1 = null;
	private Integer index2 = null;
	/**
	 * Shared by setIndex1 and setIndex2; only the row-1 suffix reads it.
	 */
	private boolean isFinish = false;

	public V2DialogAdapter(Context context, List<String> listData) {
		mContext = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setIndex1(Integer index, boolean isFinish) {
		this.index1 = index;
		this.isFinish = isFinish;
	}

	public void setIndex2(Integer index, boolean isFinish) {
		this.index2 = index;
		this.isFinish = isFinish;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.listitem_dialog, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.id_tv);
		TextView keepLeft = (TextView) convertView.findViewById(R.id.id_keep_left_tv);

		tv.setText(listData.get(position));
		// The empty check keeps substring(0, 1) from throwing on an empty string.
		if (!listData.get(position).equals("")) {
			if (listData.get(position).substring(0, 1).equals("【")) {
				//以【开头的内容靠左显示
				keepLeft.setText(listData.get(position));
				keepLeft.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
			} else {
				tv.setText(listData.get(position));
				tv.setVisibility(View.VISIBLE);
				keepLeft.setVisibility(View.GONE);
			}
		}

		// Colour and suffix go to the main view only. Example: after setIndex1(1, true), row 1
		// reads its text plus (已完成，不可修改。) in grey; with isFinish false it gets (正在发送，不可修改。).
		switch (position) {
		case 0:
			tv.setTextColor(Color.BLACK);
			break;
		case 1:
			if (index1 != null && index1 == position) {
				if (index1 == 1) {
					String res = "";
					if (this.isFinish) {
						res = listData.get(position) + "(已完成，不可修改。)";
					} else {
						res = listData.get(position) + "(正在发送，不可修改。)";
					}
					tv.setText(res);
					tv.setTextColor(Color.GRAY);
				}
			}else {
				tv.setTextColor(Color.BLACK);
			}
			break;
		case 2:
			// Row 2 is greyed only when setIndex2 was given 2; a null index leaves it black.
			if (index2 != null && index2 == position) {
				tv.setText(listData.get(position) + "(未发送，无法查看。)");
				tv.setTextColor(Color.GRAY);
			} else {
				tv.setTextColor(Color.BLACK);
			}
			break;
		default:
			tv.setTextColor(Color.BLACK);
			break;
		}

		return convertView;
	}
}
