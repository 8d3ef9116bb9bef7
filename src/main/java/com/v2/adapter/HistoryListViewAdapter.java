/*
 * Drives an ExpandableListView of contact groups in which whole groups or single contacts can be
 * ticked. Selection lives in two places: each GroupListEntity's hasSelect flag, and the static
 * MyContactActivity.map keyed by phone number, which decides whether a child row is drawn ticked.
 * Each tap logs an event through ShiJianCaiJiDao and reports the affected contacts to the
 * ActivityInterface through setCount. It then recomputes every group's flag from map and calls
 * refresh, which posts a message so notifyDataSetChanged runs afterwards on the handler's thread.
 * Group and child rows are inflated anew on every call rather than recycled.
 */
package com.v2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Linkman;

import com.v2.activity.MyContactActivity;
import com.v2.activity.h.ActivityInterface;
import com.v2.client.ContactListViewEntity;
import com.v2.client.GroupListEntity;
import com.v2.common.ContactDao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ExpandableList的Adapter
 */
public class HistoryListViewAdapter extends BaseExpandableListAdapter {
	private List<GroupListEntity> groups;// 组列表
	private List<List<ContactListViewEntity>> childs;// 子列表
	private ActivityInterface inte;// 当选择改变后，触发其实现类的方法
	private Context context;// 活动上下文
	private ContactDao contactDao;// 数据库封装类
	private boolean result = false;// 为true时绘制分组视图会触发刷新
	private TextView tv_contact_name;// 联系人名称
	private TextView tv_tell;// 联系人手机号
	private ImageView iv_img;// 选中按钮
	private TextView id_first_name_tv;// 名字头像文字
	private TextView id_call_tv;

	private String pageName = "MyHistoryFragment";
	/**
	 * One record object is shared by all clicks. Its page name is set once in the constructor, and
	 * its event name is overwritten before each insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();

	private ShiJianCaiJiDao dao = null;

	public HistoryListViewAdapter(Context context, ActivityInterface inte,
			List<List<ContactListViewEntity>> childs,
			List<GroupListEntity> group) {
		groups = group;
		this.childs = childs;
		this.inte = inte;
		this.context = context;

		dao = new ShiJianCaiJiDao(context);
		this.eventRecord.setPageName(pageName);
		if (contactDao == null) {
			contactDao = new ContactDao(context);
		}
	}

	/**
	 * Replaces both lists without notifying the list, so call refresh or notifyDataSetChanged
	 * afterwards for the new data to be drawn. The lists must stay parallel, with index i of list
	 * belonging to group i.
	 */
	public void setHistoryList(List<List<ContactListViewEntity>> list,
			List<GroupListEntity> group) {
		this.childs = list;
		this.groups = group;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("NewApi")
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Row tag built from the child position's digits followed by the group position's, e.g.
		// child 3 of group 1 gives "31".
		final String mapKey = String.valueOf(childPosition)
				+ String.valueOf(groupPosition);
		final int index = childPosition;
		final int index1 = groupPosition;

		// A new row is inflated on every call and convertView is ignored. childLayout and the view
		// fields below only hold the most recent row, so the click listener finds its checkbox
		// through the clicked view.
		childLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.child_item, null);

		tv_contact_name = (TextView) childLayout
				.findViewById(R.id.tv_contact_name);
		tv_tell = (TextView) childLayout.findViewById(R.id.tv_tell);
		iv_img = (ImageView) childLayout.findViewById(R.id.iv_img);
		id_first_name_tv = (TextView) childLayout
				.findViewById(R.id.id_first_name_tv);
		id_call_tv = (TextView) childLayout.findViewById(R.id.id_call_tv);

		// A ticked group shows all its children ticked. Otherwise a child is ticked when its
		// number is a key in MyContactActivity.map.
		if (groups.get(groupPosition).isHasSelect()) {
			iv_img.setBackgroundResource(R.drawable.chx_checked);
		} else {
			if (MyContactActivity.map.containsKey(childs.get(index1).get(index)
					.getNumber())) {
				iv_img.setBackgroundResource(R.drawable.chx_checked);
			} else {
				iv_img.setBackgroundResource(R.drawable.chx_normal);
			}
		}

		// The call label is reloaded from the database on every bind. The first Linkman returned
		// for the contact id and type "3" supplies num2, and when nothing matches an empty string
		// is stored on the entity.
		List<Linkman> linkman = DB_Constant.getInstance(this.context)
				.getAlldata4nick(
						childs.get(groupPosition).get(childPosition)
								.getContactId(), "3");
		if (linkman.size() > 0) {
			childs.get(groupPosition).get(childPosition)
					.setCall(linkman.get(0).getnum2());
		} else {
			childs.get(groupPosition).get(childPosition).setCall("");
		}

		// An empty label leaves the view with the visibility set in the layout. A label longer
		// than five characters is cut, e.g. "Manager" becomes "Manag..." and is shown as
		// "【Manag...】".
		if (childs.get(groupPosition).get(childPosition).getCall() != null
				&& !childs.get(groupPosition).get(childPosition).getCall()
						.equals("")) {
			id_call_tv.setVisibility(View.VISIBLE);

			if (childs.get(groupPosition).get(childPosition).getCall() != null
					&& !childs.get(groupPosition).get(childPosition).getCall()
							.equals("")) {
				String callString = childs.get(groupPosition)
						.get(childPosition).getCall();
				if (callString.length() > 5) {
					callString = callString.substring(0, 5) + "...";
				}

				id_call_tv.setText("【" + callString + "】");
			} else {
				id_call_tv.setText("");
			}

		}

		String nameStr = childs.get(groupPosition).get(childPosition).getName();

		String firstName = "";

		// getName may be null here, and then no avatar text is shown. Names of 2 or more characters whose
		// default-charset byte count equals their length (e.g. ASCII "Tom") use the last two
		// characters ("om"). Other names use the last character only. Shorter names are used
		// whole.
		if (childs.get(groupPosition).get(childPosition).getName() != null
				&& childs.get(groupPosition).get(childPosition).getName().length() >= 2) {
			if (childs.get(groupPosition).get(childPosition).getName()
					.getBytes().length == childs.get(groupPosition)
					.get(childPosition).getName().length()) {

				firstName = childs
						.get(groupPosition)
						.get(childPosition)
						.getName()
						.substring(
								childs.get(groupPosition).get(childPosition)
										.getName().length() - 2,
								childs.get(groupPosition).get(childPosition)
										.getName().length());

			} else {
				firstName = childs
						.get(groupPosition)
						.get(childPosition)
						.getName()
						.substring(
								childs.get(groupPosition).get(childPosition)
										.getName().length() - 1,
								childs.get(groupPosition).get(childPosition)
										.getName().length());
			}
		} else {
			firstName = childs.get(groupPosition).get(childPosition).getName();
		}

		// A missing name falls back to the phone number, or to an empty string when that is
		// missing too. The same five-character cut is then applied.
		if (nameStr == null) {
			if (childs.get(groupPosition).get(childPosition).getNumber() == null) {
				nameStr = "";
			} else {
				nameStr = childs.get(groupPosition).get(childPosition)
						.getNumber();
			}
		}

		if (nameStr.length() > 5) {
			nameStr = nameStr.substring(0, 5) + "...";
		}

		tv_contact_name.setText(nameStr);
		tv_tell.setText(childs.get(groupPosition).get(childPosition).getNumber());

		// The avatar text is hidden when this contact's name equals the previous child's.
		// TextUtils.equals also counts two null names as equal.
		if (childPosition != 0) {
			if (TextUtils.equals(childs.get(groupPosition).get(childPosition)
					.getName(), childs.get(groupPosition).get(childPosition - 1)
							.getName())) {
				id_first_name_tv.setVisibility(View.GONE);
			} else {
				id_first_name_tv.setVisibility(View.VISIBLE);
				id_first_name_tv.setText(firstName);
			}

		} else {
			id_first_name_tv.setVisibility(View.VISIBLE);
			id_first_name_tv.setText(firstName);
		}
		childLayout.setTag(mapKey);
		childLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				eventRecord.setEventName("click group child list item");
				dao.insert(eventRecord);

				// r is the new state passed to setCount. It is false when the number was already
				// in map, in which case the tick is cleared and the group loses its flag, and true
				// otherwise.
				boolean r = true;
				if (MyContactActivity.map.containsKey(childs.get(index1)
						.get(index).getNumber())) {
					v.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_normal);
					r = false;
					groups.get(index1).setHasSelect(false);
				} else {
					v.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_checked);
				}
				inte.setCount(childs.get(index1).get(index), r);
				// Every group's flag is recomputed from map. A group is flagged only when it has
				// children and each child's number is in map: 3 of 3 sets the flag, while 2 of 3
				// or 0 of 0 clears it. The i < groups.size() check skips child lists with no
				// matching group.
				for (int i = 0; i < childs.size(); i++) {
					int num = 0;
					for (int j = 0; j < childs.get(i).size(); j++) {
						if (MyContactActivity.map.containsKey(childs.get(i)
								.get(j).getNumber())) {
							num++;
						}
					}

					if ((num == childs.get(i).size()) && (num != 0)) {
						if (i < groups.size()) {
							groups.get(i).setHasSelect(true);
						}
					} else {
						if (i < groups.size()) {
							groups.get(i).setHasSelect(false);
						}
					}
				}
				refresh();
			}
		});
		return childLayout;
	}

	/**
	 * Posts an empty message whose handler calls notifyDataSetChanged. The no-argument Handler is
	 * bound to the Looper of the thread that constructed the adapter, so the redraw runs there
	 * after the current call returns.
	 */
	public void refresh() {
		Message m = new Message();
		handler.sendMessage(m);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			notifyDataSetChanged();
		}
	};

	private LinearLayout parentLayout;
	private LinearLayout childLayout;

	/**
	 * childs must have an entry for every group index, or get throws IndexOutOfBoundsException.
	 */
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {

		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	private TextView tv_content;

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final int position = groupPosition;
		// Group rows are also inflated anew on every call, and parentLayout and tv_content keep
		// only the latest row.
		parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.parent_item, null);
		ImageView iv = (ImageView) parentLayout.findViewById(R.id.iv_img);
		TextView tv = (TextView) parentLayout.findViewById(R.id.tv_total);
		ImageView iv_right = (ImageView) parentLayout
				.findViewById(R.id.iv_right);
		LinearLayout ll_img = (LinearLayout) parentLayout
				.findViewById(R.id.ll_img);
		tv_content = (TextView) parentLayout.findViewById(R.id.tv_content);
		/** 布局折叠状态,设置对应底图 */
		if (isExpanded) {
			iv_right.setBackgroundResource(R.drawable.v2_ic_arrow_down);
		} else {
			iv_right.setBackgroundResource(R.drawable.v2_ic_arrow_right);
		}

		// The figure is the number of distinct phone numbers in the group, from getListSize, not
		// the number of child rows.
		tv.setText(groups.get(groupPosition).getGroupName() + "(共"
				+ getListSize(childs.get(groupPosition)) + "人)");

		tv_content.setText(groups.get(groupPosition).getContent());

		if (groups.get(groupPosition).isHasSelect()) {
			iv.setBackgroundResource(R.drawable.chx_checked);
		} else {
			iv.setBackgroundResource(R.drawable.chx_normal);
		}
		// While result is true, every group redraw queues another refresh and therefore another
		// full redraw.
		if (result) {
			refresh();
		}
		ll_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				eventRecord.setEventName("click group list item");
				dao.insert(eventRecord);

				// Tapping the checkbox area flips the group's flag and sends every child to
				// setCount with the new state rt. The recompute that follows sets the flag again
				// from map contents, so it can undo this flip.
				boolean rt = true;
				if (groups.get(position).isHasSelect()) {
					v.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_normal);
					groups.get(position).setHasSelect(false);
					rt = false;
				} else {
					rt = true;
					v.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_checked);
					groups.get(position).setHasSelect(true);
				}

				for (ContactListViewEntity c : childs.get(position)) {
					inte.setCount(c, rt);
				}
				for (int i = 0; i < childs.size(); i++) {
					int num = 0;
					for (int j = 0; j < childs.get(i).size(); j++) {
						if (MyContactActivity.map.containsKey(childs.get(i)
								.get(j).getNumber()))
							num++;
					}
					if ((num == childs.get(i).size()) && (num != 0)) {
						if (i < groups.size()) {
							groups.get(i).setHasSelect(true);
						}
					} else {
						if (i < groups.size()) {
							groups.get(i).setHasSelect(false);
						}
					}
				}
				refresh();
			}
		});

		return parentLayout;
	}

	/**
	 * Counts distinct numbers by collapsing them into map keys, so numbers A, A and B give 2. Null
	 * numbers are allowed as a HashMap key and together count once.
	 */
	public int getListSize(List<ContactListViewEntity> l) {
		Map<String, String> m = new HashMap<String, String>();
		for (ContactListViewEntity c : l) {
			if (!m.containsKey(c.getNumber())) {
				m.put(c.getNumber(), "");
			}
		}

		return m.size();
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * No child is reported as selectable to the list. Child selection works only through the
	 * OnClickListener set on each row in getChildView.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
