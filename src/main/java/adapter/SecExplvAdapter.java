/*
 * Feeds an expandable list whose groups are SecInfo items and whose children come from a parallel
 * list of lists, child list i belonging to group i. Group rows show a title, subtitle and count,
 * swap the count for a progress bar while the count is -1, and take one of four backgrounds by
 * position. Child rows are inflated with a ChildrenViewHolder cached as the view's tag and are
 * returned as they are. Both row kinds reuse convertView when the list passes one in.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import client.SecExplvChildEntity;

import com.evlavan.adapter.model.SecInfo;
import com.alvazo.phone.win.R;

import java.util.List;

public class SecExplvAdapter extends BaseExpandableListAdapter{
	
	private List<SecInfo> groupList = null;
	/**
	 * childList.get(i) must exist for each group index, since getChildrenCount and getChild index
	 * it without checks.
	 */
	private List<List<SecExplvChildEntity>> childList = null;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public SecExplvAdapter(Context con,List<SecInfo> group,List<List<SecExplvChildEntity>> child_list){
		this.mContext = con;
		this.mInflater = LayoutInflater.from(mContext);
		this.groupList = group;
		this.childList = child_list;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildrenViewHolder childrenViewHolder;
		// On first use the nine child views are looked up once and the holder is stored as the
		// tag; a recycled row takes its holder back from the tag instead.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.explistitem_sec_child, null);

			childrenViewHolder = new ChildrenViewHolder();
			childrenViewHolder.title = (TextView) convertView.findViewById(R.id.title);
			childrenViewHolder.onlyBusinessOrder = (TextView) convertView.findViewById(R.id.only_business_order);
			childrenViewHolder.time = (TextView) convertView.findViewById(R.id.time);
			childrenViewHolder.onlyNoteName = (TextView) convertView.findViewById(R.id.only_note_name);
			childrenViewHolder.sms = (TextView) convertView.findViewById(R.id.sms);
			childrenViewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			childrenViewHolder.haveDays = (TextView) convertView.findViewById(R.id.have_days);
			childrenViewHolder.onlySecOpen = (TextView) convertView.findViewById(R.id.only_sec_open);
			childrenViewHolder.onlySecProcess = (TextView) convertView.findViewById(R.id.only_sec_process);

			convertView.setTag(childrenViewHolder);
		}else{
			childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
		}

		return convertView;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		final GroupViewHolder groupViewHolder;
		// The lookups below use the generic findViewById, so the holder fields are assigned
		// without casts.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.explistitem_sec_group, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.contain_lay = convertView.findViewById(R.id.lay_contain);
			groupViewHolder.title = convertView.findViewById(R.id.tv_title);
			groupViewHolder.info = convertView.findViewById(R.id.tv_info);
			groupViewHolder.number = convertView.findViewById(R.id.tv_number);
			groupViewHolder.progressBar = convertView.findViewById(R.id.pb_loading);

			convertView.setTag(groupViewHolder);
		}else{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		SecInfo item = groupList.get(groupPosition);
		groupViewHolder.title.setText(item.getTitle());
		groupViewHolder.info.setText(item.getSubTitle());
		// The count is turned into text even when it is -1; the check below hides that text in
		// that case.
		groupViewHolder.number.setText(item.getNumber()+"");

		// 数量为-1时表示仍在加载，显示进度条
		if(item.getNumber()==-1){
			groupViewHolder.number.setVisibility(View.GONE);
			groupViewHolder.progressBar.setVisibility(View.VISIBLE);
		}else{
			groupViewHolder.number.setVisibility(View.VISIBLE);
			groupViewHolder.progressBar.setVisibility(View.GONE);
		}

		// Positions 0 to 3 each get a fixed background. A group at position 4 or higher is given
		// none here, so it keeps whatever background the view already has.
		if(groupPosition == 0){
			groupViewHolder.contain_lay.setBackgroundResource(R.drawable.commemorate);
		}else if(groupPosition == 1){
			groupViewHolder.contain_lay.setBackgroundResource(R.drawable.business);
		}else if(groupPosition == 2){
			groupViewHolder.contain_lay.setBackgroundResource(R.drawable.festival);
		}else if(groupPosition == 3){
			groupViewHolder.contain_lay.setBackgroundResource(R.drawable.note);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The fields are private but still reachable from the outer class, because Java lets an
	 * enclosing class access a nested class's private members.
	 */
	static class GroupViewHolder{
		private LinearLayout contain_lay;
		private TextView title;
		private TextView info;
		private TextView number;
		private ProgressBar progressBar;
	}

	/**
	 * Holds the nine child-row views looked up in getChildView and is kept as the row's tag for
	 * reuse.
	 */
	static class ChildrenViewHolder{
		private TextView title;
		private TextView onlyBusinessOrder;
		private TextView time;
		private TextView onlyNoteName;
		private TextView sms;
		private TextView phone;
		private TextView haveDays;
		private TextView onlySecOpen;
		private TextView onlySecProcess;
	}
}
