/*
 * Shows the stored timed messages in a list and returns the chosen plan's id to the calling
 * activity. onCreate loads records from Messsage into mData before it builds the adapter, so both
 * use one list. A tap returns that entry's dateid. A long press toggles delete icons, and each
 * icon opens a confirm dialog that removes the record from storage and from the list. Leaving by
 * the back button or the back key returns an empty id.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import client.Mess;
import client.Messsage;

import com.example.jamesuiformsg.model.SMSByGroup;
import com.evlavan.utils.Toolbox;
import com.alvazo.phone.win.R;

import common.Func;

import java.util.ArrayList;
import java.util.List;

import tools.Date_Time;

public class KeepTimeMessaggListActivity extends Activity implements
		View.OnClickListener {

	private ListView time_msg_list;
	private Button mBackButton;
	private Sec_List_Adapter mAdapter = null;
	/**
	 * Filled once by getMessForTime and handed by reference to the adapter, so a deletion in the
	 * adapter also shifts the indices that the item-click listener reads.
	 */
	private List<SMSByGroup> mData = new ArrayList<SMSByGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_plan_list_layout);
		initParam();
		initClick();
	}

	private void initParam() {
		mBackButton = (Button) findViewById(R.id.mes_back_btn);
		time_msg_list = (ListView) findViewById(R.id.time_msg_list);
		
		// The footer row serves only as a label, whose hint text is chosen after loading to tell
		// whether any plans exist.
		View loadMoreView = LayoutInflater.from(this).inflate(R.layout.common_1_xlistview_footer, null);
		final TextView tv = (TextView)loadMoreView.findViewById(R.id.xlistview_footer_hint_textview);
		loadMoreView.setOnClickListener(null);
		time_msg_list.addFooterView(loadMoreView);

		// Must run before the hint text is chosen and before the adapter is built, because both
		// read what mData holds.
		getMessForTime();
		
		tv.setText(mData.size() > 0 ? "长按可删除计划，删除后该计划将不再发送" : "无发送计划");
		
		time_msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list position indexes mData directly, and the dateid put here is what the
				// caller receives under the "id" extra.
				setResult(RESULT_OK, new Intent().putExtra("id", mData.get(arg2).getdateid()));
				finish();
			}
		});
		
		time_msg_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				startVibrato();
				// Toggles delete mode for the whole list; setEditStatus already refreshes the
				// rows, so the extra notify in the else branch only redraws again.
				if (mAdapter.isEdit) {
					mAdapter.setEditStatus(false);
				} else {
					mAdapter.setEditStatus(true);
					mAdapter.notifyDataSetChanged();
				}
				return true;
			}
		});

		mAdapter = new Sec_List_Adapter(this, mData);
		time_msg_list.setAdapter(mAdapter);
	}

	private void initClick() {
		mBackButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mes_back_btn:
			// An empty id tells the caller that nothing was chosen; RESULT_OK is still used, so
			// callers must check the extra rather than the result code.
			setResult(RESULT_OK, new Intent().putExtra("id", ""));
			finish();
			break;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Sets the empty-id result only on key release; the super call then lets the default back
		// handling close the activity, so no finish call is needed here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ){
			setResult(RESULT_OK, new Intent().putExtra("id", ""));
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Adapter over the activity's shared list; isEdit decides whether each row shows its delete
	 * icon, and rows reuse a HolderView kept in the view tag.
	 */
	public class Sec_List_Adapter extends BaseAdapter {

		public boolean ShowDot = true;
		private List<SMSByGroup> mList = null;
		private LayoutInflater mInflater = null;
		private Context mCon = null;
		private boolean isEdit = false;

		public Sec_List_Adapter(Context con, List<SMSByGroup> list) {
			mCon = con;
			mList = list;
			mInflater = LayoutInflater.from(con);
		}

		/**
		 * Changes delete mode and redraws every visible row, so the icons appear or vanish at
		 * once.
		 */
		public void setEditStatus(boolean t) {
			isEdit = t;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Asks for confirmation before deleting; on yes it removes the stored record keyed by the
		 * item's date text, then drops the row from the shared list and redraws, so later
		 * positions shift down by one.
		 */
		private void deleteItem(final int position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mCon);
			builder.setTitle("删除记录")
					.setMessage("确认要删除这条信息吗？")
					.setCancelable(false)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// Storage is deleted before the list entry, because the date
									// key is read from the item that remove would discard.
									Messsage.getInstance(KeepTimeMessaggListActivity.this).deleteOnedata5(mList.get(position).getDate());
									mList.remove(position);
									mAdapter.notifyDataSetChanged();
								}
							})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

		public class HolderView {
			private TableLayout msgLayout;
			public TextView tv_title;
			public TextView tv_date;
			public TextView tv_msg;
			public TextView tv_state;
			public ImageView iv_msg_delete;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Captured so the delete listener below acts on the row this view shows now; it is set
			// again on every bind, so a recycled view does not keep an old position.
			final int indexPos = position;
			SMSByGroup msmByGroup = mList.get(indexPos);
			HolderView holder;
			if (msmByGroup != null) {
				if (convertView == null) {
					holder = new HolderView();
					convertView = mInflater.inflate(
							R.layout.msg_listview_default_item, null);
					holder.msgLayout = (TableLayout) convertView
							.findViewById(R.id.id_msg_item);
					holder.tv_title = (TextView) convertView
							.findViewById(R.id.tv_msg_title);
					holder.tv_date = (TextView) convertView
							.findViewById(R.id.tv_msg_senddate);
					holder.tv_msg = (TextView) convertView
							.findViewById(R.id.tv_msg_content);
					holder.iv_msg_delete = (ImageView) convertView
							.findViewById(R.id.iv_msg_delete);
					holder.tv_state = (TextView) convertView
							.findViewById(R.id.tv_msg_state);
					convertView.setTag(holder);
				} else {
					holder = (HolderView) convertView.getTag();
				}
				holder.tv_date.setText(msmByGroup.getDate());
				holder.tv_msg.setText(msmByGroup.getBody());
				holder.tv_title.setText(msmByGroup.getPerson());
				// Read flag 0 adds the circle marker and 1 clears it; every item built by
				// getMessForTime has read set to 1.
				if (msmByGroup.getRead() == 0) {
					Toolbox.drawableLeft(mCon, R.drawable.circle,
							holder.tv_state);
				} else if (msmByGroup.getRead() == 1) {
					Toolbox.drawableLeft(mCon, 0, holder.tv_state);
				}
				if (isEdit) {
					holder.iv_msg_delete.setVisibility(View.VISIBLE);
				} else {
					holder.iv_msg_delete.setVisibility(View.GONE);
				}
				// Send way 1 gets the time icon and 2 the repeat icon; any other value leaves
				// whatever icon the recycled view last had.
				if (msmByGroup.getSendWayType() == 1) {
					Toolbox.drawableLeft(mCon, R.drawable.title_time,
							holder.tv_date);
				} else if (msmByGroup.getSendWayType() == 2) {
					Toolbox.drawableLeft(mCon, R.drawable.title_repeat,
							holder.tv_date);
				}
				
				// Status 128 adds the alert icon and 0 clears it; any other status keeps the
				// previous icon of a reused view.
				if (msmByGroup.getStatus() == 128) {
					Toolbox.drawableLeft(mCon, R.drawable.title_alert,
							holder.tv_msg);
				} else if (msmByGroup.getStatus() == 0) {
					Toolbox.drawableLeft(mCon, 0, holder.tv_msg);
				}
				
				holder.iv_msg_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteItem(indexPos);
					}
				});
			}
			return convertView;
		}

		public boolean sortBy() {
			notifyDataSetChanged();
			return true;
		}
	}

	private void startVibrato() {
        Vibrator mVibrator = ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        // The pattern begins with an off time: wait 100 ms, vibrate 100 ms, then two zero-length
        // steps that add nothing.
        long[] pattern = { 100, 100, 0, 0 }; // OFF/ON/OFF/ON... 
        mVibrator.vibrate(pattern, -1);// -1不重复
    }
	
	
	
	/**
	 * 取得 定时短信
	 * 
	 * @return
	 */

	private List<SMSByGroup> getMessForTime() {
		// Keeps only records whose num4 value makes Date_Time.getTime return a positive number,
		// and copies each kept record field by field into an SMSByGroup with read set to 1 and
		// send way 1.
		List<Mess> timemes = Messsage.getInstance(this).getAlldata5("1");
		for (int i = 0; i < timemes.size(); i++) {
			SMSByGroup item = new SMSByGroup();
			if (Date_Time.getTime("0", timemes.get(i).getnum4()) > 0) {
				item.setPerson(timemes.get(i).getnum2());
				item.setRead(1);
				item.setBody(timemes.get(i).getnum9());
				item.setDate(timemes.get(i).getnum4());
				item.setAddress(timemes.get(i).getnum3());
				item.setSendWayType(1);
				// The dateid set here is what a tap returns to the caller, while the date set
				// above is the key deleteItem uses in storage.
				item.setdateid(timemes.get(i).getnum16());
				System.out.println("body____:" + timemes.get(i).getnum9());
				item.setThread_id("");
				
				mData.add(item);
			}
		}
		return mData;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the false call in onPause under the same page name, bracketing each period
		// this screen is in front.
		Func.countByChannel(this, "KeepTimeMessaggListActivity",true,0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "KeepTimeMessaggListActivity",false,0);
	}

}
