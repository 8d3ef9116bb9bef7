/*
 * Shows saved history records of type 5 or 6 as rows. Each row can be checked as a whole group, or
 * expanded so its contacts can be checked one by one. update_group reads every record through
 * DBTimerMsm, filters and sorts them into mData, inflates one row per entry, then wires each row's
 * listeners. Selection lives in ContactActivity's static maps: numMap holds selected contacts by
 * client id, and grouphistoryMap and groupMap hold ids of fully selected groups. The views and
 * inflater are static fields set in initParam, so onCreateView must run before update_group.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.Linkman;
import client.Task;

import com.v2.activity.ContactActivity;
import com.v2.client.TimerMsm;
import com.v2.data.DBTimerMsm;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.util.ArrayList;
import java.util.List;

public class SelectHistoryFragment extends Fragment {

	/**
	 * Static so that update_group, which is static, can inflate rows; it is set in initParam.
	 */
	static LayoutInflater mInflater;
	private static LinearLayout mAddGroupLayout;
	public static ImageView mNoSeleHistoryImageView;
	private static RelativeLayout no_group_look;
	static Context context;
	/**
	 * Filtered records; child i of mAddGroupLayout is built from entry i, and the wiring loop
	 * reads mData by that same index.
	 */
	private static List<TimerMsm> mData = new ArrayList<TimerMsm>();
	
	private TextView nogroup_contact_line,nogroup_contact_line1;

	static Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the fragment container is only supplied later by the
		// fragment manager.
		View view = inflater.inflate(R.layout.v2_layout_group, null);
		initParam(view);

		return view;
	}

	/**
	 * Caches the views in static fields for update_group and hides the no-group placeholder and
	 * both divider lines.
	 */
	private void initParam(View view) {


        mInflater = LayoutInflater.from(getActivity());

		mNoSeleHistoryImageView = (ImageView) view
				.findViewById(R.id.id_no_sele_history_im);
		nogroup_contact_line = (TextView) view.findViewById(R.id.nogroup_contact_line);
		nogroup_contact_line1 = (TextView) view.findViewById(R.id.nogroup_contact_line1);
		mAddGroupLayout = (LinearLayout) view.findViewById(R.id.id_add_group);
		no_group_look = (RelativeLayout) view
				.findViewById(R.id.no_group_look);
		no_group_look.setVisibility(View.GONE);
		nogroup_contact_line.setVisibility(View.GONE);
		nogroup_contact_line1.setVisibility(View.GONE);

		// update_group uses this stored context for the database query, not its own con argument.
		context = getActivity();
		
	}

	public static void update_group(Context con){
		// Existing rows are removed first, so repeated refreshes do not stack duplicate rows.
		mAddGroupLayout.removeAllViews();
		try {
			// Cleared so a refresh does not keep records from the previous load.
			mData.clear();
			List<TimerMsm> mdataList = DBTimerMsm.getdata_All("data1", context);
			System.out.println("mdataList.size="+mdataList.size());
			for (int i = 0; i < mdataList.size(); i++) {

				if(mdataList.get(i).getString("type").equals("5")||mdataList.get(i).getString("type").equals("6")){
					mData.add(mdataList.get(i));
				}
			}
			// Sorted before any row is inflated, so row order and mData order stay aligned.
			Task.sortlist(mData);
			// The empty-state image is shown only when no type 5 or 6 record was found.
			if(mData.size()>0){
				mNoSeleHistoryImageView.setVisibility(View.GONE);
			}else{
				mNoSeleHistoryImageView.setVisibility(View.VISIBLE);	
			}
			
			for (int i = 0; i < mData.size(); i++) {
				
				System.out.println("group____:"+mData.get(i).getString("savetime"));
				View view2 = mInflater.inflate(R.layout.v2_listitem_group,null);
				mAddGroupLayout.addView(view2);
			}
		} catch (Exception e2) {
			// A failure while loading or inflating is printed, and the wiring loop below still
			// runs over whatever rows were already added.
			e2.printStackTrace();
		}
		// Wires each row: title, group checkbox, contact count, derived full-selection state and
		// expand or collapse.
		for(int i2=0;i2<mAddGroupLayout.getChildCount();i2++){
			
			View view22 = mAddGroupLayout.getChildAt(i2);
			final String groupId = mData.get(i2).getString("id");
			TextView mNameTV = (TextView) view22.findViewById(R.id.id_group_name_tv);
			final TextView selthisgroup = (TextView) view22.findViewById(R.id.id_group_sele_tv);
			final LinearLayout mAddContactLayout = (LinearLayout) view22
					.findViewById(R.id.id_contact_layout);
			final TextView groupArrowTv = (TextView) view22.findViewById(R.id.id_group_arrow_tv);
			final TextView countTv = (TextView) view22.findViewById(R.id.id_group_contact_count_tv);
			mNameTV.setText(mData.get(i2).getString("savetime"));
			
			// Provisional checkbox state; the full-selection check further down overrides it.
			if(ContactActivity.grouphistoryMap.containsKey(groupId))
			{	
				System.out.println("g_id_:"+groupId);														
				selthisgroup.setBackgroundResource(R.drawable.chx_checked);
			} else{
				selthisgroup.setBackgroundResource(R.drawable.chx_normal);
			}
			// Names are split without the -1 limit, so trailing empty entries are dropped, while
			// numbers and ids keep them; for example "a,b," gives two names but "1,2," gives three
			// numbers.
			final String nameStrings[] = mData.get(i2).getString("name").split(",");
			final String numStrings[] = mData.get(i2).getString("num").split(",", -1);
			final String idStrings[] = mData.get(i2).getString("clientid").split(",", -1);
			// Toggles the group in grouphistoryMap, then applies the new group state to each of
			// its contacts.
			selthisgroup.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {


					

					if(ContactActivity.grouphistoryMap.containsKey(groupId)){
						System.out.println("g_id_:"+groupId);
						ContactActivity.grouphistoryMap.remove(groupId);
						selthisgroup.setBackgroundResource(R.drawable.chx_normal);
					}else{
						ContactActivity.grouphistoryMap.put(groupId, "");
						selthisgroup.setBackgroundResource(R.drawable.chx_checked);
					}


					// For rows already expanded, each contact row is read back from its TextViews.
					// It is added to numMap only if absent, so an existing Linkman is kept, or
					// removed when the group is unchecked.
					for(int z=0;z<mAddContactLayout.getChildCount();z++){
						View thisview = mAddContactLayout.getChildAt(z);
						TextView mSeleTv = (TextView) thisview.findViewById(R.id.id_sele_tv);

						TextView contactId = (TextView) thisview.findViewById(R.id.id_contact_id);
						TextView mNameTv = (TextView) thisview.findViewById(R.id.id_name_tv);
						TextView mNumberTv = (TextView) thisview.findViewById(R.id.id_number_tv);
						Linkman linkman = new Linkman(
								mNameTv.getText().toString(),
								mNumberTv.getText().toString());
						if(ContactActivity.grouphistoryMap.containsKey(groupId)){
							
							if(!ContactActivity.numMap.containsKey(contactId.getText().toString())){
								ContactActivity.numMap.put(contactId.getText().toString(), linkman);
							}
							        
							mSeleTv.setBackgroundResource(R.drawable.chx_checked);
						}else{
							ContactActivity.numMap.remove(contactId.getText().toString());
							mSeleTv.setBackgroundResource(R.drawable.chx_normal);

						}
					}
					// Group not expanded yet: apply the selection to the stored contacts directly
					if(mAddContactLayout.getChildCount()==0)
					{
						// Walks nameStrings and reads numStrings and idStrings at the same index.
						for(int i = 0;i < nameStrings.length;i++)
						{
							Linkman linkman = new Linkman(nameStrings[i], numStrings[i]);
						
							if(ContactActivity.grouphistoryMap.containsKey(groupId)){
								
								if(!ContactActivity.numMap.containsKey(idStrings[i])){
									ContactActivity.numMap.put(idStrings[i], linkman);
								}
								        
								
							}else{
								ContactActivity.numMap.remove(idStrings[i]);
							}
						}						
					}
					
					// Message 1 is posted after every selection change in this fragment.
					mHandler.sendEmptyMessage(1);
				}
			});
			
			// The count shown is the number of names, after trailing empties are dropped.
			countTv.setText("（共" + nameStrings.length + "人）");
			// is_all counts member ids missing from numMap; zero means every member is selected.
			// Ids "7,9" with only 7 in numMap give 1, so the group is unchecked.
			int is_all = 0;
			for(int m = 0;m < idStrings.length;m++)
			{
				System.out.println("groupconstantid___:"+idStrings[m]);
				if(!ContactActivity.numMap.containsKey(idStrings[m])){
					System.out.println("sel___:"+idStrings[m]+"-"+groupId);
					is_all = is_all+1;

				}
            }
			
			// Keeps both group maps and the checkbox in step with the derived state, overriding
			// what grouphistoryMap held before.
			if(is_all==0){
				ContactActivity.groupMap.put(groupId, "");
				ContactActivity.grouphistoryMap.put(groupId, "");
				selthisgroup.setBackgroundResource(R.drawable.chx_checked);
			}else{
				ContactActivity.groupMap.remove(groupId);
				ContactActivity.grouphistoryMap.remove(groupId);
				selthisgroup.setBackgroundResource(R.drawable.chx_normal);
			}

			
			// The row's tag is the group id.
			view22.setTag(groupId);
			// Clicking the row toggles its contact list. Each expand rebuilds the contact rows
			// from the split strings, so earlier rows and their listeners are discarded.
			view22.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout llayout = (LinearLayout) v
							.findViewById(R.id.id_contact_layout);
					if (llayout.getVisibility() == View.GONE) {
						llayout.setVisibility(View.VISIBLE);
						groupArrowTv
								.setBackgroundResource(R.drawable.v2_ic_arrow_down);

						mAddContactLayout.removeAllViews();
						for (int i = 0; i < nameStrings.length; i++) {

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
							TextView id_call_tv = (TextView) view
									.findViewById(R.id.id_call_tv);

							contactId.setText(idStrings[i]);
							contactName.setText(nameStrings[i]);
							number.setText(numStrings[i]);
							numberType.setText("号码");

							final Linkman linkman = new Linkman(
									nameStrings[i],
									numStrings[i]);
							
							// Each contact's checkbox shows whether its id is in numMap.
							if(ContactActivity.numMap.containsKey(contactId.getText().toString()))
							{
								mSeleTv.setBackgroundResource(
										R.drawable.chx_checked);
							}
							else
							{
								mSeleTv.setBackgroundResource(
										R.drawable.chx_normal);
							}
							mHandler.sendEmptyMessage(1);
							
							// Looks up the contact by id with type "3". A non-empty num2 on the
							// first match is shown in brackets; no match or an empty num2 leaves
							// the field blank.
							final List<Linkman> linkman_call = DB_Constant.getInstance(context).getAlldata4nick(idStrings[i], "3");
							if(linkman_call.size()>0){
								if(linkman_call.get(0).getnum2().equals("")){
									id_call_tv.setText("");	
								}else{
									id_call_tv.setText("【"+linkman_call.get(0).getnum2()+"】");
								}
							}else{
								id_call_tv.setText("");
							}
							RelativeLayout detailLayout = (RelativeLayout) view
									.findViewById(R.id.id_detail_layout);
							// Tapping a contact toggles it. Selecting it re-runs the
							// full-selection count and checks the group when every member is now
							// selected.
							detailLayout.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if(!ContactActivity.numMap.containsKey(contactId.getText().toString())){
										ContactActivity.numMap.put(contactId.getText().toString(), linkman);
										mSeleTv.setBackgroundResource(R.drawable.chx_checked);
										
										int is_all = 0;
										for(int j = 0;j < idStrings.length;j++)
										{
											System.out.println("groupconstantid___:"+idStrings[j]);
											if(!ContactActivity.numMap.containsKey(idStrings[j])){
												System.out.println("sel___:"+idStrings[j]+"-"+groupId);
												is_all = is_all+1;

											}
				                        }
										
										if(is_all==0){
											ContactActivity.groupMap.put(groupId, "");
											ContactActivity.grouphistoryMap.put(groupId, "");
											selthisgroup.setBackgroundResource(R.drawable.chx_checked);
										}										
									}
									else{
										// Deselecting one member removes the group only from
										// grouphistoryMap and unchecks the group box.
										ContactActivity.numMap.remove(contactId.getText().toString());
										ContactActivity.grouphistoryMap.remove(groupId);						
										mSeleTv.setBackgroundResource(R.drawable.chx_normal);
										selthisgroup.setBackgroundResource(R.drawable.chx_normal);
									}
									mHandler.sendEmptyMessage(1);
								}
							});							
						}
					} else {
						// Collapsing only hides the list, so its rows remain for the
						// group-checkbox loop to update.
						llayout.setVisibility(View.GONE);
						groupArrowTv
								.setBackgroundResource(R.drawable.v2_ic_arrow_right);
					}
				}
			});		
		}
	}
	
}
