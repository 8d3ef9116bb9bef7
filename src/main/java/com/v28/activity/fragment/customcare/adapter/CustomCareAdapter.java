/*
 * Shows one row per group of DuanXinFaSongRenWu tasks, titled by the group's first entry and
 * labelled with the number of distinct contacts found across the group. The constructor builds a
 * filtered copy of the groups, while setList installs a list as given with no filtering. Tapping a
 * row writes a tracking event and then opens CustomCareDetailActivity if the group has any
 * contacts, or CareNewOrEditActivity if it has none. Both receive the contact ID, contact number
 * and the group title, and both are started with FLAG_ACTIVITY_NEW_TASK so the context need not be
 * an Activity.
 */
package com.v28.activity.fragment.customcare.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.CustomCareDetailActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomCareAdapter extends BaseAdapter {
	private List<ArrayList<DuanXinFaSongRenWu>> list = new ArrayList<ArrayList<DuanXinFaSongRenWu>>();
	private LayoutInflater inflater;
	private Context context = null;
	/**
	 * When true, the next row tap skips navigation. Every tap resets it to false.
	 */
	private boolean isdel = false;
	/**
	 * Passed unchanged to both launched activities as the "id" extra, with contactNum as the
	 * "contactNum" extra.
	 */
	private String contactId = "";
	private String contactNum = "";
	private String pageName="CustomCareFragment";
	private int count =0;
	/**
	 * Shared across taps: the page name is set once in the constructor, and the event name is set
	 * before each insert.
	 */
	private ShiJianCaiJi trackEvent = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	/**
	 * The groups are copied, not kept. In a one-entry group that entry is always kept, even with a
	 * null number. In larger groups, entries with a null number are dropped; if every number is
	 * null, the group's first entry is kept so no group is empty. For example, [A:111,
	 * B:null, C:111] becomes [A].
	 */
	public CustomCareAdapter(List<ArrayList<DuanXinFaSongRenWu>> list,Context context,String idString,String numString) {
		dao = new ShiJianCaiJiDao(context);
		trackEvent.setPageName(pageName);
		for (ArrayList<DuanXinFaSongRenWu> l : list) {
			ArrayList<DuanXinFaSongRenWu> lt = new ArrayList<DuanXinFaSongRenWu>();
			// one map per group so that phone numbers repeated within the group are skipped
			Map<String, String> m = new HashMap<String, String>();
			for (DuanXinFaSongRenWu lm : l) {
				if (l.size() == 1) {
					if (!m.containsKey(lm.getMuBiaoShouJiHaoMa())) {
						m.put(lm.getMuBiaoShouJiHaoMa(), "");
						lt.add(lm);
					}
				} else {
					if (lm.getMuBiaoShouJiHaoMa() != null) {
						if (!m.containsKey(lm.getMuBiaoShouJiHaoMa())) {
							m.put(lm.getMuBiaoShouJiHaoMa(), "");
							lt.add(lm);
						}
					}
				}
			}
			// getView reads get(0) of every group, so a group must not be empty. An empty input
			// group is added as an empty copy.
			if (lt.isEmpty() && !l.isEmpty()) {
				lt.add(l.get(0));
			}
			this.list.add(lt);
		}
		this.contactId = idString;
		this.contactNum = numString;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<ArrayList<DuanXinFaSongRenWu>> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_care_list_item, null);
			holder = new ViewHolder();
			holder.tv_custom_care_item_title = (TextView) convertView
					.findViewById(R.id.tv_custom_care_item_title);
			holder.caretitl_del = (TextView) convertView
					.findViewById(R.id.caretitl_del);
			holder.carelinearlayout = (LinearLayout) convertView
					.findViewById(R.id.carelinearlayout);
			holder.tv_custom_care_count = (TextView) convertView
					.findViewById(R.id.tv_custom_care_count);
			holder.ll_list_item = (RelativeLayout) convertView
					.findViewById(R.id.ll_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The click handler reads the row index back from this tag, so recycled views always point
		// at the row they currently show.
		holder.ll_list_item.setTag(position);
		holder.tv_custom_care_item_title.setText(list.get(position).get(0)
				.getRenWuBiaoTi());

		if (list.get(position).get(0).getMuBiaoLianXiRen() != null
				&& list.get(position).get(0).getMuBiaoShouJiHaoMa() != null
				&& !list.get(position).get(0).getMuBiaoLianXiRen().equals("")) {
			holder.tv_custom_care_count.setText(String
					.valueOf(getCareCount(list.get(position))));
		} else {
			holder.tv_custom_care_count.setText(String
					.valueOf(getCareCount(list.get(position))));
		}

		holder.ll_list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackEvent.setEventName("click listview item");
				dao.insert(trackEvent);
				if (!isdel) {
					int index = (Integer) v.getTag();
					// The contact count picks the screen: a group with at least one listed contact
					// opens the detail view, and otherwise the create/edit screen opens.
					if (getCareCount(list.get(index)) > 0) {
						Intent intent = new Intent(context,
								CustomCareDetailActivity.class);
						intent.putExtra("titleString", list.get(index).get(0)
								.getRenWuBiaoTi());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("id", contactId);
						intent.putExtra("contactNum", contactNum);
						context.startActivity(intent);
					} else {
						Intent intent01 = new Intent(context,
								CareNewOrEditActivity.class);
						intent01.putExtra("id", contactId);
						intent01.putExtra("type", "8");
						intent01.putExtra("contactNum", contactNum);
						intent01.putExtra("titleString", list.get(index).get(0)
								.getRenWuBiaoTi());
						intent01.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent01);

					}
				}
				isdel = false;
			}
		});
		return convertView;
	}

	/**
	 * Splits each entry's comma-separated contact list and counts the distinct values, skipping
	 * null or empty lists. For example, "1,2" and "2,3" give {1,2,3}, so the count is 3.
	 */
	public int getCareCount(List<DuanXinFaSongRenWu> ll) {
		Map<String, String> m = new HashMap<String, String>();
		for (DuanXinFaSongRenWu l : ll) {
			if (l.getMuBiaoLianXiRen() != null
					&& !l.getMuBiaoLianXiRen().equals("")) {
				String[] ia = l.getMuBiaoLianXiRen().split(",");
				for (String s : ia) {
					if (!m.containsKey(s)) {
						m.put(s, s);
					}
				}
			}
		}
		return m.size();
	}

	/**
	 * Caches the row's child views and is stored as the convertView tag for reuse.
	 */
	public class ViewHolder {
		private TextView tv_custom_care_item_title;
		private TextView tv_custom_care_count;
		private TextView caretitl_del;
		private LinearLayout carelinearlayout;
		private RelativeLayout ll_list_item;
	}

}
