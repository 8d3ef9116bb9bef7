/*
 * Feeds an expandable list from a list of group entities and a parallel list of child lists, where
 * child list i belongs to group i. Group rows show the group name and an arrow that points down
 * when expanded and right when collapsed. Child rows show the child name and an icon picked from
 * childImg by the child's numeric id. Both row kinds reuse convertView when the list passes one
 * in.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import client.SmsLibraryExplvEntity;

import com.alvazo.phone.win.R;

import java.util.List;

public class SMSExpListViewAdapter extends BaseExpandableListAdapter{
	
	private List<SmsLibraryExplvEntity> mData = null;
	/**
	 * mData2.get(i) must exist for every group index i, since getChildrenCount, getChild and
	 * getChildView index it without checks.
	 */
	private List<List<SmsLibraryExplvEntity>> mData2 = null;
	private LayoutInflater mInflater;
	
	/**
	 * Holds 48 icons in ascending id order, leaving out the ids that have no icon (16, 21, 22, 37,
	 * 44, 50, 51). An id becomes an index by subtracting the number of ids skipped before it, plus
	 * the starting offset of 2.
	 */
	private int childImg[] = {R.drawable.common_1_id_2,R.drawable.common_1_id_3,
			R.drawable.common_1_id_4,R.drawable.common_1_id_5,R.drawable.common_1_id_6,
			R.drawable.common_1_id_7,R.drawable.common_1_id_8,R.drawable.common_1_id_9,
			R.drawable.common_1_id_10,R.drawable.common_1_id_11,R.drawable.common_1_id_12,
			R.drawable.common_1_id_13,R.drawable.common_1_id_14,R.drawable.common_1_id_15,
			R.drawable.common_1_id_17,R.drawable.common_1_id_18,R.drawable.common_1_id_19,
			R.drawable.common_1_id_20,R.drawable.common_1_id_23,R.drawable.common_1_id_24,
			R.drawable.common_1_id_25,R.drawable.common_1_id_26,R.drawable.common_1_id_27,
			R.drawable.common_1_id_28,R.drawable.common_1_id_29,R.drawable.common_1_id_30,
			R.drawable.common_1_id_31,R.drawable.common_1_id_32,R.drawable.common_1_id_33,
			R.drawable.common_1_id_34,R.drawable.common_1_id_35,R.drawable.common_1_id_36,
			R.drawable.common_1_id_38,R.drawable.common_1_id_39,R.drawable.common_1_id_40,
			R.drawable.common_1_id_41,R.drawable.common_1_id_42,R.drawable.common_1_id_43,
			R.drawable.common_1_id_45,R.drawable.common_1_id_46,R.drawable.common_1_id_47,
			R.drawable.common_1_id_48,R.drawable.common_1_id_49,R.drawable.common_1_id_52,
			R.drawable.common_1_id_53,R.drawable.common_1_id_54,R.drawable.common_1_id_55,
			R.drawable.common_1_id_56};
	
	public SMSExpListViewAdapter(Context con,List<SmsLibraryExplvEntity> group,List<List<SmsLibraryExplvEntity>> child_list){
		mData = group;
		mData2 = child_list;
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData2.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mData2.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled view is offered. The name and arrow are set
		// on every call, so a recycled row does not keep another group's state.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.explistitem_sms_library_group, null);
		}
		
		TextView groupName = (TextView)convertView.findViewById(R.id.id_group_name_tv);
		ImageView groupRightImg = (ImageView)convertView.findViewById(R.id.id_group_right_img);
		
		groupName.setText(mData.get(groupPosition).getName());
		if(isExpanded){
			groupRightImg.setBackgroundResource(R.drawable.common_1_black_arrow_down);
		}else{
			groupRightImg.setBackgroundResource(R.drawable.common_1_black_arrow_right);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.explistitem_sms_library_children, null);
		}
		
		TextView childName = (TextView)convertView.findViewById(R.id.id_child_name_tv);
		ImageView childImg1 = (ImageView)convertView.findViewById(R.id.id_child_img);
		
		SmsLibraryExplvEntity childItem = mData2.get(groupPosition).get(childPosition);
		
		childName.setText(childItem.getName());
		// 图片数组跳过了没有图标的id，按区间换算下标
		int childId = Integer.valueOf(childItem.getId());
		if(childId<16){
			childImg1.setImageResource(childImg[childId-2]);
		}else if(childId>16 && childId<21){
			childImg1.setImageResource(childImg[childId-3]);
		}else if(childId>22 && childId<37){
			childImg1.setImageResource(childImg[childId-5]);
		}else if(childId>37 && childId<44){
			childImg1.setImageResource(childImg[childId-6]);
		}else if(childId>44 && childId<50){
			childImg1.setImageResource(childImg[childId-7]);
		}else if(childId>51 && childId<57){
			childImg1.setImageResource(childImg[childId-9]);
		}else if(childId>59 && childId<63){
			childImg1.setImageResource(childImg[childId-21]);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
