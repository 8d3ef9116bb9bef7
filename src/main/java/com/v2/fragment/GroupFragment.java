/*
 * Shows a checklist of contact groups plus a bucket of ungrouped contacts, and keeps the selection
 * in ContactActivity's shared maps: groupMap holds marked group ids (key "-1" for the bucket) and
 * numMap maps each selected contact id to a Linkman. onCreateView inflates the layout, and
 * initParam stores its views, inflater and context in static fields. update_group is static,
 * rebuilds both sections from those fields, and so needs a view to have been created first. Each
 * checkbox change edits the two maps and posts message 1 to mHandler, which rewrites the finish
 * button's count.
 */
package com.v2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.Constact;
import client.Linkman;

import com.v2.activity.ContactActivity;
import com.v2.client.ContactListViewEntity;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment implements OnClickListener {

	/**
	 * Set in initParam and used by update_group and the expand listeners to inflate group and
	 * contact rows.
	 */
	static LayoutInflater mInflater;
	/**
	 * mAddGroupLayout holds one row per group and llayout holds one row per ungrouped contact;
	 * both are cleared and refilled by update_group.
	 */
	private static LinearLayout mAddGroupLayout, llayout;
	static Context context;
	private static RelativeLayout no_group_look;
	private static TextView no_group_sele_tv, no_group_contact_count_tv,
			no_group_arrow_tv;
	/**
	 * Parallel to the rows of mAddGroupLayout: entry i supplies the name and id for child view i.
	 */
	private static List<Linkman> groupLinkmans = new ArrayList<Linkman>();
	/**
	 * Parallel to the rows of llayout: entry i is the contact rendered in child view i, and the
	 * bucket's all-selected checks scan this list.
	 */
	private static List<ContactListViewEntity> nogroup = new ArrayList<ContactListViewEntity>();
	/**
	 * Reset to true at the start of each update_group.
	 */
	static boolean is_first1 = true, is_first2 = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the container does not supply layout params here.
		View view = inflater.inflate(R.layout.v2_layout_group, null);
		initParam(view);
		return view;
	}

	private void initParam(View view) {
		mInflater = LayoutInflater.from(getActivity());
		mAddGroupLayout = (LinearLayout) view.findViewById(R.id.id_add_group);
		no_group_look = (RelativeLayout) view.findViewById(R.id.no_group_look);
		no_group_sele_tv = (TextView) view.findViewById(R.id.no_group_sele_tv);
		llayout = (LinearLayout) view.findViewById(R.id.nogroup_contact_layout);
		no_group_contact_count_tv = (TextView) view
				.findViewById(R.id.no_group_contact_count_tv);
		no_group_arrow_tv = (TextView) view
				.findViewById(R.id.no_group_arrow_tv);
		// Kept static so the static update_group and its listeners can query the contact store
		// without a fragment instance.
		context = this.getActivity();
		no_group_sele_tv.setOnClickListener(this);
		no_group_look.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The header row expands or collapses the ungrouped list, and its checkbox selects or
		// clears the whole bucket.
		switch (v.getId()) {
		case R.id.no_group_look:
			if (llayout.getVisibility() == View.GONE) {
				llayout.setVisibility(View.VISIBLE);
				no_group_arrow_tv.setBackgroundResource(R.drawable.v2_ic_arrow_down);
			} else {
				llayout.setVisibility(View.GONE);
				no_group_arrow_tv.setBackgroundResource(R.drawable.v2_ic_arrow_right);
			}
			break;
		case R.id.no_group_sele_tv:
			// the key "-1" marks the selection of the ungrouped contacts
			if (ContactActivity.groupMap.containsKey("-1")) {
				ContactActivity.groupMap.remove("-1");
				no_group_sele_tv.setBackgroundResource(R.drawable.chx_normal);
			} else {
				ContactActivity.groupMap.put("-1", "");
				no_group_sele_tv.setBackgroundResource(R.drawable.chx_checked);
			}

			// Applies the bucket state to every rendered ungrouped row, rebuilding each Linkman
			// from the name and number the row shows. Selecting overwrites any existing numMap
			// entry for that id.
			for (int j = 0; j < llayout.getChildCount(); j++) {
				View view = llayout.getChildAt(j);
				final TextView mSeleTv = (TextView) view.findViewById(R.id.id_sele_tv);
				final TextView contactId = (TextView) view
						.findViewById(R.id.id_contact_id);
				TextView contactName = (TextView) view
						.findViewById(R.id.id_name_tv);
				TextView number = (TextView) view.findViewById(R.id.id_number_tv);
				final Linkman linkman = new Linkman(contactName.getText().toString(),number.getText().toString());
				if (ContactActivity.groupMap.containsKey("-1")) {
					ContactActivity.numMap.put(contactId.getText().toString(), linkman);
					mSeleTv.setBackgroundResource(R.drawable.chx_checked);
				} else {
					ContactActivity.numMap.remove(contactId.getText().toString());
					mSeleTv.setBackgroundResource(R.drawable.chx_normal);
				}
			}
			// Refreshes the finish button after the map changes.
			mHandler.sendEmptyMessage(1);
			break;
		}
	}

	// message 1 refreshes the selected count on the finish button
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The label gets the current numMap size in parentheses, so three selected
				// contacts show the text followed by (3).
				ContactActivity.mSeleFinishButton.setText("完成（"
						+ ContactActivity.numMap.size() + "）");

				break;
			}
		}
	};

	/**
	 * Rebuilds the group section, then the ungrouped section, then syncs the bucket checkbox and
	 * the button count. Queries go through the static context from initParam, not the con
	 * argument.
	 */
	public static void update_group(Context con) {
		mAddGroupLayout.removeAllViews();
		is_first1 = true;
		is_first2 = true;
		// If the group read throws, the trace is printed, groupLinkmans keeps its earlier
		// contents, and the loop below walks only the views added before the failure.
		try {

			groupLinkmans = Constact.readAllGroupName(context);
			for (int i = 0; i < groupLinkmans.size(); i++) {
				System.out.println("group____:"+groupLinkmans.get(i).getbirthday()+"---"+groupLinkmans.get(i).getname());
				View view = mInflater.inflate(R.layout.v2_listitem_group, null);
				mAddGroupLayout.addView(view);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < mAddGroupLayout.getChildCount(); i++) {
			View view = mAddGroupLayout.getChildAt(i);
			// the group id is carried in the birthday field
			final String g_id = groupLinkmans.get(i).getbirthday();
			TextView nameTv = (TextView) view.findViewById(R.id.id_group_name_tv);
			final TextView selthisgroup = (TextView) view.findViewById(R.id.id_group_sele_tv);
			final LinearLayout mAddContactLayout = (LinearLayout) view.findViewById(R.id.id_contact_layout);
			final TextView groupArrowTv = (TextView) view.findViewById(R.id.id_group_arrow_tv);
			final TextView countTv = (TextView) view.findViewById(R.id.id_group_contact_count_tv);
			nameTv.setText(groupLinkmans.get(i).getname());
			// Toggling a group adds all its members to numMap or removes them. Members already in
			// numMap keep their existing entries when the group is selected.
			selthisgroup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ContactActivity.groupMap.containsKey(g_id)) {
						System.out.println("g_id_:"+g_id);
						ContactActivity.groupMap.remove(g_id);
						selthisgroup.setBackgroundResource(R.drawable.chx_normal);
					} else {
						ContactActivity.groupMap.put(g_id, "");
						selthisgroup.setBackgroundResource(R.drawable.chx_checked);
					}
					// These rows exist only if the group was expanded at least once. Otherwise the
					// branch below handles the members.
					for (int j = 0; j < mAddContactLayout.getChildCount(); j++) {
						View view = mAddContactLayout.getChildAt(j);
						final TextView mSeleTv = (TextView) view
								.findViewById(R.id.id_sele_tv);
						final TextView contactId = (TextView) view
								.findViewById(R.id.id_contact_id);
						TextView contactName = (TextView) view
								.findViewById(R.id.id_name_tv);
						TextView number = (TextView) view
								.findViewById(R.id.id_number_tv);
						final Linkman linkman = new Linkman(contactName.getText().toString(),number.getText().toString());
						if (ContactActivity.groupMap.containsKey(g_id)) {
							if (!ContactActivity.numMap.containsKey(contactId.getText().toString())) {
								ContactActivity.numMap.put(contactId.getText().toString(),linkman);
							}
							mSeleTv.setBackgroundResource(R.drawable.chx_checked);
						} else {
							ContactActivity.numMap.remove(contactId.getText().toString());
							mSeleTv.setBackgroundResource(R.drawable.chx_normal);
						}
					}
					// group not expanded yet: select its contacts straight from the store
					if (mAddContactLayout.getChildCount() == 0) {
						List<String> thisgroupconstantid = Constact
								.getContactsByGroupId(context, Integer.valueOf(g_id));
						for (int j = 0; j < thisgroupconstantid.size(); j++) {
							String id = "";
							String name = "";
							String num = "";
							List<ContactListViewEntity> list = Constact.ReadOne(
									thisgroupconstantid.get(j), context);
							// Each entry of the contact's rows sets id. A type "0" row gives the
							// name and a type "1" row gives the number, and the last such row
							// wins, so two number rows leave the second number in num.
							for (int m = 0; m < list.size(); m++) {
								id = list.get(m).getContactId() + "";
								if (list.get(m).getType().equals("0")) {
									name = (list.get(m).getName());
								}
							if (list.get(m).getType().equals("1")) {
								   num = (list.get(m).getNumber()); 
								}
							}
							final Linkman linkman = new Linkman(name,num);
							if (ContactActivity.groupMap.containsKey(g_id)) {
								if (!ContactActivity.numMap.containsKey(id)) {
									ContactActivity.numMap.put(id, linkman);
									System.out.println("id___:"+id+"-"+name);
								}

							} else {
								ContactActivity.numMap.remove(id);
							}
						}
					}

					mHandler.sendEmptyMessage(1);
				}
			});

			// Read once per rebuild. The expand listener captures this list, so the member rows it
			// builds reflect the group as of the last update_group.
			final List<String> thisgroupconstantid = Constact.getContactsByGroupId(
					context, Integer.valueOf(g_id));
			if (ContactActivity.groupMap.containsKey(g_id)) {
				System.out.println("g_id_:"+g_id);
				selthisgroup.setBackgroundResource(R.drawable.chx_checked);
			}
			// Counts members missing from numMap. With 3 members and 2 selected, is_all is 1 and
			// the group is unmarked. A group with no members yields 0 and is marked.
			int is_all = 0;
			for (int j = 0; j < thisgroupconstantid.size(); j++) {
				System.out.println("groupconstantid___:"+thisgroupconstantid.get(j));
				if (!ContactActivity.numMap.containsKey(thisgroupconstantid.get(j))) {
					System.out.println("sel___:"+thisgroupconstantid.get(j)+"-"+g_id);
					is_all++;
				}
			}
			if (is_all == 0) {
				ContactActivity.groupMap.put(g_id, "");
				selthisgroup.setBackgroundResource(R.drawable.chx_checked);
			} else {
				ContactActivity.groupMap.remove(g_id);
				selthisgroup.setBackgroundResource(R.drawable.chx_normal);
			}
			// Shows the member count, e.g. 5 members give （共5人）.
			countTv.setText("（共"+thisgroupconstantid.size()+"人）");
			view.setTag(g_id);

			// Expanding clears and re-inflates every member row from the store, so row state
			// always comes from numMap. Collapsing only hides the rows.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout llayout = (LinearLayout) v.findViewById(R.id.id_contact_layout);
					if (llayout.getVisibility() == View.GONE) {
						llayout.setVisibility(View.VISIBLE);
						groupArrowTv.setBackgroundResource(R.drawable.v2_ic_arrow_down);
						mAddContactLayout.removeAllViews();
						for (int j = 0; j < thisgroupconstantid.size(); j++) {
							System.out.println("thisgroupconstantid.get(j)___:"+thisgroupconstantid.get(j));
							List<ContactListViewEntity> list = Constact.ReadOne(thisgroupconstantid.get(j),context);
							View view = mInflater.inflate(
									R.layout.v2_listitem_contact, null);
							mAddContactLayout.addView(view);
							TextView tv = (TextView) view
									.findViewById(R.id.id_alpha_tv);
							tv.setVisibility(View.GONE);
							TextView contactName = (TextView) view
									.findViewById(R.id.id_name_tv);
							TextView number = (TextView) view
									.findViewById(R.id.id_number_tv);
							TextView numberType = (TextView) view
									.findViewById(R.id.id_number_type_tv);
							final TextView mSeleTv = (TextView) view
									.findViewById(R.id.id_sele_tv);
							final TextView contactId = (TextView) view
									.findViewById(R.id.id_contact_id);
							final TextView id_call_tv = (TextView) view
									.findViewById(R.id.id_call_tv);
							contactId.setText(thisgroupconstantid.get(j));
							for (int m = 0; m < list.size(); m++) {
								if (list.get(m).getType().equals("0")) {
									contactName.setText(list.get(m).getName());
								}
								if (list.get(m).getType().equals("1")) {
									number.setText(list.get(m).getNumber());
									String numType = list.get(m)
											.getNumberType();
									// numType must parse as an integer. 0 shows the contact's
									// custom label and 1 to 3 show fixed labels; any other value
									// leaves the label text as inflated.
									switch (Integer.valueOf(numType)) {
									case 0:
										numberType.setText(list.get(m)
												.getCustomName());
										break;
									case 1:
										numberType.setText("家庭号码");
										break;
									case 2:
										numberType.setText("手机号码");
										break;
									case 3:
										numberType.setText("工作号码");
										break;
									}
								}

							}

							final Linkman linkman = new Linkman(contactName.getText().toString(),number.getText().toString());

							if (ContactActivity.numMap.containsKey(contactId
									.getText().toString())) {
								mSeleTv.setBackgroundResource(R.drawable.chx_checked);
							} else {
								mSeleTv.setBackgroundResource(R.drawable.chx_normal);
							}
							// Sent once per built row; each message sets the same count.
							mHandler.sendEmptyMessage(1);

							List<Linkman> linkman2 = null;
							linkman2 = DB_Constant.getInstance(context).getAlldata4nick(contactId.getText().toString(), "3");
							// When the lookup returns rows, the first row's num2 is shown in
							// brackets, or nothing if num2 is empty.
							if (linkman2.size()>0) {
								id_call_tv.setText(linkman2.get(0).getnum2().equals("")?"":"【"+linkman2.get(0).getnum2()+"】");
							}else {
								id_call_tv.setText("");
							}

							RelativeLayout detailLayout = (RelativeLayout) view
									.findViewById(R.id.id_detail_layout);

							// Tapping a member toggles just that contact. Selecting marks the
							// group only when every current member is in numMap, and deselecting
							// always unmarks the group because it is no longer fully selected.
							detailLayout.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (!ContactActivity.numMap
											.containsKey(contactId.getText()
													.toString())) {
										ContactActivity.numMap
												.put(contactId.getText()
														.toString(), linkman);

										mSeleTv.setBackgroundResource(R.drawable.chx_checked);

										int is_all = 0;
										// Queries the group's members again instead of reusing the
										// captured list. The log line below indexes the fresh
										// list with the same j.
										List<String> groupconstantid = Constact.getContactsByGroupId(context, Integer.valueOf(g_id));
										for (int j = 0; j < groupconstantid.size(); j++) {
											if (!ContactActivity.numMap.containsKey(groupconstantid.get(j))) {
												System.out.println("sel___:"+groupconstantid.get(j)+"-"+g_id);
												is_all++;
											}
										}
										if (is_all == 0) {
											ContactActivity.groupMap .put(g_id, "");
											selthisgroup.setBackgroundResource(R.drawable.chx_checked);
										}

									} else {
										ContactActivity.numMap .remove(contactId.getText().toString());
										ContactActivity.groupMap .remove(g_id);
										mSeleTv.setBackgroundResource(R.drawable.chx_normal);
										selthisgroup.setBackgroundResource(R.drawable.chx_normal);
									}
									mHandler.sendEmptyMessage(1);

								}
							});
						}
					} else {
						llayout.setVisibility(View.GONE);
						groupArrowTv.setBackgroundResource(R.drawable.v2_ic_arrow_right);
					}

				}
			});
		}

		// Ungrouped contacts are those in ContactFragent.contactData whose id is absent from
		// groupnumMap. Exactly one row is inflated per such contact.
		llayout.removeAllViews();
		nogroup.clear();

		for (int i = 0; i < ContactFragent.contactData.size(); i++) {

			if (!ContactActivity.groupnumMap.containsKey(ContactFragent.contactData.get(i).getContactId())) {
				nogroup.add(ContactFragent.contactData.get(i));
				View view;
				view = mInflater.inflate(R.layout.v2_listitem_contact, null);
				llayout.addView(view);
			}

		}

		// Index i serves both llayout and nogroup because rows were added only for nogroup
		// entries, in the same order.
		for (int i = 0; i < llayout.getChildCount(); i++) {
			View view = llayout.getChildAt(i);
			TextView tv = (TextView) view.findViewById(R.id.id_alpha_tv);
			tv.setVisibility(View.GONE);
			TextView contactName = (TextView) view.findViewById(R.id.id_name_tv);
			TextView number = (TextView) view.findViewById(R.id.id_number_tv);
			final TextView contactId = (TextView) view.findViewById(R.id.id_contact_id);
			final TextView numberType = (TextView) view.findViewById(R.id.id_number_type_tv);
			final TextView mSeleTv = (TextView) view.findViewById(R.id.id_sele_tv);
			final TextView id_call_tv = (TextView) view.findViewById(R.id.id_call_tv);
			contactId.setText(nogroup.get(i).getContactId());
			contactName.setText(nogroup.get(i).getName());
			number.setText(nogroup.get(i).getNumber());
			// Every ungrouped row gets the same fixed number-type label.
			numberType.setText("工作号码");
			final Linkman linkman = new Linkman(contactName.getText().toString(),number.getText().toString());
			// While the bucket is marked, each rendered row is added to numMap unless already
			// present.
			if (ContactActivity.groupMap.containsKey("-1")) {
				if (!ContactActivity.numMap.containsKey(nogroup.get(i).getContactId())) {
					ContactActivity.numMap.put(nogroup.get(i).getContactId(),linkman);
				}
				
				mSeleTv.setBackgroundResource(R.drawable.chx_checked);
				
			}

			// This recount runs once per row and scans all of nogroup. The bucket mark is only
			// cleared on the last row, once every row has had its chance to be added.
			int is_all = 0;
			for (int j = 0; j < nogroup.size(); j++) {
				if (!ContactActivity.numMap.containsKey(nogroup.get(j).getContactId())) {
					is_all++;
				}
			}
			// With 2 ungrouped contacts both in numMap, the first row already marks the bucket. If
			// one is missing, the mark is removed only when i reaches the last row.
			if (is_all == 0) {
				ContactActivity.groupMap.put("-1", "");
				no_group_sele_tv.setBackgroundResource(R.drawable.chx_checked);
			} else if (i == llayout.getChildCount() - 1) {
				ContactActivity.groupMap.remove("-1");
				no_group_sele_tv.setBackgroundResource(R.drawable.chx_normal);
			}


			// Checks the row when its contact is selected, whether it was added just above or
			// selected earlier.
			if (ContactActivity.numMap.containsKey(contactId.getText().toString())) {
				mSeleTv.setBackgroundResource(R.drawable.chx_checked);
			}

			List<Linkman> linkman2 = null;
			// Same lookup and bracketed display as for group members.
			linkman2 = DB_Constant.getInstance(context).getAlldata4nick(contactId.getText().toString(), "3");
			if (linkman2.size()>0) {
				id_call_tv.setText(linkman2.get(0).getnum2().equals("")?"":"【"+linkman2.get(0).getnum2()+"】");
				
			}else {
				id_call_tv.setText("");
			}
			RelativeLayout detailLayout = (RelativeLayout) view
					.findViewById(R.id.id_detail_layout);
			// Tapping an ungrouped row toggles that contact. Selecting marks the bucket once every
			// nogroup contact is in numMap, and deselecting unmarks it.
			detailLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!ContactActivity.numMap.containsKey(contactId.getText().toString())) {
						ContactActivity.numMap.put(contactId.getText().toString(), linkman);
						
						mSeleTv.setBackgroundResource(R.drawable.chx_checked);

						int is_all = 0;
						for (int j = 0; j < nogroup.size(); j++) {
							System.out.println("groupconstantid___:"+nogroup.get(j).getContactId());
							if (!ContactActivity.numMap.containsKey(nogroup.get(j).getContactId())) {
								is_all++;
							}
						}
						if (is_all == 0) {
							ContactActivity.groupMap.put("-1", "");
							no_group_sele_tv.setBackgroundResource(R.drawable.chx_checked);
						}
					} else {
						ContactActivity.numMap.remove(contactId.getText().toString());
						ContactActivity.groupMap.remove("-1");
						mSeleTv.setBackgroundResource(R.drawable.chx_normal);
						no_group_sele_tv.setBackgroundResource(R.drawable.chx_normal);
					}
					mHandler.sendEmptyMessage(1);

				}
			});

		}
		// With no ungrouped contacts the loop above does not run, and the header is hidden here;
		// otherwise it is shown.
		if (nogroup.size() == 0) {
			no_group_look.setVisibility(View.GONE);
		} else {
			no_group_look.setVisibility(View.VISIBLE);
		}
		// Shows the ungrouped total in the same format as the group counts.
		no_group_contact_count_tv.setText("（共" + nogroup.size() + "人）");

		// Final sync of the bucket checkbox with groupMap after the per-row checks above.
		if (ContactActivity.groupMap.containsKey("-1")) {
			no_group_sele_tv.setBackgroundResource(R.drawable.chx_checked);
		} else {
			no_group_sele_tv.setBackgroundResource(R.drawable.chx_normal);
		}
		// Refreshes the finish button with the count left after the rebuild.
		mHandler.sendEmptyMessage(1);

	}

}
