/*
 * Shows a two-level SMS category tree in an expandable list and passes a chosen message text back
 * to whoever started it. On creation it reads the top-level categories (parent "0", type "4") from
 * the local database. If there are none, it shows a progress dialog and runs this activity's run()
 * on a worker thread, which downloads every category, saves it and sends message 1. Message 1
 * loads the groups and their children from the database on the main thread, and message 2 then
 * builds the adapter and closes the dialog. SmsActivity and MyFavoritesActivity are both started
 * with request code 0, and a RESULT_OK "sele_sms" extra from either is forwarded as this
 * activity's own result.
 */
package activity;

import adapter.SMSExpListViewAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import client.ActivityManage;
import client.SmsLibraryExplvEntity;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_VictorDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSLibraryActivity extends Activity implements View.OnClickListener,
		Runnable {

	public static final int ACTIVITIY_SMS_LIB = 123;
	private Context mContext;
	private String groupString;
	private Button mBackButton;
	private TextView mCollectTvBtn;
	private ExpandableListView mSmsExplv;

	private SMSExpListViewAdapter sMSExpListViewAdapter = null;

	private List<SmsLibraryExplvEntity> groupListData = null;
	private List<List<SmsLibraryExplvEntity>> childListData = null;
	/**
	 * Position of the last tapped group, or -1 before the first tap; GroupClickListener uses it so
	 * that opening one group closes the one opened before.
	 */
	private int lastClick = -1;
	private ProgressDialog mDialog = null;
	/**
	 * Replaced in initParam by the "open_app" extra and passed on to both child screens.
	 */
	private String openApp = "WKT";
	private String pageName = "SMSLibraryActivity";
	/**
	 * One record is reused for every event; each handler sets a new event name and then inserts it
	 * through dao.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_sms_library_layout);
		ActivityManage.getInstance().addAct(this);
		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		initParam();
		setClick();

		// 数据的获取

		List<SmsLibraryExplvEntity> dbData = DB_VictorDatabase.getInstance(
				mContext).getSmsLibraryData("0", "4");
		// An empty table means nothing has been downloaded yet. The 10000 ms timer closes the
		// dialog even when the download fails and message 1 is never sent.
		if (dbData.size() == 0) {
			mDialog.show();
			new Thread(SMSLibraryActivity.this).start();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mDialog.dismiss();

				}
			}, 10000);

		} else {
			// Cached data still goes through message 1, so loading and binding follow the same
			// handler path as after a download.
			myHandler.sendEmptyMessage(1);
		}
	}

	private void initParam() {
		mContext = this;
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("加载中...");
		// The launching Intent must carry extras, or getExtras() returns null here.
		openApp = getIntent().getExtras().getString("open_app");
		mBackButton = (Button) findViewById(R.id.id_sms_library_back_btn);
		mCollectTvBtn = (TextView) findViewById(R.id.id_collect_tv_btn);
		mSmsExplv = (ExpandableListView) findViewById(R.id.id_boutique_sms_explv);
		// Removes the default expand arrow from each group row.
		mSmsExplv.setGroupIndicator(null);
		groupListData = new ArrayList<SmsLibraryExplvEntity>();
		childListData = new ArrayList<List<SmsLibraryExplvEntity>>();
		Toast.makeText(this, "精品短信", Toast.LENGTH_SHORT).show();
	}

	private void setClick() {
		mCollectTvBtn.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mSmsExplv.setOnGroupClickListener(new GroupClickListener());
		mSmsExplv.setOnChildClickListener(new ChildClickListener());
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Runs on the main thread and makes one query per group: 5 groups means 6 database
			// reads. Children are appended in group order, so childListData.get(i) belongs to
			// groupListData.get(i).
			case 1:
				// 从本地数据库读取分类及其子分类
				groupListData = DB_VictorDatabase.getInstance(mContext)
						.getSmsLibraryData("0", "4");
				System.out.println("group___:" + groupListData.size());
				for (int i = 0; i < groupListData.size(); i++) {
					List<SmsLibraryExplvEntity> listData = DB_VictorDatabase
							.getInstance(mContext).getSmsLibraryData(
									groupListData.get(i).getId(), "4");
					childListData.add(listData);
				}
				myHandler.sendEmptyMessage(2);
				break;
			case 2:
				sMSExpListViewAdapter = new SMSExpListViewAdapter(
						SMSLibraryActivity.this, groupListData, childListData);
				mSmsExplv.setAdapter(sMSExpListViewAdapter);
				mDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void run() {
		try {
			groupString = null;
			// A null reply skips parsing, so only the 10 second timer closes the dialog.
			groupString = Func.setPost("smsCatAll?", "show=all");
			if (groupString != null) {
				try {
					// Removes every newline and space before parsing, including spaces inside
					// category names.
					JSONArray ja = new JSONArray(groupString.replace("\n", "")
							.replace(" ", "").replace("  ", "").trim());
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						// Each category is saved with type "4", which is the type that onCreate
						// and message 1 query.
						SmsLibraryExplvEntity item = new SmsLibraryExplvEntity(
								jo.getString("id"), jo.getString("pid"),
								jo.getString("name"), jo.getString("sort"),
								jo.getString("created"), "4");
						DB_VictorDatabase.getInstance(this).saveSmsLibrary(
								item);
					}
					// Sent only after every entry is saved. A bad entry throws first, so the
					// entries saved before it stay in the table and message 1 is skipped.
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_sms_library_back_btn:
			eventRecord.setEventName("to SMSLibraryActivity");
			dao.insert(eventRecord);
			finish();
			break;
		case R.id.id_collect_tv_btn:
			eventRecord.setEventName("to MyFavoritesActivity");
			dao.insert(eventRecord);
			Intent smsIntent = new Intent(this, MyFavoritesActivity.class);
			smsIntent.putExtra("open_app", openApp);
			System.out.println("sss---;" + openApp);
			// Uses the same request code 0 as the child-row click, so onActivityResult treats a
			// selection from either screen alike.
			this.startActivityForResult(smsIntent,0);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Assumes a RESULT_OK reply carries extras holding "sele_sms".
				String seleSms = data.getExtras().getString("sele_sms");
				setResult(Activity.RESULT_OK, new Intent().putExtra("sele_sms",
						seleSms));
				finish();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	class ChildClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			eventRecord.setEventName("ChildClickListener");
			dao.insert(eventRecord);
			Intent smsIntent = new Intent(SMSLibraryActivity.this,
					SmsActivity.class);
			// Looked up by group position, which depends on message 1 having built childListData
			// in the same order as groupListData. Integer.valueOf throws if the stored id is not
			// numeric.
			SmsLibraryExplvEntity item = childListData.get(groupPosition).get(
					childPosition);
			int childId = Integer.valueOf(item.getId());
			String childName = item.getName();
			smsIntent.putExtra("open_app", openApp);
			smsIntent.putExtra("childId", childId);
			smsIntent.putExtra("childName", childName);
			startActivityForResult(smsIntent, 0);
			// Returning false leaves the list free to run its own child-click handling.
			return false;
		}

	}

	class GroupClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			eventRecord.setEventName("expandablelistview onGroupClick");
			dao.insert(eventRecord);
			// Trace: a tap on group 2 expands it. A tap on group 4 then collapses 2 and expands 4.
			// Tapping 4 again collapses it, and a further tap on 4 expands it again.
			if (lastClick == -1) {
				mSmsExplv.expandGroup(groupPosition);

			}

			if (lastClick != -1 && lastClick != groupPosition) {
				mSmsExplv.collapseGroup(lastClick);
				mSmsExplv.expandGroup(groupPosition);
			}

			else if (lastClick == groupPosition) {
				if (mSmsExplv.isGroupExpanded(groupPosition)) {
					mSmsExplv.collapseGroup(groupPosition);
				} else if (!mSmsExplv.isGroupExpanded(groupPosition)) {
					mSmsExplv.expandGroup(groupPosition);
				}
			}
			lastClick = groupPosition;
			// Both branches return true, so the list's own expand/collapse never runs and only the
			// calls above change group state.
			if (parent.isGroupExpanded(groupPosition))
				return true;
			else
				return true;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the false call in onPause.
		Func.countByChannel(this,"SMSLibraryActivity",true,0);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this,"SMSLibraryActivity",false,0);
	}

	@Override
	protected void onDestroy() {
		// A download still loading closes its dialog with the screen, so the 10 second timer
		// and message 2 later find it already dismissed.
		mDialog.dismiss();
		super.onDestroy();
	}
	
}
