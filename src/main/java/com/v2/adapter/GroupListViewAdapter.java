/*
 * An expandable-list adapter that shows contact groups with checkable member rows for picking
 * recipients. The constructor copies group headers from MyContactActivity.group and, unless edit
 * is "edit", rebuilds each group's rows from MyContactActivity.list. Rebuilding drops contacts
 * that check() finds in the records loaded for titleString and contacts that care records tie to
 * titleString. Selection lives in the static MyContactActivity.map keyed by phone number. Every
 * click reports changes through ActivityInterface.setCount, recomputes each group's all-selected
 * flag, logs an event through ShiJianCaiJiDao and calls refresh(), which posts
 * notifyDataSetChanged through a handler.
 */
package com.v2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.v2.common.PinyinComparator1;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListViewAdapter extends BaseExpandableListAdapter {

	/**
	 * The list object is new, but addAll puts the same GroupListEntity objects in it, so
	 * setHasSelect changes here are seen through MyContactActivity.group too.
	 */
	private List<GroupListEntity> groups = new ArrayList<GroupListEntity>();

	/**
	 * One row list per group, kept index-aligned with groups. In edit mode this is the very list
	 * object held in MyContactActivity.list.
	 */
	private List<List<ContactListViewEntity>> childs;

	/**
	 * These view fields are reassigned on every getChildView or getGroupView call, so they only
	 * ever point at the most recently inflated row.
	 */
	private LinearLayout parentLayout;
	private LinearLayout childLayout;
	private ImageView iv_img;
	private TextView tv_contact_name;
	private TextView tv_tell;
	private TextView id_first_name_tv;

	private TextView id_call_tv;
	private ActivityInterface inte;
	private Context context;
	/**
	 * Set only through setResult; while true, each header draw calls refresh(), and each refresh
	 * redraws the headers, so redraws repeat until it is set back to false.
	 */
	private boolean result = false;
	/**
	 * Care records as a list of lists; the constructor scans every inner record to hide contacts
	 * already tied to titleString.
	 */
	private List<ArrayList<Linkman>> linkman = new ArrayList<ArrayList<Linkman>>();
	private CareDao careDao =null;
	/**
	 * Records whose "RenWuBiaoTi" field matches titleString; check() searches their
	 * comma-separated number lists.
	 */
	private List<DuanXinFaSongRenWu> reWu;
	private String pageName = "MyGroupFragment";
	/**
	 * A single record reused for every click log; only the event name changes before each insert.
	 */
	private ShiJianCaiJi eventRecord = new  ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private ContactDao contactDao;

	/**
	 * titleString picks both the records in reWu and the care records that hide contacts. edit
	 * must not be null, since equals is called on it. MyContactActivity.group and
	 * MyContactActivity.list must already be filled and aligned by index.
	 */
	public GroupListViewAdapter(Context context, ActivityInterface inte,
			String titleString,String edit) {

		if(contactDao==null){
			contactDao = new ContactDao(context);
		}

		dao = new ShiJianCaiJiDao(context);
		eventRecord.setPageName(pageName);

		reWu = new DuanXinFaSongRenWuDao(context).genJuZiDuanBianLi("RenWuBiaoTi", titleString);
		groups = new ArrayList<GroupListEntity>();
		groups.addAll(MyContactActivity.group);
		careDao = new CareDao(context);
		linkman = careDao.getCareList("","");
		childs = new ArrayList<List<ContactListViewEntity>>();
		
		// Edit mode shares the activity's rows unfiltered, so changes to either list are seen
		// through both.
		if(edit.equals("edit")){
			childs = MyContactActivity.list;
		}else{

			// Two passes per source group. The first pass buckets entries by name into m. The
			// second walks the source order and emits each name's bucket once.
			for (int i = 0; i < MyContactActivity.list.size(); i++) {
				List<ContactListViewEntity> list = new ArrayList<ContactListViewEntity>();
				Map<String, List<ContactListViewEntity>> m = new HashMap<String, List<ContactListViewEntity>>();
				Map<String, String> mm = new HashMap<String, String>();
				// Group entries by name, leaving out contacts already cared for under this title
				for (ContactListViewEntity c : MyContactActivity.list.get(i)) {
					if(!edit.equals("edit")){
						// Contacts whose number already appears in a reWu record are skipped in
						// both passes, so they never reach a bucket or the visible list.
						if (check(c.getContactId().trim(),c.getNumber().trim())) {
							continue;
						}
					}
						// mm is shared by all names in this group, so a number already accepted
						// under any name is not added again. For example, two "Ann" entries with
						// number 111 yield one row.
						if(m.containsKey(c.getName())){
							if(!mm.containsKey(c.getNumber())){
								mm.put(c.getNumber(), "");
								m.get(c.getName()).add(c);
							}
						}else{
							List<ContactListViewEntity> l = new ArrayList<ContactListViewEntity>();
							// A name's bucket is created on its first occurrence even when that
							// entry is then excluded, so later entries with the same name still
							// land in it.
							m.put(c.getName(), l);
							boolean h = false;
							for(List<Linkman> lt:linkman){
								for (Linkman ll : lt) {
									// Exact match only: num1 equals the contact id, num8 equals
									// the number, and num3 equals titleString.
									if (ll.getnum1() != null
											&& !ll.getnum1().equals("")
											&& ll.getnum1() != null
													&& ll.getnum1()
															.equals(c.getContactId())
											&& ll.getnum8().equals(c.getNumber())
											&& ll.getnum3().equals(titleString)) {
										h = true;
										break;
									}
								}
								if(h == true)
									break;
							}
							if(h==false){
								l.add(c);
								mm.put(c.getNumber(), "");
							}
						}
				}
				Map<String, String> mmm = new HashMap<String, String>();
				Map<String, String> mm1 = new HashMap<String, String>();
				// Build the visible list, adding each name's entries once in sorted order
				for (ContactListViewEntity c : MyContactActivity.list.get(i)) {
					if(!edit.equals("edit")){
						if (check(c.getContactId().trim(),c.getNumber().trim())) {
							continue;
						}
					}
					// h becomes true when a care record for this title either matches exactly or
					// lists the contact id in num1; matched contacts are left out of the visible
					// list.
					boolean h = false;
					for(List<Linkman> lt:linkman){
						for (Linkman ll : lt) {
							// Records with an empty num1 are passed over before either test,
							// because getnum1().equals would otherwise compare against nothing
							// useful.
							if (ll.getnum1() == null
									|| ll.getnum1().equals("")) {
								continue;
							}
							if (ll.getnum1() != null
									&& ll.getnum1().equals(c.getContactId())
									&& ll.getnum8().equals(c.getNumber())
									&& ll.getnum3().equals(titleString)) {
								h = true;
								mm1.put(c.getContactId(), c.getContactId());
								break;
							}
							// This test is looser than the one above: num1 only has to list the
							// contact id among its comma-separated ids. A record whose num1 is "12,34" therefore excludes
							// contact "34" as well.
							if (ll.getnum3().equals(titleString)
									&& ll.getnum1() != null
									&& listsId(ll.getnum1(), c.getContactId())) {
								h = true;
								mm1.put(c.getContactId(), c.getContactId());
								break;
							}
						}
						if(h == true)
							break;
					}
					// The bucket for a name is emitted at that name's first surviving occurrence.
					// For source order [Bob, Ann2, Ann1], output is Bob, then both Anns sorted by
					// PinyinComparator1. The bucket is the first pass's, which applied only the
					// exact test.
					if (h == false) {
						if(m.containsKey(c.getName())){
							if(!mmm.containsKey(c.getName())){
								mmm.put(c.getName(), "");
								if(m.get(c.getName()).size() > 1){
									Collections.sort(m.get(c.getName()),new PinyinComparator1());
								}
								list.addAll(m.get(c.getName()));
							}
						}else{
							list.add(c);
						}
					}
				}
				// Appending per source index keeps childs aligned with MyContactActivity.list and
				// groups.
				childs.add(list);
			}
		}
		this.inte = inte;
		this.context = context;
	}
	
	/**
	 * 判断人是否已经在活动中
	 */
	public boolean check(String id,String num) {
		// Returns false when reWu is empty or id is blank. The space-stripped contains test is a
		// quick prefilter; a match also needs a whole comma-separated piece on each side to be
		// equal after trim. Example: record list "111,222" and num "22" pass contains, but no
		// piece equals "22", so the result stays false.
		boolean result = false;
		if (reWu != null && reWu.size() != 0) {
			// The id only gates the search; matching itself uses num alone.
			if(id==null || id.equals(""))return result;
			for (DuanXinFaSongRenWu d : reWu) {
				if (d
						.getMuBiaoShouJiHaoMa().replace(" ", "")
						.contains(num
								.replace(" ", ""))) {
					// found lets the outer record loop stop at the first record that holds a
					// matching piece.
					boolean found = false;
					for (int j = 0; j < d
							.getMuBiaoShouJiHaoMa()
							.split(",").length; j++) {
		                for(int i=0;i<num.split(",").length;i++){

	                         if (d
		                                .getMuBiaoShouJiHaoMa()
		                                .split(",")[j].trim()
		                                .equals( num.split(
		                                        ",")
		                                   [i].trim())) {
		                      result = true;
		                      found = true;
								break;
		                          	}
		                        }
		                   }
					if (found) {
						break;
					}
		           }
		       }
		   } else {
			result = false;
		  }
		return result;
	}

	/**
	 * Splits ids on commas and compares trimmed pieces. For example, "12, 34" lists "34", while
	 * "1234" does not.
	 */
	private static boolean listsId(String ids, String id) {
		for (String s : ids.split(",")) {
			if (s.trim().equals(id.trim())) {
				return true;
			}
		}
		return false;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes directly, with none of the fallback that getChildrenCount has.
		return childs.get(groupPosition).get(childPosition);
	}
	public void setResult(boolean result){
		this.result = result;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child and group indexes joined as text, so (1,11) and (11,1) both give "111". The value
		// is only stored as the row tag.
		final String mapKey = String.valueOf(childPosition)
				+ String.valueOf(groupPosition);
		final int index = childPosition;
		final int index1 = groupPosition;
		// A fresh row is inflated on every call and convertView is not reused.
		childLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.child_item, null);

		tv_contact_name = (TextView) childLayout
				.findViewById(R.id.tv_contact_name);
		tv_tell = (TextView) childLayout.findViewById(R.id.tv_tell);

		iv_img = (ImageView) childLayout.findViewById(R.id.iv_img);

		id_first_name_tv = (TextView) childLayout
				.findViewById(R.id.id_first_name_tv);

		id_call_tv = (TextView) childLayout.findViewById(R.id.id_call_tv);
		// The row shows checked when its group is flagged all-selected. Otherwise it shows checked
		// only when its number is a key in MyContactActivity.map.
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

		// A blank name is overwritten in the entity itself with the number, so later reads and
		// sorting see the number.
		if(childs.get(groupPosition).get(childPosition).getName() == null
                || childs.get(groupPosition).get(childPosition).getName().trim().equals("")){
			
			childs.get(groupPosition).get(childPosition).setName(childs.get(groupPosition).get(childPosition).getNumber());
			childs.get(groupPosition).get(childPosition).setName(childs.get(groupPosition).get(childPosition).getNumber());
		}

		// Queries by contact id with "3" on every bind. The first record's num2 becomes the call
		// label, or "" when none is found.
		List<Linkman> linkman = DB_Constant.getInstance(context)
				.getAlldata4nick(
						childs.get(groupPosition).get(childPosition)
								.getContactId(), "3");
		if (linkman.size() > 0) {
			childs.get(groupPosition).get(childPosition)
					.setCall(linkman.get(0).getnum2());
		} else {
			childs.get(groupPosition).get(childPosition).setCall("");
		}

		// An empty label leaves id_call_tv at its layout visibility. Otherwise it is cut to 6
		// characters plus "..." and wrapped in 【】.
		if (childs.get(groupPosition).get(childPosition).getCall() == null
				|| childs.get(groupPosition).get(childPosition).getCall()
						.equals("")) {

		} else {
			id_call_tv.setVisibility(View.VISIBLE);
			if (childs.get(groupPosition).get(childPosition).getCall() != null
					&& !childs.get(groupPosition).get(childPosition).getCall()
							.equals("")) {
				String callString = childs.get(groupPosition)
						.get(childPosition).getCall();
				if (callString.length() > 6) {
					callString = callString.substring(0, 6) + "...";
				}

				id_call_tv.setText("【" + callString + "】");
			} else {
				id_call_tv.setText("");
			}
		}

		// The letter badge is hidden when the previous row has the same contact id, so a contact
		// with several numbers shows it once. Bucketing by name keeps such rows next to each
		// other.
		if (childPosition != 0) {
			if (childs
					.get(groupPosition)
					.get(childPosition)
					.getContactId()
					.equals(childs.get(groupPosition).get(childPosition - 1)
							.getContactId())) {
				id_first_name_tv.setVisibility(View.GONE);
			} else {
				id_first_name_tv.setVisibility(View.VISIBLE);
				// A stored firstName is used as is. Otherwise the badge comes from the number: if
				// its default-charset byte length equals its character length, it takes the last
				// two characters, else the last one. "13800" gives "00". The result is cached in
				// firstName, and numbers shorter than 2 leave the badge text unset.
				if (childs.get(groupPosition).get(childPosition)
						.getFirstName() != null
						&& !childs.get(groupPosition).get(childPosition)
								.getFirstName().equals("")) {
					id_first_name_tv.setText(childs.get(groupPosition).get(childPosition).getFirstName());
				} else {
					if (childs.get(groupPosition).get(childPosition).getNumber().length() >= 2) {
						if (childs
								.get(groupPosition)
								.get(childPosition)
								.getNumber()
								.getBytes().length == childs.get(groupPosition)
								.get(childPosition).getNumber().length()) {
							id_first_name_tv.setText(childs
									.get(groupPosition)
									.get(childPosition)
									.getNumber()
									.substring(
											childs.get(groupPosition)
													.get(childPosition)
													.getNumber().length() - 2,
											childs.get(groupPosition)
													.get(childPosition)
													.getNumber().length()));
							childs.get(groupPosition)
									.get(childPosition)
									.setFirstName(
											childs.get(groupPosition)
													.get(childPosition)
													.getNumber()
													.substring(
															childs
																	.get(
																			groupPosition)
																	.get(
																			childPosition)
																	.getNumber()
																	.length() - 2,
															childs
																	.get(
																			groupPosition)
																	.get(
																			childPosition)
																	.getNumber()
																	.length()));

							childs.get(groupPosition)
									.get(childPosition)
									.setFirstName(
											childs.get(groupPosition)
													.get(childPosition)
													.getNumber()
													.substring(
															childs
																	.get(
																			groupPosition)
																	.get(
																			childPosition)
																	.getNumber()
																	.length() - 2,
															childs
																	.get(
																			groupPosition)
																	.get(
																			childPosition)
																	.getNumber()
																	.length()));
						} else {
							id_first_name_tv.setText(childs
									.get(groupPosition)
									.get(childPosition)
									.getNumber()
									.substring(
											childs.get(groupPosition)
													.get(childPosition)
													.getNumber().length() - 1,
											childs.get(groupPosition)
													.get(childPosition)
													.getNumber().length()));

							childs.get(groupPosition)
									.get(childPosition)
									.setFirstName(
											childs.get(groupPosition)
													.get(childPosition)
													.getNumber()
													.substring(
															childs
																	.get(
																			groupPosition)
																	.get(
																			childPosition)
																	.getNumber()
																	.length() - 1,
															childs
																	.get(
																			groupPosition)
																	.get(
																			childPosition)
																	.getNumber()
																	.length()));
							childs.get(groupPosition)
									.get(childPosition)
									.setFirstName(
											childs.get(groupPosition)
													.get(childPosition)
													.getNumber()
													.substring(
															childs
																	.get(
																			groupPosition)
																	.get(
																			childPosition)
																	.getNumber()
																	.length() - 1,
															childs
																	.get(
																			groupPosition)
																	.get(
																			childPosition)
																	.getNumber()
																	.length()));
						}
					}
				}
			}
		} else {
			// The first row of a group always shows its badge, using the same firstName-or-number
			// rule as above.
			id_first_name_tv.setVisibility(View.VISIBLE);
			if (childs.get(groupPosition).get(childPosition).getFirstName() != null
					&& !childs.get(groupPosition).get(childPosition)
							.getFirstName().equals("")) {
				id_first_name_tv.setText(childs.get(groupPosition).get(childPosition).getFirstName());
			} else {
				if (childs.get(groupPosition).get(childPosition).getNumber().length() >= 2) {
					if (childs.get(groupPosition).get(childPosition)
							.getNumber().getBytes().length == childs.get(
							groupPosition).get(childPosition).getNumber()
							.length()) {
						id_first_name_tv.setText(childs			
								.get(groupPosition)
								.get(childPosition)
								.getNumber()
								.substring(
										childs.get(groupPosition)
												.get(childPosition).getNumber()
												.length() - 2,
										childs.get(groupPosition)
												.get(childPosition).getNumber()
												.length()));

						childs.get(groupPosition)
								.get(childPosition)
								.setFirstName(
										childs.get(groupPosition)
												.get(childPosition)
												.getNumber()
												.substring(
														childs
																.get(
																		groupPosition)
																.get(
																		childPosition)
																.getNumber()
																.length() - 2,
														childs
																.get(
																		groupPosition)
																.get(
																		childPosition)
																.getNumber()
																.length()));

						childs.get(groupPosition)
								.get(childPosition)
								.setFirstName(
										childs.get(groupPosition)
												.get(childPosition)
												.getNumber()
												.substring(
														childs
																.get(
																		groupPosition)
																.get(
																		childPosition)
																.getNumber()
																.length() - 2,
														childs
																.get(
																		groupPosition)
																.get(
																		childPosition)
																.getNumber()
																.length()));
					} else {
						id_first_name_tv.setText(childs
								.get(groupPosition)
								.get(childPosition)
								.getNumber()
								.substring(
										childs.get(groupPosition)
												.get(childPosition).getNumber()
												.length() - 1,
										childs.get(groupPosition)
												.get(childPosition).getNumber()
												.length()));

						childs.get(groupPosition)
								.get(childPosition)
								.setFirstName(
										childs.get(groupPosition)
												.get(childPosition)
												.getNumber()
												.substring(
														childs
																.get(
																		groupPosition)
																.get(
																		childPosition)
																.getNumber()
																.length() - 1,
														childs
																.get(
																		groupPosition)
																.get(
																		childPosition)
																.getNumber()
																.length()));
						childs.get(groupPosition)
								.get(childPosition)
								.setFirstName(
										childs.get(groupPosition)
												.get(childPosition)
												.getNumber()
												.substring(
														childs
																.get(
																		groupPosition)
																.get(
																		childPosition)
																.getNumber()
																.length() - 1,
														childs
																.get(
																		groupPosition)
																.get(
																		childPosition)
																.getNumber()
																.length()));
					}
				}
			}
		}

		// The display name falls back to the number and is cut at 6 characters; "Alexandra" shows
		// as "Alexan...".
		String nameStr = childs.get(groupPosition).get(childPosition)
				.getName();
		if (nameStr == null || nameStr.trim().equals("")) {
			nameStr = childs.get(groupPosition).get(childPosition).getNumber();
		}

		if (nameStr.length() > 6) {
			nameStr = nameStr.substring(0, 6) + "...";
		}

		tv_contact_name.setText(nameStr);
		tv_tell.setText(childs.get(groupPosition).get(childPosition)
				.getNumber());

		childLayout.setTag(mapKey);
		// The toggle direction comes from map membership at click time, not from the drawn icon.
		// Unchecking clears the group flag at once; checking sets it only through the recount
		// below.
		childLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				eventRecord.setEventName("click group child list item");
				dao.insert(eventRecord);

				boolean r;
				if (MyContactActivity.map.containsKey(childs.get(index1).get(
						index).getNumber())) {
					v.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_normal);
					r = false;
					groups.get(index1).setHasSelect(false);
				} else {
					r = true;
					v.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_checked);
				}
				// Reports the row and its new state to the activity interface before the group
				// flags are recounted from the map.
				inte.setCount(childs.get(index1).get(index), r);
				
				// A group is flagged all-selected only when it has rows and every row's number is
				// in the map; 2 of 3 present gives false. The i < groups.size() test skips rows
				// lists that have no header.
				for (int i = 0; i < childs.size(); i++) {
					int num = 0;
					for (int j = 0; j < childs.get(i).size(); j++) {
						if (MyContactActivity.map.containsKey(childs.get(i).get(j).getNumber())) {
							num++;
						}
					}
					if (num == childs.get(i).size() && num!=0) {
						//全部已选
						if(i < groups.size())
						groups.get(i).setHasSelect(true);
					} else {
						//有未选
						if(i < groups.size())
						groups.get(i).setHasSelect(false);
					}
				}
				refresh();
			}
		});
		return childLayout;
	}
	/**
	 * Keeps the lists built by the constructor, so contacts it filtered out stay hidden. The
	 * notify is posted through the handler rather than called directly.
	 */
	public void refresh(){
		// Posting defers notifyDataSetChanged until the current click handling returns.
		handler.sendMessage(new Message());
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			notifyDataSetChanged();
		};
	};

	
	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		try {
			// Any failure, such as a group index with no rows list, counts as zero rows so the
			// header can still be drawn.
			size = childs.get(groupPosition).size();
		} catch (Exception e) {
			size = 0;
			e.printStackTrace();
		}

		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The header count comes from groups, which may differ in length from childs.
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final int position = groupPosition;

		// A fresh header is inflated each time, with the arrow chosen from isExpanded.
		parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.group_parent_item, null);

		ImageView iv = (ImageView) parentLayout.findViewById(R.id.iv_img);
		TextView tv_total = (TextView) parentLayout.findViewById(R.id.tv_total);
		ImageView iv_right = (ImageView) parentLayout.findViewById(R.id.iv_right);
		LinearLayout ll_img = (LinearLayout) parentLayout.findViewById(R.id.ll_img);
		if (isExpanded) {
			iv_right.setBackgroundResource(R.drawable.v2_ic_arrow_down);
		} else {
			iv_right.setBackgroundResource(R.drawable.v2_ic_arrow_right);
		}

		try {
			// The title shows the count of distinct numbers from getListSize, not the row count.
			// It falls back to 0 when childs has no list for this group.
			tv_total.setText(groups.get(groupPosition).getGroupName() + "(共"
					+ getListSize(childs.get(groupPosition)) + "人)");
		} catch (Exception e) {
			e.printStackTrace();
			tv_total.setText(groups.get(groupPosition).getGroupName() + "(共"
					+ 0 + "人)");
		}

		if (groups.get(groupPosition).isHasSelect()) {
			iv.setBackgroundResource(R.drawable.chx_checked);
		} else {
			iv.setBackgroundResource(R.drawable.chx_normal);
		}
		if(result){
			refresh();
		}

		ll_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view1) {

				boolean rt;
				
				eventRecord.setEventName("click group list item");
				dao.insert(eventRecord);

				// The group checkbox toggles its own flag, then pushes the new state to every row
				// through setCount.
				if (groups.get(position).isHasSelect()) {
					view1.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_normal);
					groups.get(position).setHasSelect(false);
					rt = false;
				} else {
					view1.findViewById(R.id.iv_img).setBackgroundResource(
							R.drawable.chx_checked);
					groups.get(position).setHasSelect(true);
					rt = true;
				}

				for (ContactListViewEntity c : childs.get(position)) {
					// Rows are skipped only when both number and name are null.
					if(c.getNumber()!=null || c.getName()!=null){
						inte.setCount(c, rt);
					}
				}
				
				// Same recount as in the child click, so the flag set just above is replaced by
				// what the map now holds.
				for (int i = 0; i < childs.size(); i++) {
					int num = 0;
					for (int j = 0; j < childs.get(i).size(); j++) {
						if (MyContactActivity.map.containsKey(childs.get(i).get(j).getNumber())) {
							num++;
						}
					}
					if (num == childs.get(i).size() && num!=0) {
						//全部已选
						if(i < groups.size())
						groups.get(i).setHasSelect(true);
					} else {
						//有未选
						if(i < groups.size())
						groups.get(i).setHasSelect(false);
					}
				}
				
				refresh();

			}
		});
		return parentLayout;
	}

	public int getListSize(List<ContactListViewEntity> l) {
		// Counts distinct numbers; rows with numbers 111, 111, 222 give 2, and any null numbers
		// count once together.
		Map<String, String> m = new HashMap<String, String>();
		for (ContactListViewEntity c : l) {
			if(m.containsKey(c.getNumber())){
				
			}else{
				m.put(c.getNumber(), "");
			}
		}
		return m.size();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable; selection is handled only by each row's own click
		// listener.
		return false;
	}

}
