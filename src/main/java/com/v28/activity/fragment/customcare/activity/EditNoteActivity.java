/*
 * Lets the user create or edit a memo that is saved as a timed SMS send task for chosen contacts.
 * Four wheels pick year, month, day and whole hour; save reads them back into a "yyyy-MM-dd HH:00"
 * string, rejects a past time or an empty contact selection, and inserts the task, an edit first
 * deleting the old record by id. Contact choices travel through static state: mList and nameString
 * here, plus SelectContactActivity.isSelData and oldList, and the contact picker's result (request
 * code 2) is read back from mList. Parts of this static state are cleared on cancel, back, save,
 * delete and in onDestroy.
 */
package com.v28.activity.fragment.customcare.activity;

import activity.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;

import com.example.jamesuiforcalendar.Cal_Listview;
import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.evlavan.activity.Sec_Note_Sub_ListView;
import com.v2.common.DoDateTime;
import com.v28.activity.fragment.customcare.dao.CareDao;
import com.example.jamesuiforcalendar.Cal_Activity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.RiZhiZhaiYao;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;
import com.alvazo.phone.win.R;

import common.Config;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shareactivity.SelectContactActivity;

import tools.Cal_SpecialCalendar;

/**
 * Creates or edits a memo that is stored as a timed SMS send task. The contact selection is shared
 * through static fields with SelectContactActivity and Cal_Activity.
 */
public class EditNoteActivity extends Activity implements View.OnClickListener {
	/**
	 * Static map read as contact id (key) to display name (value): getIds joins the keys, getNames
	 * the values, and its size is the count shown after contact selection. This class only reads
	 * and clears it.
	 */
	public static HashMap<String, String> mList = new HashMap<String, String>();
	/**
	 * Static, so it keeps names between getNames calls and between instances; getNames appends the
	 * current names and prunes the rest.
	 */
	private static List<String> nameList = new ArrayList<String>();

	private RelativeLayout mAddContactLayout;
	private Button btn_delete;
	private Button iv_left;
	private Button iv_right;
	private TextView tv_title;
	/**
	 * Static, so it holds the view of the most recently created instance.
	 */
	public static TextView et_people;
	private TextView et_datetiem;
	private EditText et_memo;
	/** 显示所选联系人人数的TextView，样式为“等N人” */
	private TextView mCountTextView;

	/**
	 * Comma-joined display names of the selected contacts; rebuilt in edit mode and after contact
	 * selection, and reset to empty on the leaving paths.
	 */
	public static String nameString = "";
	/**
	 * In edit mode these hold the comma-joined contact ids and phone numbers from the extras,
	 * paired by position.
	 */
	public static String manIdString = "";
	public static String manNumString = "";
	/**
	 * Linkman entries matched in edit mode; they are added to SelectContactActivity.isSelData and
	 * cleared on delete and in onDestroy. They are not cleared before being filled, so new matches
	 * are appended to whatever is left.
	 */
	public static List<Linkman> li = new ArrayList<Linkman>();
	/**
	 * The "date" extra as passed in; it picks the day for the calendar list refresh and the date
	 * part shown after the time dialog.
	 */
	private String currDate = "";
	private String name = "";
	private String peopleid = "";
	private String dateString = "";
	private String[] tm = null;
	/**
	 * Record id of the edited memo; empty unless editing, and both the save edit path and delete
	 * depend on it.
	 */
	private String id = "";
	private String tag = "";
	private String num = "";
	private String dtString = "";
	private String tmString = "";

	private CareDao careDao = null;
	/**
	 * Currently picked year, month (1-12) and day (1-based); the wheel listeners update them and
	 * changedM uses day_c to reselect the day.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Year parsed from the incoming date string.
	 */
	private int year = 0;

	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();
	private WheelView ww_M;
	private WheelView ww_Y;
	private WheelView ww_D;
	private WheelView ww_T;

	/**
	 * Year labels "1900" to "2049", 150 entries; wheel index i shows year 1900 + i.
	 */
	private List<String> YS = null;
	private String pageName = "CustomCareActivity";
	/**
	 * One event object reused for every log entry: each click handler overwrites its name and then
	 * inserts it.
	 */
	private ShiJianCaiJi event = new ShiJianCaiJi();// 事件采集
	private ShiJianCaiJiDao dao = null;// 数据库
	private RiZhiZhaiYaoDao riZhiBiaoDao;// 日志摘要信息
	/**
	 * Two instances of the same DAO: the edit path deletes the old task through reWuDao and
	 * inserts the new one through duanXinFaSongRenWuDao.
	 */
	private DuanXinFaSongRenWuDao reWuDao;// 短信队列
	private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = null;

	/**
	 * The DAOs are built before initView so every later click can log an event; SolarCalendar then
	 * sets the wheels from the "date" extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_note);
		dao = new ShiJianCaiJiDao(getApplication());
		riZhiBiaoDao = new RiZhiZhaiYaoDao(getApplication());
		reWuDao = new DuanXinFaSongRenWuDao(getApplication());
		duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(getApplication());
		event.setPageName(pageName);
		initView();

		SolarCalendar();
	}

	/**
	 * 滑动控件
	 * 
	 * @param id
	 *            wheel控件ID
	 * @return WheelView
	 */
	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * 初始化所有滑动控件
	 * 
	 * @param id
	 *            控件ID
	 * @param strContents
	 *            控件内容
	 */
	private void initWheel(int id, String[] strContents) {
		// Replaces the wheel's adapter on each call; only the year wheel is non-cyclic, so it
		// stops at 1900 and 2049 instead of wrapping.
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		if (id == R.id.passw_3) {
			wheel.setCyclic(false);
		} else {
			wheel.setCyclic(true);
		}
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Rebuilds the day wheel with one label per day of month m (1日, 2日, ...), using CS for the
	 * leap-year check and month length, then reselects day_c. day_c itself is not changed here.
	 */
	private void changedM(int y, int m) {
		int c = 0;
		int days = CS.getDaysOfMonth(CS.isLeapYear(y), m);
		String[] ms = new String[days];
		for (int i = 1; i <= days; i++) {
			ms[c] = String.valueOf(i) + "日";
			c++;
		}
		initWheel(R.id.passw_2, ms);
		ww_D.setCurrentItem(day_c - 1);
	}

	/**
	 * Builds all four wheels and selects the starting date and hour. The "date" extra's date part
	 * is split on "-" into year, month and day, and its time part is compared with the hour
	 * labels; without the extra, today's "yyyy-M-d" is used and the hour comes from the clock.
	 */
	private void SolarCalendar() {
		ww_Y = getWheel(R.id.passw_3);
		ww_M = getWheel(R.id.passw_1);
		ww_D = getWheel(R.id.passw_2);
		ww_T = getWheel(R.id.passw_4);

		// Whole-hour labels; index i is hour i.
		tm = new String[] { "00:00", "01:00", "02:00", "03:00", "04:00",
				"05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
				"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
				"19:00", "20:00", "21:00", "22:00", "23:00" };

		YS = new ArrayList<String>();
		for (int i = 1900; i <= 2049; i++) {
			YS.add(String.valueOf(i));
		}
		String[] SYS = new String[] {};
		String[] SYS1 = YS.toArray(SYS);

		initWheel(R.id.passw_3, SYS1);
		initWheel(R.id.passw_1, new String[] { "1月", "2月", "3月", "4月", "5月",
				"6月", "7月", "8月", "9月", "10月", "11月", "12月" });

		initWheel(R.id.passw_4, tm);
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

		dateString = getIntent().getStringExtra("date");
		if (dateString == null || dateString.equals("")) {
			dateString = sdf.format(date);
		}
		year_c = 0;

		// d[0] is the date part; d[1] exists only when the extra carried a time after a space.
		String[] d = dateString.split(" ");
		year = Integer.parseInt(d[0].split("-")[0]);
		month_c = Integer.parseInt(d[0].split("-")[1]);
		day_c = Integer.parseInt(d[0].split("-")[2]);

		year_c = year;

		ww_Y.setCurrentItem(year_c);
		ww_M.setCurrentItem(month_c - 1);
		// Index of the year label, e.g. year 1950 gives 50; this second setCurrentItem is the one
		// that takes effect. A year outside 1900-2049 gives -1.
		int index_y = YS.indexOf((String.valueOf(year_c)));
		ww_Y.setCurrentItem(index_y);
		Date dat = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat11 = new SimpleDateFormat("HH");
		int ct = 0;
		// Picks the hour index: from the clock when no date extra was passed (15 o'clock matches
		// "15:00", index 15), else from the extra's time part, which must equal a label such as
		// "09:00" exactly. No match leaves ct at 0, midnight.
		for (int i = 0; i < tm.length; i++) {
			if (getIntent().getStringExtra("date") == null
					|| getIntent().getStringExtra("date").equals("")) {
				if (tm[i].equals((dateFormat11.format(dat)) + ":00")) {
					ct = i;
					break;
				}
			} else {
				if (tm[i].equals(d[1])) {
					ct = i;
					break;
				}
			}
		}
		ww_T.setCurrentItem(ct);
		// Fills the day wheel for the starting month and selects day_c.
		changedM(year_c, month_c);
		changedM(year_c, month_c);

		// Each listener updates its part of the date and rebuilds dateString as zero-padded
		// "yyyy-MM-dd", e.g. month 3 and day 7 give "-03-07". Year and month changes also rebuild
		// the day wheel, since the month length can change.
		ww_Y.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				year_c = Integer.parseInt(YS.get(newValue));
				changedM(year_c, month_c);

				dateString = (year_c < 10 ? "0" + year_c : year_c) + "-"
						+ (month_c < 10 ? "0" + month_c : month_c) + "-"
						+ (day_c < 10 ? "0" + day_c : day_c);

			}

		});
		ww_M.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel index is 0-based, months are 1-12.
				month_c = newValue + 1;
				changedM(year_c, month_c);

				dateString = (year_c < 10 ? "0" + year_c : year_c) + "-"
						+ (month_c < 10 ? "0" + month_c : month_c) + "-"
						+ (day_c < 10 ? "0" + day_c : day_c);
			}

		});
		ww_D.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				day_c = newValue + 1;

				dateString = (year_c < 10 ? "0" + year_c : year_c) + "-"
						+ (month_c < 10 ? "0" + month_c : month_c) + "-"
						+ (day_c < 10 ? "0" + day_c : day_c);
			}

		});
	}

	/**
	 * Reads the intent extras into the form. With isNew true the title becomes new-memo and delete
	 * is hidden; otherwise the extras carry an existing memo, whose contacts are looked up and put
	 * into the shared selection.
	 */
	private void initView() {
		tag = getIntent().getStringExtra("tag");
		// tag is never null after this, so the add-contact click always passes "newNote".
		if (tag == null) {
			tag = "";
		}

		iv_left = (Button) findViewById(R.id.titilebar_iv_left);
		iv_right = (Button) findViewById(R.id.titlebar_iv_right);
		tv_title = (TextView) findViewById(R.id.titlebar_tv_title);
		tv_title.setText("修改备忘");

		mCountTextView = (TextView) findViewById(R.id.id_count_tv);
		mAddContactLayout = (RelativeLayout) findViewById(R.id.id_add_contact_layout);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		et_people = (TextView) findViewById(R.id.et_people);
		et_datetiem = (TextView) findViewById(R.id.et_datetime);
		et_memo = (EditText) findViewById(R.id.et_memo);

		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		et_datetiem.setOnClickListener(this);
		mAddContactLayout.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			if (bundle.containsKey("isNew") && bundle.getBoolean("isNew")) {

				tv_title.setText("新建备忘");
				btn_delete.setVisibility(View.GONE);
			} else {

				id = getIntent().getStringExtra("id");
				manIdString = bundle.getString("peopleid");
				manNumString = bundle.getString("number");
				// The peopleid and number extras must be present here since they are split
				// directly; the i-th id pairs with the i-th number, the same order save writes
				// them in.
				String[] arrId = manIdString.split(",");
				String[] arrNum = manNumString.split(",");
				String[] names = null;
				nameString = "";
				// Stops at the shorter of the two lists. A contact matches when its id equals the
				// parsed id and its number equals the given one with spaces removed; an id that is
				// not a number is skipped through the caught NumberFormatException.
				for (int i = 0; i < arrId.length && i <= arrNum.length - 1; i++) {
					for (Linkman l : BaseActivity.allContactData) {
						try {
							if (l.getContactId() == Integer.parseInt(arrId[i])
									&& l.getPhoneNum()
											.replace(" ", "")
											.equals(arrNum[i].replace(" ", ""))) {

								if (nameString.equals("")) {
									nameString = l.getDisplayName();
								} else {
									nameString = nameString + ","
											+ l.getDisplayName();
								}
								li.add(l);
							}

						} catch (NumberFormatException e) {
						}
					}
				}

				// An empty nameString gives no names, so no count is shown.
				names = nameString.equals("") ? new String[0] : nameString.split(",");

				System.out.println("thisedit___:---" + nameString);
				mCountTextView.setVisibility(names.length > 0 ? View.VISIBLE : View.GONE);

				int count = 0;

				// Puts the matched contacts into the shared selection so save's empty-selection
				// check passes for an unchanged edit.
				SelectContactActivity.isSelData.addAll(li);

				// The label shows the full count while at most three names are listed, e.g. five
				// names give three names and "等5人".
				if (names.length > 3) {
					mCountTextView.setText("等" + names.length + "人");
					count = 3;
				} else if (names.length <= 3 && names.length > 0) {
					mCountTextView.setText("等" + names.length + "人");
					count = names.length;
				}

				String seleName = "";
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						String name;
						// Names over seven characters become their first seven plus "...".
						if (names[i].length() > 7) {
							name = names[i].substring(0, 7) + "...";
						} else {
							name = names[i];
						}

						if (seleName.equals("")) {
							seleName = name;
						} else {
							seleName = seleName + "," + name;

						}

					}

					et_people.setText(seleName);
					et_people.setTextColor(getResources().getColor(
							R.color.black));
				}

				// The msg extra must be present; the cursor is placed at its end.
				et_memo.setText(bundle.getString("msg"));
				et_memo.setSelection((bundle.getString("msg")).length());
				et_datetiem.setText(bundle.getString("date"));
				id = bundle.getString("id");
				name = bundle.getString("people");
				peopleid = bundle.getString("peopleid");

			}

			// Read in both modes; a missing date extra leaves it null.
			currDate = bundle.getString("date");
		}

	}

	/**
	 * Back on release drops the shared name state before the default handling runs; the contact
	 * lists are cleared later in onDestroy.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			nameString = "";
			mList.clear();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel logs the click and clears the shared names before finishing.
		case R.id.titilebar_iv_left:

			event.setEventName("click cancel");
			dao.insert(event);
			nameString = "";
			mList.clear();
			finish();
			break;
		case R.id.titlebar_iv_right:

			event.setEventName("click save");
			dao.insert(event);
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmm");
			// Date part taken from the wheels: the year label plus the month and day indexes plus
			// one, zero-padded, e.g. indexes 2 and 6 give "-03-07".
			dtString = ww_Y.getCurrentItemValue()
					+ "-"
					+ ((ww_M.getCurrentItem() + 1) >= 10 ? (ww_M
							.getCurrentItem() + 1) + "" : "0"
							+ String.valueOf((ww_M.getCurrentItem() + 1)));
			dtString = dtString
					+ "-"
					+ ((ww_D.getCurrentItem() + 1) >= 10 ? (ww_D
							.getCurrentItem() + 1) + "" : "0"
							+ String.valueOf((ww_D.getCurrentItem() + 1)));
			// Hour label such as "09:00"; saved as the task's time.
			tmString = ww_T.getCurrentItemValue();

			// dateString is rebuilt from the wheels here, replacing what the listeners kept, and
			// gains the hour: "yyyy-MM-dd HH:00".
			dateString = ww_Y.getCurrentItemValue()
					+ "-"
					+ ((ww_M.getCurrentItem() + 1) >= 10 ? (ww_M
							.getCurrentItem() + 1) + "" : "0"
							+ String.valueOf((ww_M.getCurrentItem() + 1)));
			dateString = dateString
					+ "-"
					+ ((ww_D.getCurrentItem() + 1) >= 10 ? (ww_D
							.getCurrentItem() + 1) + "" : "0"
							+ String.valueOf((ww_D.getCurrentItem() + 1)));
			dateString = dateString + " " + ww_T.getCurrentItemValue();

			// A non-positive result from DoDateTime.getTime for this time is taken as a time
			// already passed; the toast asks for a new time and nothing is saved.
			if (DoDateTime.getTime("0", dateString) <= 0) {

				Toast.makeText(getApplication(), "时间已过期，请重新选择!", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// At least one contact must be in SelectContactActivity.isSelData; otherwise nothing
			// is saved.
			if (SelectContactActivity.isSelData == null
					|| SelectContactActivity.isSelData.size() == 0) {
				Toast.makeText(getApplication(), "请选择联系人!", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			Bundle bundle = getIntent().getExtras();
			// Three outcomes: a non-empty memo on a new note inserts, a non-empty memo on an
			// existing note replaces, and an empty memo only shows a toast.
			if (!et_memo.getText().toString().equals("")
					&& bundle.getBoolean("isNew")) {

				if (!getIds().equals("")) {
					peopleid = getIds();
					name = getNames();
				}

				// peopleid and num are taken from isSelData in one loop, so the i-th id and the
				// i-th number belong to the same contact, matching how initView pairs them.
				peopleid = "";
				for (Linkman l : SelectContactActivity.isSelData) {
					if (num.equals("")) {
						num = l.getPhoneNum();
					} else {
						num = num + "," + l.getPhoneNum();
					}

					if (peopleid.equals("")) {
						peopleid = l.getContactId() + "";
					} else {
						peopleid = peopleid + "," + l.getContactId();
					}
				}

				SimpleDateFormat dateFormat2 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String dat2 = dateFormat2.format(date);

				// The same log object is inserted once before and once after the task insert, with
				// its content changed in between, marking start and finish.
				RiZhiZhaiYao riZhi = new RiZhiZhaiYao("", "短信发送任务表", "",
						"临时备忘定时发送创建开始", false, Config.YEWURIZHI);
				riZhiBiaoDao.insert(riZhi);
				// The task gets the joined ids and numbers, the trimmed memo, the "yyyy-MM-dd"
				// date part in two places and the hour label.
				DuanXinFaSongRenWu duanXinFaSongRenWu01 = new DuanXinFaSongRenWu(
						"手机发送", "手机", "临时备忘", "", "临时备忘", peopleid, num,
						et_memo.getText().toString().trim(), dateString
								.split(" ")[0], tmString, false, "", "", "",
						"", "", "", "", "", false, "",
						dateString.split(" ")[0], false, "", "1", "");

				duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu01);

				riZhi.setRiZhiNeiRong("临时备忘定时发送创建完成");
				riZhiBiaoDao.insert(riZhi);
				Toast.makeText(EditNoteActivity.this, "保存成功",
						Toast.LENGTH_SHORT).show();

				// 刷新ListView

				if (Cal_Activity.infoListviewContainer != null) {

					Cal_Listview listview;
					Cal_Activity.infoListviewContainer.removeAllViews();
					listview = new Cal_Listview(EditNoteActivity.this,
							Cal_Activity.getRemindList(EditNoteActivity.this,
									currDate));
					Cal_Activity.infoListviewContainer.addView(listview
							.getView());

				}

				// Shared names are cleared before finishing so the next editor does not start with
				// them.
				nameString = "";
				mList.clear();
				finish();

			} else if (!et_memo.getText().toString().equals("")
					&& !bundle.getBoolean("isNew")) {

				System.out.println(et_memo.getText().toString() + "__"
						+ et_datetiem.getText().toString());

				if (!id.equals("")) {

					// An edit is a delete plus a fresh insert: the old entry is removed from
					// DB_Constant here and from the task table through reWuDao below, so id must
					// parse as an int.
					DB_Constant.getInstance(EditNoteActivity.this)
							.deleteOnedata1(id);

					if (!getIds().equals("")) {
						peopleid = getIds();
						name = getNames();
					}

					peopleid = "";
					System.out.println("id____:" + peopleid + "----" + name);
					for (Linkman l : SelectContactActivity.isSelData) {

						if (num.equals("")) {
							num = l.getPhoneNum();
						} else {
							num = num + "," + l.getPhoneNum();
						}
						if (peopleid.equals("")) {
							peopleid = l.getContactId() + "";
						} else {
							peopleid = peopleid + "," + l.getContactId();
						}
					}

					SimpleDateFormat dateFormat2 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String dat2 = dateFormat2.format(date);

					RiZhiZhaiYao riZhi = new RiZhiZhaiYao("", "短信发送任务表", "",
							"临时备忘定时发送修改开始", false, Config.YEWURIZHI);
					riZhiBiaoDao.insert(riZhi);
					reWuDao.genJuZiDuanIDShanChu(Integer.parseInt(id));
					System.out.println("临时备忘定时修改任务开始...............");

					DuanXinFaSongRenWu duanXinFaSongRenWu01 = new DuanXinFaSongRenWu(
							"手机发送", "手机", "临时备忘", "", "临时备忘", peopleid, num,
							et_memo.getText().toString().trim(), dateString
									.split(" ")[0], tmString, false, "", "",
							"", "", "", "", "", "", false, "",
							dateString.split(" ")[0], false, "", "1", "");

					duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu01);

					riZhi.setRiZhiNeiRong("临时备忘定时发送修改完成");
					riZhiBiaoDao.insert(riZhi);

					Toast.makeText(EditNoteActivity.this, "编辑成功",
							Toast.LENGTH_SHORT).show();
					// The calendar list is refreshed only when is_SecNote is false; currDate must
					// have at least 10 characters, and its first 10 are taken as the day.
					if (!Sec_Note_Sub_ListView.is_SecNote) {
						if (Cal_Activity.infoListviewContainer != null) {

							Cal_Listview listview;
							Cal_Activity.infoListviewContainer.removeAllViews();
							listview = new Cal_Listview(
									EditNoteActivity.this,
									Cal_Activity.getRemindList(
											EditNoteActivity.this,
											currDate.substring(0, 10)));
							Cal_Activity.infoListviewContainer.addView(listview
									.getView());
						}
					}
					nameString = "";
					mList.clear();
					finish();
				}

			} else {
				Toast.makeText(EditNoteActivity.this, "请输入完整",
						Toast.LENGTH_SHORT).show();
			}

			break;
		// The shared selection is cleared before the dialog is shown, so it stays cleared even if
		// the dialog is cancelled. Without an id, the dialog asks to leave the editor rather than
		// delete.
		case R.id.btn_delete:

			event.setEventName("click del");
			dao.insert(event);
			System.out.println("id___e:" + id);
			li.clear();
			SelectContactActivity.oldList.clear();
			SelectContactActivity.isSelData.clear();

			if (id == null || id.equals("")) {
				delCare(id, "临时备忘", "退出临时备忘吗?", "您正在编辑临时备忘，是否退出？");
			} else {
				delCare(id, "临时备忘", "删除临时备忘吗?", "删除后将不会自动发送短信给您的客户，是否删除？");
			}

			break;
		// Opens the contact picker under request code 2, whose result is handled in
		// onActivityResult.
		case R.id.id_add_contact_layout:

			event.setEventName("click add contact");
			dao.insert(event);
			Intent intent1 = new Intent(EditNoteActivity.this,
					SelectContactActivity.class);
			intent1.putExtra("operateType", "common");
			intent1.putExtra("operateText", "8");
			if (tag != null) {
				intent1.putExtra("tag", "newNote");
			}
			startActivityForResult(intent1, 2);

			break;
		// Opens the time dialog under request code 0, passing either the current time as HH:mm:ss
		// or the text after the first 11 characters of the shown value, which assumes a
		// "yyyy-MM-dd HH:mm:ss" layout.
		case R.id.et_datetime:

			event.setEventName("click datetime");
			dao.insert(event);
			Date date1 = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm:ss");
			Intent intent = new Intent(this, TimeSelectorDialog.class);
			System.out.println("data___:" + et_datetiem.getText().toString());
			if (et_datetiem.getText().toString().equals("")) {
				intent.putExtra("time", (dateFormat1.format(date1)) + "");
			} else {
				intent.putExtra("time", et_datetiem.getText().toString()
						.substring(11, et_datetiem.getText().toString().length()));
			}
			startActivityForResult(intent, 0);

			break;
		default:
			break;
		}
	}

	/**
	 * Shows a confirm dialog. OK deletes the task with this id when the id is non-empty, then
	 * finishes the activity either way; the other button only dismisses the dialog.
	 */
	private void delCare(final String id, String type, String titleString,
			String contentString) {

		View view = LayoutInflater.from(getApplication()).inflate(
				R.layout.important_notice_layout, null);
		LinearLayout confirm_del = (LinearLayout) view
				.findViewById(R.id.confirm_del);
		confirm_del.setVisibility(View.VISIBLE);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText(titleString);
		TextView contact = (TextView) view.findViewById(R.id.contact_text);
		contact.setText(contentString);
		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);
		final Dialog ad = new Dialog(EditNoteActivity.this, R.style.add_dialog);
		ad.setContentView(view);
		ad.show();

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				event.setEventName("click ok");
				dao.insert(event);

				if (id != null && !id.equals("")) {

					duanXinFaSongRenWuDao.genJuZiDuanIDShanChu(Integer
							.parseInt(id));
				}
				ad.dismiss();
				finish();

			}
		});

		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				event.setEventName("click cancel");
				dao.insert(event);
				ad.dismiss();
			}
		});

	}

	/**
	 * Clears the matched contacts and the picker's shared lists so the next instance starts with
	 * an empty isSelData; mList and nameString are cleared on the leaving paths instead.
	 */
	@Override
	public void onDestroy() {
		li.clear();
		SelectContactActivity.isSelData.clear();
		SelectContactActivity.oldList.clear();
		super.onDestroy();

	}

	/**
	 * Joins the keys of mList with commas in HashMap iteration order; an empty map gives an empty
	 * string.
	 */
	public String getIds() {

		List<String> res = new ArrayList<String>();
		Iterator<String> iter = mList.keySet().iterator();
		String idString = "";
		while (iter.hasNext()) {
			String key = iter.next();
			res.add(key);

			if (idString.equals("")) {
				idString = key;
			} else {
				idString = idString + "," + key;
			}
		}
		System.out.println("Id____:" + idString);
		return idString;
	}

	/**
	 * Returns the distinct display names in mList, joined by commas. Each call appends the current
	 * names to nameList; the second pass keeps the first copy of each name still in mList and
	 * removes stale or repeated entries. E.g. nameList [A] with values A and B becomes [A, A, B],
	 * then [A, B], giving "A,B". Two contacts with the same name give it only once.
	 */
	public String getNames() {

		List<String> res = new ArrayList<String>();
		Iterator<String> iter = mList.keySet().iterator();
		String nameString = "";
		while (iter.hasNext()) {
			String key = iter.next();
			if (nameString.equals("")) {
				nameString = mList.get(key);
			} else {
				nameString = nameString + "," + mList.get(key);
			}
			nameList.add(mList.get(key));
			res.add(mList.get(key));
		}

		// 判断是否与选择的相等
		nameString = "";
		Map<String, String> mp = new HashMap<String, String>();
		for (Iterator<String> i = nameList.iterator(); i.hasNext();) {

			boolean b = false;
			String s = i.next();
			for (String ss : res) {

				if (ss.equals(s) && !mp.containsKey(ss)) {
					if (nameString.equals("")) {
						nameString = s;
					} else {
						nameString = nameString + "," + s;
					}
					mp.put(s, s);
					b = true;
				}
			}

			if (!b) {
				i.remove();
			}
		}

		System.out.println("name____:" + nameString);
		return nameString;
	}

	/**
	 * Handles the time dialog (0), a delete result (1) and the contact picker (2).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 0:

			try {
				// Any result carrying extras sets the text. Each part is zero-padded, e.g. H 9, M
				// 5, S 0 give "09:05:00", joined to the first 10 characters of currDate, or to
				// today's date when currDate is null.
				if (data != null && data.getExtras() != null) {
					int h = data.getExtras().getInt("H");
					int m = data.getExtras().getInt("M");
					int s = data.getExtras().getInt("S");
					String hString = "";
					String mString = "";
					String sString = "";

					if (h < 10) {
						hString = "0" + h;
					} else {
						hString = h + "";
					}

					if (m < 10) {
						mString = "0" + m;
					} else {
						mString = m + "";
					}

					if (s < 10) {
						sString = "0" + s;
					} else {
						sString = s + "";
					}
					String day = currDate != null ? currDate
							: new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					if (day.length() > 10) {

						et_datetiem
								.setText(day.substring(0, 10) + " "
										+ hString + ":" + mString + ":"
										+ sString);
					} else {

						et_datetiem.setText(day + " " + hString + ":"
								+ mString + ":" + sString);
					}
				}
			} catch (Exception e) {
				Log.e("getTimeExcepiton:", String.valueOf(e.getMessage()));

			}

			break;
		case 1:
			// RESULT_OK confirms a deletion and closes the editor.
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(EditNoteActivity.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;

		case 2:
			// After picking, the label lists up to three names with the count taken from mList,
			// and names are truncated as in initView. With nothing picked and an empty oldList,
			// the placeholder and hint color return; otherwise the label is left as it was.
			if (resultCode == Activity.RESULT_OK) {
				nameString = "";

				nameString = getNames();

				// getNames runs again for the array; nameList was already pruned by the first
				// call, so it yields the same names.
				String[] names = getNames().split(",");

				if (mList.size() > 0) {

					mCountTextView.setVisibility(View.VISIBLE);
					mCountTextView.setText("等" + mList.size() + "人");
					int count;
					if (names.length > 3) {
						count = 3;
					} else {
						count = names.length;
					}

					String seleName = "";
					for (int i = 0; i < count; i++) {
						String name;
						if (names[i].length() > 7) {
							name = names[i].substring(0, 7) + "...";
						} else {
							name = names[i];
						}

						if (seleName.equals("")) {
							seleName = name;
						} else {
							seleName = seleName + "," + name;
						}
					}
					et_people.setText(seleName);
					et_people.setTextColor(getResources().getColor(R.color.black));

				} else if (SelectContactActivity.oldList.size() == 0) {
					mCountTextView.setVisibility(View.GONE);
					et_people.setText("参与人员");
					et_people.setTextColor(getResources().getColor(
							R.color.hint_text_color));
					et_people.setTextColor(getResources().getColor(
							R.color.hint_text_color));
				}

			}
			break;
		default:
			break;
		}
	}
}
