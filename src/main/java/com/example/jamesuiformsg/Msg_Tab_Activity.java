/*
 * Screen with two modes: a message list and a browsable library of ready-made SMS texts. The
 * message list has three kinds, chosen by the static MSG_TYPE: conversations read from the device
 * SMS provider, timed plans and loop plans, the last two read through Messsage. Each kind is
 * loaded into mData, which the inner adapter shares, and the load reports back through Handler
 * messages. The library comes from DB_VictorDatabase. When that store is empty, a worker thread
 * first fetches the categories from the server and saves them, then the handler chain builds the
 * expandable list. Long-pressing a row toggles an edit mode in which rows can be deleted after a
 * confirm dialog.
 */
package com.example.jamesuiformsg;

import activity.MyFavoritesActivity;
import activity.SmsActivity;

import adapter.SMSExpListViewAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Mess;
import client.Messsage;
import client.SmsLibraryExplvEntity;

import com.example.jamesuiformsg.model.SMSByGroup;
import com.evlavan.ui.xlistView.XListView;
import com.evlavan.utils.Toolbox;
import com.alvazo.phone.win.R;

import common.Func;

import data.DB_VictorDatabase;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.Date_Time;

/**
 * Acts as its own click listener, as the Handler callback for every load result and as the
 * Runnable that the category-download thread runs.
 */
public class Msg_Tab_Activity extends Activity implements View.OnClickListener,
		Handler.Callback, Runnable {

	private TextView titlebar_tv_title = null;

	/**
	 * 0 is the conversation list, 1 timed plans, 2 loop plans; it is static, so its value outlives
	 * this instance and is also passed to Msg_Chat_Activity.
	 */
	public static int MSG_TYPE = 0; // 显示何种类型的消息列表。

	private XListView lsv = null;

	private Sec_List_Adapter mAdapter = null;
	/**
	 * The same list object is handed to Sec_List_Adapter, so adding to or clearing it changes what
	 * the adapter shows after the next notifyDataSetChanged.
	 */
	private List<SMSByGroup> mData = new ArrayList<SMSByGroup>();

	private LinearLayout layout_top_side = null;

	private Context mContext;

	/**
	 * Result codes handled in handleMessage; 8000, 8001 and 8002 must stay distinct from
	 * MSG_DATA_NET and MSG_DATA_DB below.
	 */
	public static final int GETDATA_OK = 8000;
	public static final int GETDATA_ERROE = 8000 + 1;
	public static final int GETDATA_END = GETDATA_ERROE + 1;

	private Button titlebar_iv_left; // 左边按钮
	private Button titlebar_iv_right; // 右边按钮

	/**
	 * Page size for the SMS query; page 2 gives "limit 60,30". handleMessage also enables
	 * pull-to-load once mData holds at least this many rows.
	 */
	private final int ROWS = 30; // 短信列表每次加载的行数。
	private int page = 0;

	/**
	 * Mirrors whether layout_top_side is visible, so the left title button can toggle it.
	 */
	private boolean isShowTopSide = false;

	private ProgressBar pb_londing = null;
	private ProgressBar mDialog = null;
	EditText et_sms_serach = null;
	TextView tv_sms_del = null;

	private Handler handler = null;

	private LinearLayout smsLayout;

	private LinearLayout smsLibraryLayout;
	private RadioButton ra_sms_library;
	private RadioButton ra_msg;
	private RadioButton ra_send_time;
	private RadioButton ra_send_loop;
	/**
	 * The library chain: MSG_DATA_NET reads categories and their children from the database, then
	 * MSG_DATA_DB binds them to the expandable list.
	 */
	public static final int MSG_DATA_NET = 8003;
	public static final int MSG_DATA_DB = 8004;

	private ExpandableListView mSmsExplv;
	private TextView mCollectTvBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox.setNoTitle(this);

		this.setContentView(R.layout.activity_tab_msg);

		// init must run before initView, because initView may already send MSG_DATA_NET to the
		// handler.
		init();

		initView();
	}

	private void init() {
		// Created on the UI thread with this activity as callback, so messages sent from the
		// download thread are handled on the UI thread.
		handler = new Handler(this);
	}

	/**
	 * Top-level library categories; childListData is index-aligned with it, so the entry at i
	 * holds the children of category i.
	 */
	private List<SmsLibraryExplvEntity> groupListData;
	private List<List<SmsLibraryExplvEntity>> childListData;
	/**
	 * Index of the group clicked last, or -1 before any group click; GroupClickListener uses it to
	 * keep one group open.
	 */
	private int lastClick = -1;

	/**
	 * Finds views, wires listeners, creates the message adapter and then starts loading the
	 * library, either from the database or from the server.
	 */
	private void initView() {
		mContext = this;
		lsv = (XListView) findViewById(R.id.lsv_main);
		// Both pull gestures start off; handleMessage turns pull-to-load on only once a full page
		// has been loaded.
		lsv.setPullLoadEnable(false);
		lsv.setPullRefreshEnable((false));

		smsLayout = (LinearLayout) findViewById(R.id.layout_listview);
		smsLibraryLayout = (LinearLayout) findViewById(R.id.sms_library_layout);
		pb_londing = (ProgressBar) findViewById(R.id.pb_loading);
		mDialog = (ProgressBar) findViewById(R.id.sms_loading);

		layout_top_side = (LinearLayout) findViewById(R.id.layout_top_side_bar);

		titlebar_iv_left = (Button) findViewById(R.id.titilebar_iv_left);
		titlebar_iv_right = (Button) findViewById(R.id.titlebar_iv_right);
		titlebar_tv_title = (TextView) findViewById(R.id.titlebar_tv_title);

		et_sms_serach = (EditText) findViewById(R.id.et_sms_serach);
		tv_sms_del = (TextView) findViewById(R.id.tv_sms_del);

		et_sms_serach.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the EditText still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter hides the soft keyboard; getCurrentFocus supplies the window token of
					// the focused view.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		tv_sms_del.setOnClickListener(this);

		ra_sms_library = (RadioButton) findViewById(R.id.ra_sms_library);
		ra_msg = (RadioButton) findViewById(R.id.ra_msg);
		ra_send_time = (RadioButton) findViewById(R.id.ra_send_time);
		ra_send_loop = (RadioButton) findViewById(R.id.ra_send_return);

		titlebar_tv_title.setText(getString(R.string.msg_lib));
		titlebar_iv_left.setBackgroundResource(R.drawable.side_bar_btn);
		titlebar_iv_right.setBackgroundResource(R.drawable.btn_add_msg_cf);

		titlebar_iv_left.setOnClickListener(this);
		titlebar_iv_right.setOnClickListener(this);

		ra_sms_library.setOnClickListener(this);
		ra_msg.setOnClickListener(this);
		ra_send_loop.setOnClickListener(this);
		ra_send_time.setOnClickListener(this);

		lsv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Loading more pages is not wired here, so a pull-up only shows a "no more
				// results" toast.
				Toast.makeText(Msg_Tab_Activity.this, "无更多结果",
						Toast.LENGTH_SHORT).show();
			}
		});

		// Long press toggles edit mode, in which every row shows its delete icon.
		lsv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Returns true when leaving edit mode and false when entering it; onItemClick
				// ignores taps while edit mode is on.
				boolean isClick = true;

				startVibrato();

				if (mAdapter.isEdit) { // 如果已经是编辑状态，即设置成非编辑状态。

					mAdapter.setEditStatus(false);
				} else {

					mAdapter.setEditStatus(true);

					mAdapter.notifyDataSetChanged();

					isClick = false;
				}

				return isClick;
			}
		});

		// In normal mode, opens Msg_Chat_Activity for the tapped row with request code 0;
		// onActivityResult handles the reply.
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (!mAdapter.isEdit) { // 消息列表是非编辑状态

					// The mList index is the list position minus one, so position 1 opens the
					// first entry.
					final SMSByGroup item = mAdapter.mList.get(arg2 - 1);

					Intent intent = new Intent();

					intent.setClass(Msg_Tab_Activity.this,
							Msg_Chat_Activity.class);

					intent.putExtra("new", false);

					intent.putExtra("dataid", item.getThread_id() + "");

					intent.putExtra("msgType", MSG_TYPE);

					// Plan rows pass their stored number and text to prefill the chat;
					// conversation rows pass empty strings and are identified by dataid (the
					// thread id).
					if (MSG_TYPE != 0) {

						intent.putExtra("number", item.getAddress());

						intent.putExtra("msgcontent", item.getBody());

					} else {

						intent.putExtra("number", "");

						intent.putExtra("msgcontent", "");
					}

					intent.putExtra("time", item.getDate());

					// Maps the row's address to its display name and travels as a serializable
					// extra under "HashMap".
					HashMap<String, String> Hash_Map = new HashMap<String, String>();

					Hash_Map.put(item.getAddress(), item.getPerson());

					Bundle extras = new Bundle();

					extras.putSerializable("HashMap", Hash_Map);

					intent.putExtras(extras);

					startActivityForResult(intent, 0);
				}
			}
		});

		lsv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					final int first = view.getFirstVisiblePosition();

					int count = view.getAdapter().getCount();

					if (count > 0) {
						// True once the first visible row is at or past the middle; for example
						// count 40 and first 20 gives 20 <= 20.
						if (count - first <= count / 2) {

							// isLoading is cleared only when a conversation page returns rows, so
							// the toast appears only after such a load.
							if (!isLoading) {

								Toast.makeText(Msg_Tab_Activity.this, "无更多结果",
										Toast.LENGTH_SHORT).show();

							}
						}
					}

					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					break;

				default:

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mAdapter = new Sec_List_Adapter(this, mData);

		lsv.setAdapter(mAdapter);

		mCollectTvBtn = (TextView) findViewById(R.id.id_collect_tv_btn);
		mSmsExplv = (ExpandableListView) findViewById(R.id.id_boutique_sms_explv);
		mSmsExplv.setGroupIndicator(null);
		groupListData = new ArrayList<SmsLibraryExplvEntity>();
		childListData = new ArrayList<List<SmsLibraryExplvEntity>>();

		mCollectTvBtn.setOnClickListener(this);
		mSmsExplv.setOnGroupClickListener(new GroupClickListener());
		mSmsExplv.setOnChildClickListener(new ChildClickListener());

		// Hides the library spinner after 10 seconds whether or not the categories have arrived.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				mDialog.setVisibility(View.GONE);

			}
		}, 10 * 1000);

		// Top-level categories are the rows with parent "0" of kind "4"; an empty result means
		// nothing has been cached yet.
		List<SmsLibraryExplvEntity> dbData = DB_VictorDatabase.getInstance(
				mContext).getSmsLibraryData("0", "4");

		if (dbData.size() == 0) {

			mDialog.setVisibility(View.VISIBLE);

			// The download runs off the UI thread; run() saves the categories and then sends
			// MSG_DATA_NET.
			new Thread(this).start();

		} else {

			handler.sendEmptyMessage(MSG_DATA_NET);
		}
	}

	/**
	 * Pattern {100, 100, 0, 0} waits 100 ms and vibrates for 100 ms; -1 means the pattern is
	 * played once without repeating.
	 */
	public void startVibrato() {
		Vibrator mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		mVibrator.vibrate(new long[] { 100, 100, 0, 0 }, -1);
	}

	/**
	 * Keeps isShowTopSide and the side bar's visibility in step; always use this method instead of
	 * setting the visibility directly.
	 */
	private void topSideShowOut(boolean t) {
		isShowTopSide = t;

		if (t) {
			layout_top_side.setVisibility(View.VISIBLE);
		} else {
			layout_top_side.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.titilebar_iv_left:
			// Flips the side bar: shown becomes hidden and hidden becomes shown.
			topSideShowOut(!isShowTopSide ? true : false);
			break;

		case R.id.titlebar_iv_right:

			Intent intent = new Intent();

			intent.setClass(this, Msg_Chat_Activity.class);

			intent.putExtra("new", true);

			intent.putExtra("msgType", MSG_TYPE);

			// A new message is started with "new" set to true; the reply arrives with request code
			// 0.
			startActivityForResult(intent, 0);

			break;

		case R.id.id_collect_tv_btn:

			Intent smsIntent = new Intent(this, MyFavoritesActivity.class);
			startActivity(smsIntent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			break;
		// Switches to the library view; the message list and its data stay as they are.
		case R.id.ra_sms_library:

			smsLayout.setVisibility(View.GONE);
			smsLibraryLayout.setVisibility(View.VISIBLE);

			topSideShowOut(false);

			titlebar_tv_title.setText(getString(R.string.msg_lib));

			break;
		// Each list switch sets MSG_TYPE, clears mData, resets page to 0 and reloads, so rows from
		// the previous kind never mix with the new ones.
		case R.id.ra_msg:
			mDialog.setVisibility(View.GONE);
			smsLayout.setVisibility(View.VISIBLE);
			smsLibraryLayout.setVisibility(View.GONE);
			titlebar_tv_title.setText(getString(R.string.msg_title));
			topSideShowOut(false);
			pb_londing.setVisibility(View.VISIBLE);
			MSG_TYPE = 0; // 消息列表

			mData.clear();
			page = 0;

			getData(page);

			mAdapter.notifyDataSetChanged();
			break;
		// Same reset-and-reload sequence as above for timed plans (MSG_TYPE 1).
		case R.id.ra_send_time:
			mDialog.setVisibility(View.GONE);
			smsLayout.setVisibility(View.VISIBLE);
			smsLibraryLayout.setVisibility(View.GONE);
			topSideShowOut(false);

			titlebar_tv_title.setText("定时计划");
			MSG_TYPE = 1; // 定时计划

			mData.clear();
			page = 0;

			getData(page);

			mAdapter.notifyDataSetChanged();
			break;

		// Same sequence for loop plans (MSG_TYPE 2).
		case R.id.ra_send_return:
			mDialog.setVisibility(View.GONE);
			smsLayout.setVisibility(View.VISIBLE);
			smsLibraryLayout.setVisibility(View.GONE);
			titlebar_tv_title.setText("循环计划");
			topSideShowOut(false);
			MSG_TYPE = 2; // 循环计划

			mData.clear();
			page = 0;

			getData(page);

			mAdapter.notifyDataSetChanged();
			break;

		// Clears the search box's text.
		case R.id.tv_sms_del:

			et_sms_serach.getText().clear();

			break;
		}
	}

	/**
	 * Set by getData when a load starts; the scroll listener shows its toast only while this is
	 * false.
	 */
	private boolean isLoading = false;

	/**
	 * Appends the rows for the current MSG_TYPE to mData on the calling thread, then posts a
	 * result code so handleMessage can refresh the list and hide the spinner.
	 */
	private void getData(int page) {

		isLoading = true;

		if (MSG_TYPE == 0) {

			List<SMSByGroup> tempData = null;

			tempData = this.getSmsGroupmes(page);

			// An empty or null conversation page sends GETDATA_END, which disables pull-to-load;
			// timed and loop lists always report GETDATA_OK.
			if (tempData != null && tempData.size() > 0) {

				mData.addAll(tempData);

				handler.sendEmptyMessage(GETDATA_OK);

				isLoading = false;
			} else {
				handler.sendEmptyMessage(GETDATA_END);
			}

		} else if (MSG_TYPE == 1) {

			mData.addAll(getMessForTime(page));

			handler.sendEmptyMessage(GETDATA_OK);

		} else if (MSG_TYPE == 2) {

			mData.addAll(getMessForLoop(page));

			handler.sendEmptyMessage(GETDATA_OK);
		}
	}

	/**
	 * Converts stored timed plans (kind "1") into list rows, keeping only those for which
	 * Date_Time.getTime("0", getnum4) is greater than 0.
	 */
	private List<SMSByGroup> getMessForTime(int page) {

		List<SMSByGroup> Res = new ArrayList<SMSByGroup>();

		List<Mess> timemes = new ArrayList<Mess>();

		timemes = Messsage.getInstance(this).getAlldata5("1");

		for (int i = 0; i < timemes.size(); i++) {

			SMSByGroup item = new SMSByGroup();

			// Rows that fail this test are left out of the list entirely.
			if (Date_Time.getTime("0", timemes.get(i).getnum4()) > 0) {
				item.setPerson(timemes.get(i).getnum2());
				item.setRead(1);
				item.setBody(timemes.get(i).getnum9());

				item.setDate(timemes.get(i).getnum4());
				item.setAddress(timemes.get(i).getnum3());
				// Send way 1 makes getView draw the clock icon; read is set to 1, so no unread dot
				// is shown.
				item.setSendWayType(1);
				System.out.println("body____:" + timemes.get(i).getnum9());
				item.setThread_id("");
				Res.add(item);
			}
		}

		return Res;
	}

	/**
	 * Converts every stored loop plan (kind "2") into a list row with send way 2, which getView
	 * draws with the repeat icon; no rows are filtered out.
	 */
	private List<SMSByGroup> getMessForLoop(int page) {
		List<SMSByGroup> Res = new ArrayList<SMSByGroup>();

		List<Mess> timemes = new ArrayList<Mess>();

		timemes = Messsage.getInstance(this).getAlldata5("2");

		for (int i = 0; i < timemes.size(); i++) {

			SMSByGroup item = new SMSByGroup();
			item.setPerson(timemes.get(i).getnum2());
			item.setRead(1);
			item.setBody(timemes.get(i).getnum9());
			item.setDate(timemes.get(i).getnum4());
			item.setAddress(timemes.get(i).getnum3());
			item.setSendWayType(2);
			item.setThread_id("");
			Res.add(item);

		}

		return Res;
	}

	/**
	 * Builds one row per SMS conversation thread from the device SMS provider, ordered newest
	 * first, with contact names resolved and a message count for each thread.
	 */
	public List<SMSByGroup> getSmsGroupmes(int page) {

		List<SMSByGroup> Res = new ArrayList<SMSByGroup>();

		// Tracks thread ids already added, so a thread reached through several addresses becomes
		// only one row.
		this.contactIdMap = new HashMap<String, String>();

		// The projection string holds a whole subquery: substr(address,4) drops a leading "+86"
		// (so "+8613912345678" becomes "13912345678") before grouping by address, and the trailing
		// "--" turns the rest of the SQL built by the provider into a comment.
		Cursor cur = this
				.getContentResolver()
				.query(Uri.parse("content://sms"),
						new String[] { "_id,thread_id,address,date,person,read,status,type,body,count(address) as totleCount "
								+ "from (select _id,thread_id,substr(address,4) as address,date,person,read,status,type,body from sms "
								+ "where address like \"+86%\" union select _id,thread_id,address,date,person,read,status,type,body from sms "
								+ "where address not like \"+86%\") r group by r.address " +

								"order by r.date desc limit "
								+ String.valueOf(page * ROWS) + ","
								+ String.valueOf(ROWS) + " --" },

						null, null, null);

		// Cursor.getColumnIndex(String columnName)
		// 根据参数表字段名，方法返回该字段在表中的位置，如果字段名不存在，返回-1.

		if (cur.moveToFirst()) {

			int index_ThreadId = cur.getColumnIndex("thread_id");

			int index_Address = cur.getColumnIndex("address");

			int index_Person = cur.getColumnIndex("person");

			int index_Body = cur.getColumnIndex("body");

			int index_Date = cur.getColumnIndex("date");

			int index_Type = cur.getColumnIndex("type");
			int index_id = cur.getColumnIndex("_id");

			int index_read = cur.getColumnIndex("read");

			int index_status = cur.getColumnIndex("status");

			do {
				String threadid = cur.getString(index_ThreadId);

				if (!threadid.equals("")) {

					if (!contactIdMap.containsKey(threadid)) {

						SMSByGroup item = new SMSByGroup();

						item.setBody(cur.getString(index_Body));

						long longDate = cur.getLong(index_Date);

						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yy/MM/dd HH:mm");
						Date d = new Date(longDate);
						// The pattern "yy/MM/dd HH:mm" is cut to its first 8 characters, so only
						// the "yy/MM/dd" date part is kept.
						String strDate = dateFormat.format(d).substring(0, 8);

						item.setDate(strDate);
						item.setId(cur.getInt(index_id));

						// Lists the distinct addresses in the thread; it also refills
						// contactIdMap1, which getPhoneNum1 below depends on.
						numlist = this.getPhoneNum(cur.getString(index_ThreadId));

						// Any count other than one, including zero, takes the joined branch: two
						// numbers give "A,B" with the matching names, and zero gives empty address
						// and name.
						if (numlist.size() != 1) {
							String name = "";
							String num = "";

							for (int i = 0; i < numlist.size(); i++) {

								if (!name.equals("")) {

									name += ",";
								}

								if (!num.equals("")) {

									num += ",";
								}

								name += getPersonNameByPhone(numlist.get(i));
								num += numlist.get(i);

							}

							item.setAddress(num);
							item.setPerson(name);

						} else {

							// A single-party thread uses the query's address, which already has
							// any "+86" removed.
							item.setAddress(cur.getString(index_Address));

							item.setPerson(getPersonNameByPhone(item
									.getAddress()));
						}

						// Must stay after getPhoneNum for the same thread, because it counts
						// against the address set that call built.
						int totle = this.getPhoneNum1(cur.getString(index_ThreadId));

						item.setRead(cur.getInt(index_read));
						item.setStatus(cur.getInt(index_status));
						item.setTotalCount(totle);
						item.setType(cur.getInt(index_Type));
						item.setnum("");
						item.setThread_id(cur.getString(index_ThreadId));
						System.out.println("index_ThreadId______:"
								+ cur.getString(index_ThreadId));
						Res.add(item);
						// Marks the thread as added so that later rows of the same thread are
						// skipped.
						contactIdMap.put(cur.getString(index_ThreadId), "");

					}
				}
			} while (cur.moveToNext());
		}
		// Closes the cursor after the loop, whether or not any rows were found.
		if (!cur.isClosed()) {
			cur.close();
		}
		return Res;
	}

	private List<String> numlist = new ArrayList<String>();

	private List<String> totlelist = new ArrayList<String>();

	/**
	 * Returns each distinct address in the thread in query order, using contactIdMap1 as a
	 * seen-set that is rebuilt on each call.
	 */
	public List<String> getPhoneNum(String thread_id) {

		this.contactIdMap1 = new HashMap<String, String>();

		List<String> info = new ArrayList<String>();

		String[] projection = new String[] { "thread_id", "address", "person",
				"body", "date", "type", "read" };
		Uri uri = Uri.parse("content://sms/");
		ContentResolver cr = this.getContentResolver();
		Cursor cursor = cr.query(uri, projection, "thread_id=?",
				new String[] { thread_id }, null);

		while (cursor.moveToNext()) {

			int phoneNumber = cursor.getColumnIndex("address");

			// Only the first time an address is seen is it added; repeated messages from the same
			// number are skipped.
			if (!this.contactIdMap1.containsKey(cursor.getString(phoneNumber))) {

				info.add(cursor.getString(phoneNumber));
				this.contactIdMap1.put(cursor.getString(phoneNumber), "_1");

			}
		}
		cursor.close();
		return info;

	}

	/**
	 * Counts the messages in the thread whose address is in contactIdMap1, so it depends on
	 * getPhoneNum having run for the same thread just before.
	 */
	public int getPhoneNum1(String thread_id) {

		int totle = 0;

		List<String> info = new ArrayList<String>();

		String[] projection = new String[] { "thread_id", "address", "person",
				"body", "date", "type", "read" };

		Uri uri = Uri.parse("content://sms/");

		ContentResolver cr = this.getContentResolver();

		Cursor cursor = cr.query(uri, projection, "thread_id=?",
				new String[] { thread_id }, null);

		while (cursor.moveToNext()) {

			int phoneNumber = cursor.getColumnIndex("address");

			// Every row whose address was recorded by getPhoneNum adds one, so a thread of 5
			// messages gives 5.
			if (this.contactIdMap1.containsKey(cursor
					.getString(phoneNumber))) {
				totle += 1;
				this.contactIdMap1
						.put(cursor.getString(phoneNumber), "_1");
			}
		}
		cursor.close();
		return totle;
	}

	/**
	 * Looks up a contact's display name through the contacts phone filter and returns the number
	 * itself when no contact matches.
	 */
	public String getPersonNameByPhone(String phoneNum) {
		Uri uri = Uri.parse("content://com.android.contacts/"
				+ "data/phones/filter/" + phoneNum);
		ContentResolver resolver = this.getContentResolver();
		Cursor cursor = resolver.query(uri,
				new String[] { "display_name" }, null, null, null);

		String displayName = null;

		// Only the first matching contact's name is used.
		if (cursor.moveToFirst()) {

			displayName = cursor.getString(0);
			cursor.close();
		} else {

			if (cursor != null) {
				cursor.close();
			}
			// With no match, the caller shows the raw number as the title.
			return phoneNum;
		}

		return displayName;
	}

	/**
	 * Seen-set of thread ids, rebuilt on each getSmsGroupmes call.
	 */
	private Map<String, String> contactIdMap = null;
	/**
	 * Seen-set of addresses for the thread being read; written by getPhoneNum and read by
	 * getPhoneNum1.
	 */
	private Map<String, String> contactIdMap1 = null;

	/**
	 * List adapter over the shared mData; it draws unread, send-way and failure icons and handles
	 * edit-mode deletion.
	 */
	public class Sec_List_Adapter extends BaseAdapter {

		public boolean ShowDot = true;

		/**
		 * Same object as the activity's mData; removals made here also shrink mData.
		 */
		private List<SMSByGroup> mList = null;

		private LayoutInflater mInflater = null;

		private Context mCon = null;

		/**
		 * Read by the activity's click, long-click and back-key handlers to decide what a gesture
		 * means.
		 */
		private boolean isEdit = false;

		public Sec_List_Adapter(Context con, List<SMSByGroup> list) {
			mCon = con;

			mList = list;

			mInflater = LayoutInflater.from(con);
		}

		/**
		 * Also refreshes the list, so every visible row shows or hides its delete icon at once.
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
		 * Asks for confirmation and, on yes, deletes the backing record chosen by MSG_TYPE, then
		 * removes the row at position; no removes nothing.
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

									// Conversations are deleted by address, so the whole session
									// with that number goes.
									if (MSG_TYPE == 0) { // 当前是消息列表

										Messsage.getInstance(mCon)
												.deleteMsgSession(
														mCon,
														mList.get(position)
																.getAddress());

										mList.remove(position);

										mAdapter.notifyDataSetChanged();

									} else if (MSG_TYPE == 1) {

										// Plans are deleted by their date value, so that value
										// must identify the plan to delete.
										Messsage.getInstance(
												Msg_Tab_Activity.this)
												.deleteOnedata5(
														mList.get(position)
																.getDate());

										mList.remove(position);

										mAdapter.notifyDataSetChanged();

									} else if (MSG_TYPE == 2) {

										Messsage.getInstance(
												Msg_Tab_Activity.this)
												.deleteOnedata5(
														mList.get(position)
																.getDate());

										mList.remove(position);

										mAdapter.notifyDataSetChanged();
									}

								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();

			alert.show();
		}

		/**
		 * Caches the row's child views in the row view's tag, so a recycled row avoids
		 * findViewById.
		 */
		public class HolderView {

			public TextView tv_title;
			public TextView tv_msg;
			public TextView tv_state;
			public TextView tv_date;
			public ImageView iv_msg_delete;
			private TableLayout msgLayout;
		}

		/**
		 * Reuses convertView when one is given, binds the row's date, body and name, and then sets
		 * the icons and the delete click for this position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final int indexPos = position;
			final SMSByGroup data = mList.get(indexPos);

			if (data != null) {

				HolderView holder;

				// Only newly inflated rows look up their views; recycled rows take the holder from
				// the tag.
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

				holder.tv_date.setText(data.getDate());
				holder.tv_msg.setText(data.getBody());
				holder.tv_title.setText(data.getPerson());

				// Read 0 shows the dot to the left of the state text; read 1 clears it.
				if (data.getRead() == 0) {

					Toolbox.drawableLeft(mCon, R.drawable.circle,
							holder.tv_state);

				} else if (data.getRead() == 1) {

					Toolbox.drawableLeft(mCon, 0, holder.tv_state);
				}

				if (isEdit) { // 如果是编辑状态，那么就显示X

					holder.iv_msg_delete.setVisibility(View.VISIBLE);

				} else { // 默认是全部隐藏

					holder.iv_msg_delete.setVisibility(View.GONE);
				}

				// Send way 1 gets the clock icon and 2 gets the repeat icon, next to the date.
				if (data.getSendWayType() == 1) { // 定时计划发送
					Toolbox.drawableLeft(mCon, R.drawable.title_time,
							holder.tv_date);
				} else if (data.getSendWayType() == 2) { // 循环发送
					Toolbox.drawableLeft(mCon, R.drawable.title_repeat,
							holder.tv_date);
				}

				// Status 128 marks a failed send with an alert icon; status 0 clears it.
				if (data.getStatus() == 128) { // 发送状态为：发送失败
					Toolbox.drawableLeft(mCon, R.drawable.title_alert,
							holder.tv_msg);
				} else if (data.getStatus() == 0) { // 已经送达
					Toolbox.drawableLeft(mCon, 0, holder.tv_msg);
				}

				// Set again on every bind so that a recycled view deletes its current row, not the
				// row it showed before.
				holder.iv_msg_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						deleteItem(indexPos);

					}
				});

			}

			return convertView;
		}

		/**
		 * Only refreshes the list and always returns true.
		 */
		public boolean sortBy() {

			notifyDataSetChanged();

			return true;
		}
	}

	/**
	 * While edit mode is on, releasing Back leaves edit mode and the key-up is not passed on;
	 * otherwise the key is handled as usual.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean r = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (event.getAction() == KeyEvent.ACTION_UP) {

				if (mAdapter.isEdit) {

					mAdapter.setEditStatus(false);

					return r;
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Runs on the UI thread for every result code. It returns false in all cases, so the Handler
	 * falls back to its own handleMessage afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {

		case GETDATA_OK:

			// Pull-to-load is enabled only from a full page upward: 30 rows enable it, 29 do not.
			if (mData.size() >= ROWS) {
				lsv.setPullLoadEnable(true);
			}

			mAdapter.notifyDataSetChanged();

			pb_londing.setVisibility(View.GONE);

			break;

		case GETDATA_ERROE:

			pb_londing.setVisibility(View.GONE);

			break;

		case GETDATA_END:

			// End of data: pull-to-load is turned off and the spinner is hidden.
			lsv.setPullLoadEnable(false);

			pb_londing.setVisibility(View.GONE);

			break;

		// Reads the top-level categories again and then, for each one, the children whose parent
		// is that category's id.
		case MSG_DATA_NET:

			groupListData = DB_VictorDatabase.getInstance(
					mContext).getSmsLibraryData("0", "4");

			// Adds to childListData in group order, keeping child lists aligned with groupListData
			// by index.
			for (int i = 0; i < groupListData.size(); i++) {

				List<SmsLibraryExplvEntity> listData = DB_VictorDatabase
						.getInstance(mContext).getSmsLibraryData(
								groupListData.get(i).getId(), "4");
				childListData.add(listData);
			}

			// Binding the adapter is queued as a separate message, after the database reads.
			handler.sendEmptyMessage(MSG_DATA_DB);

			break;

		// Binds the loaded groups and children to the expandable list and hides the library
		// spinner.
		case MSG_DATA_DB:

			sMSExpListViewAdapter = new SMSExpListViewAdapter(this,
					groupListData, childListData);

			mSmsExplv.setAdapter(sMSExpListViewAdapter);

			mDialog.setVisibility(View.GONE);

			break;
		}

		return false;
	}

	private SMSExpListViewAdapter sMSExpListViewAdapter = null;

	/**
	 * Keeps at most one library category expanded. For example, from lastClick -1, clicking group
	 * 2 expands 2; then clicking 5 collapses 2 and expands 5; clicking 5 again collapses it.
	 */
	class GroupClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			topSideShowOut(false);

			// The first group click ever simply expands the group.
			if (lastClick == -1) {

				mSmsExplv.expandGroup(groupPosition);

			}

			// A click on another group collapses the previous group before expanding the new one.
			if (lastClick != -1 && lastClick != groupPosition) {

				mSmsExplv.collapseGroup(lastClick);

				mSmsExplv.expandGroup(groupPosition);

			} else if (lastClick == groupPosition) {

				if (mSmsExplv.isGroupExpanded(groupPosition)) {

					mSmsExplv.collapseGroup(groupPosition);

				} else if (!mSmsExplv.isGroupExpanded(groupPosition)) {

					mSmsExplv.expandGroup(groupPosition);

				}
			}

			// Remembered for the next click, to decide between switching and toggling.
			lastClick = groupPosition;

			// Both branches return true, so the list's default expand and collapse never runs on
			// top of the handling above.
			if (parent.isGroupExpanded(groupPosition)) {
				return true;
			} else {
				return true;
			}

		}
	}

	/**
	 * Opens SmsActivity for the tapped library entry with request code 1; the chosen text comes
	 * back in onActivityResult.
	 */
	class ChildClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			Intent smsIntent = new Intent(Msg_Tab_Activity.this,
					SmsActivity.class);

			SmsLibraryExplvEntity item = childListData
					.get(groupPosition).get(childPosition);

			// Integer.valueOf parses the entity's string id; a value that is not a number throws
			// NumberFormatException.
			int childId = Integer.valueOf(item.getId());

			String childName = item.getName();

			smsIntent.putExtra("childId", childId);

			smsIntent.putExtra("childName", childName);

			startActivityForResult(smsIntent, 1);

			return false;
		}
	}

	/**
	 * Acts only on RESULT_OK and expects non-null extras: code 0 reloads a plan list, and code 1
	 * forwards the chosen library text to a new chat.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {

				// The returned "MSG_TYPE" extra picks the plan list: "1" shows timed plans and any
				// other value shows loop plans, each reset to page 0 and reloaded.
				if (data.getExtras().getString("MSG_TYPE").equals("1")) {
					smsLayout.setVisibility(View.VISIBLE);
					titlebar_tv_title.setText("定时计划");
					MSG_TYPE = 1;

					mData.clear();
					page = 0;

					getData(page);

					mAdapter.notifyDataSetChanged();

				} else {
					smsLayout.setVisibility(View.VISIBLE);
					titlebar_tv_title.setText("循环计划");
					MSG_TYPE = 2;

					mData.clear();
					page = 0;

					getData(page);

					mAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == 1) {
				// The library text from SmsActivity prefills a new message through the
				// "sms_library_msg" extra.
				String smsContent = data.getExtras().getString("msg");
				Intent toSendSms = new Intent(this, Msg_Chat_Activity.class);
				toSendSms.putExtra("sms_library_msg", smsContent);
				toSendSms.putExtra("new", true);
				startActivity(toSendSms);
			}

		}

	}

	/**
	 * Raw server response from the category request; it is null when the request returned nothing.
	 */
	private String groupString = null;

	/**
	 * Runs on the worker thread started in initView. It posts "show=all" to "smsCatAll?", stores
	 * each category from the returned JSON array under kind "4" and then sends MSG_DATA_NET.
	 */
	@Override
	public void run() {

		try {

			groupString = null;

			groupString = Func.setPost("smsCatAll?", "show=all");

			if (groupString != null) {

				try {

					// Newlines and spaces are removed before parsing, so any spaces inside the
					// JSON values are removed as well.
					JSONArray ja = new JSONArray(
							groupString.replace("\n", "").replace(" ", "")
									.replace("  ", "").trim());

					for (int i = 0; i < ja.length(); i++) {

						JSONObject jo = ja.getJSONObject(i);

						SmsLibraryExplvEntity item = new SmsLibraryExplvEntity(
								jo.getString("id"), jo.getString("pid"),
								jo.getString("name"), jo.getString("sort"),
								jo.getString("created"), "4");
						// Each category is saved before MSG_DATA_NET is sent, because that message
						// reads the categories back from the database.
						DB_VictorDatabase.getInstance(this).saveSmsLibrary(item);

					}

					// Only sent after the whole array has parsed; a parse error is printed and the
					// library spinner stays visible until the 10-second timeout.
					handler.sendEmptyMessage(MSG_DATA_NET);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the false call in onPause, marking when this screen becomes visible.
		Func.countByChannel(this, "短信内容", true, 0);
	}

	@Override
	public void onPause() {

		super.onPause();

		// Marks the screen leaving the foreground, closing the period opened in onResume.
		Func.countByChannel(this, "短信内容", false, 0);
	}
}
