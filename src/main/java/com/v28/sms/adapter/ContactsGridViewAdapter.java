package com.v28.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.v2.activity.h.MyThreadInter;
import com.v2.client.ContactListViewEntity;
import com.v28.sms.DuanXinFaSongActivity;
import com.v28.sms.DuanXinFaSongXiuGaiActivity;
import com.alvazo.phone.win.R;

import java.util.List;

/**
 * 已选收信人的网格：每格一个姓名。编辑状态下每格带删除标记，点它就把该收信人从
 * 发送界面的已选列表(与姓名同序)中去掉，再让发送界面 refresh。
 */
public class ContactsGridViewAdapter extends BaseAdapter {

	private List<String> names;
	private boolean isEdit;
	private MyThreadInter inter;
	private LayoutInflater mInflater;

	/**
	 * @param isHide 离开编辑状态时为 true；删除标记只看 isEdit
	 */
	public ContactsGridViewAdapter(Context context, List<String> names, boolean isEdit,
			MyThreadInter inter, boolean isHide) {
		this.names = names;
		this.isEdit = isEdit;
		this.inter = inter;
		mInflater = LayoutInflater.from(context);
	}

	/** 换成新的姓名列表和编辑状态，之后由调用者 notifyDataSetChanged */
	public void setList(List<String> names, boolean isEdit) {
		this.names = names;
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_gridview_item, parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.id_grid_name_tv);
		ImageView deleteIv = (ImageView) convertView.findViewById(R.id.id_grid_delete_iv);
		nameTv.setText(names.get(position));
		if (isEdit) {
			deleteIv.setVisibility(View.VISIBLE);
			deleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<ContactListViewEntity> selected = inter instanceof DuanXinFaSongXiuGaiActivity
							? DuanXinFaSongXiuGaiActivity.mList : DuanXinFaSongActivity.mList;
					selected.remove(position);
					inter.refresh();
				}
			});
		} else {
			deleteIv.setVisibility(View.GONE);
			deleteIv.setOnClickListener(null);
		}
		return convertView;
	}
}
