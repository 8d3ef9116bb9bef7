/*
 * Feeds an ExpandableListView with contact groups. Each group row shows a name, a contact count
 * and an expand arrow. Each child row shows one contact's name, avatar text, call label, number
 * type and number. groupData and childData are parallel lists: entry i of childData holds the
 * contacts of group i. Both lists are kept by reference, so the caller's later changes appear once
 * the list is notified. Rows are recycled, and each row's views are cached in a holder stored in
 * the view's tag.
 */
package com.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.alvazo.phone.win.R;

import java.util.List;

public class GroupSelectExplvAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<GroupListEntity> groupData = null;
	private List<List<ContactListViewEntity>> childData = null;

	public GroupSelectExplvAdapter(Context context,
			List<GroupListEntity> group_data,
			List<List<ContactListViewEntity>> child_data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		groupData = group_data;
		childData = child_data;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty childData yields 0 for every group. Otherwise childData must have an entry at
		// groupPosition, or get throws IndexOutOfBoundsException.
		return childData.size() == 0 ? 0 : childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Group and child ids are plain positions, which change whenever the lists change, so stable
	 * ids are not claimed.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// Views are inflated only when no recycled row is passed in. The holder saved in the tag
		// lets later calls skip the findViewById lookups.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = mInflater.inflate(
					R.layout.explistitem_group_select_group, null);
			groupViewHolder.mAllSeleTv = (TextView) convertView
					.findViewById(R.id.id_all_sele_tv);
			groupViewHolder.mGroupNameTv = (TextView) convertView
					.findViewById(R.id.id_group_name_tv);
			groupViewHolder.mContactCountTv = (TextView) convertView
					.findViewById(R.id.id_contact_count_tv);
			groupViewHolder.mRightArrowImgView = (ImageView) convertView
					.findViewById(R.id.id_right_arrow_iv);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		GroupListEntity groupListEntity = groupData.get(groupPosition);
		groupViewHolder.mGroupNameTv.setText(groupListEntity.getGroupName());
		// The figure comes from the entity's stored contact count, not from the size of the child
		// list; a count of 12 gives "（共12人）".
		groupViewHolder.mContactCountTv.setText("（共"
				+ groupListEntity.getContactCount() + "人）");
		// 布局折叠状态,设置对应底图
		if (isExpanded) {
			groupViewHolder.mRightArrowImgView
					.setBackgroundResource(R.drawable.v2_ic_arrow_down);
		} else {
			groupViewHolder.mRightArrowImgView
					.setBackgroundResource(R.drawable.v2_ic_arrow_right);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// Same recycling scheme as group rows, using a separate holder type so the two row layouts
		// never share a tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.explistitem_group_select_child, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.mChildSeleTv = (TextView) convertView
					.findViewById(R.id.id_sele_tv);
			childViewHolder.mChildNameTv = (TextView) convertView
					.findViewById(R.id.id_name_tv);
			childViewHolder.mChildFirstNameTv = (TextView) convertView
					.findViewById(R.id.id_first_name_tv);
			childViewHolder.mChildCallTv = (TextView) convertView
					.findViewById(R.id.id_call_tv);
			childViewHolder.mChildNumTypeTv = (TextView) convertView
					.findViewById(R.id.id_number_type_tv);
			childViewHolder.mChildNumTv = (TextView) convertView
					.findViewById(R.id.id_number_tv);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		ContactListViewEntity contactListViewEntity = childData.get(
				groupPosition).get(childPosition);
		childViewHolder.mChildNameTv.setText(contactListViewEntity.getName());
		childViewHolder.mChildFirstNameTv.setText(contactListViewEntity
				.getFirstName());
		// getCall must not be null, since equals is called on it. An empty string leaves the label
		// blank, and any other value, e.g. "Boss", is shown as "【Boss】".
		childViewHolder.mChildCallTv.setText(contactListViewEntity.getCall()
				.equals("") ? "" : "【" + contactListViewEntity.getCall() + "】");
		childViewHolder.mChildNumTypeTv.setText(contactListViewEntity
				.getNumberType());
		childViewHolder.mChildNumTv.setText(contactListViewEntity.getNumber());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the views of one group row so rebinding a recycled row needs no lookups.
	 */
	static class GroupViewHolder {
		private TextView mAllSeleTv;
		private TextView mGroupNameTv;
		private TextView mContactCountTv;
		private ImageView mRightArrowImgView;
	}

	/**
	 * Caches the views of one child row, filled once when the row is first inflated.
	 */
	static class ChildViewHolder {
		private TextView mChildSeleTv;
		private TextView mChildNameTv;
		private TextView mChildFirstNameTv;
		private TextView mChildCallTv;
		private TextView mChildNumTypeTv;
		private TextView mChildNumTv;
	}
}
