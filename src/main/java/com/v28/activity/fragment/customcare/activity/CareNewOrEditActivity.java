/*
 * Lets the user create or edit one scheduled care SMS task: the contacts, a message body with an
 * optional salutation placeholder and signature, a repeat mode, a month, day and hour, and a
 * choice of solar or lunar calendar. onCreate reads the intent, builds the views and the solar
 * wheels, then loads an existing task in edit mode or fills the defaults otherwise. Selected
 * contacts, the date fields, the summary view and the fallback task are static, so they are shared
 * across instances and are reached by the static setT. Saving validates the input, builds a new
 * DuanXinFaSongRenWu, deletes the edited task's old row and inserts the new one. Each click also
 * logs an event record through ShiJianCaiJiDao.
 */
package com.v28.activity.fragment.customcare.activity;

import activity.BaseActivity;
import activity.SMSLibraryActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Linkman;
import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.v2.activity.CallSet;
import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v2.client.ContactListViewEntity;
import com.v2.common.DoDateTime;
import com.v2.fragment.SmsSendFragment;
import com.v28.activity.fragment.customcare.utils.WheelMain;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.alvazo.phone.win.R;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tools.Cal_LunarChange;
import tools.Cal_SpecialCalendar;
import tools.SolarLunarChange;

/*
 * 针对编辑添加的关怀
 */
public class CareNewOrEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shows how many contacts are chosen, or a preset contact's shortened name and number.
	 */
	private TextView id_sele_tv;
	/**
	 * Passed as the type argument of every delCare call.
	 */
	private String type = "8";
	private RelativeLayout id_signature_layout_btn;
	/**
	 * Value of the "edit" intent extra; when it is non-empty the screen loads an existing task and
	 * LunarCalendar takes its edit-mode path.
	 */
	private String edit = "";

	// 公历
	private FrameLayout mSolarCalendarLayout;
	// 农历
	private FrameLayout mLunarCalendarLayout;
	// 农历/公历切换按钮
	private LinearLayout mCalendarChangeLayout;
	private TextView tv_left;

	private TextView tv_right;

	private CheckBox id_add_title_switch_cb;

	// 短信内容
	private EditText mSmsContentEditText;

	// 关怀信息
	public static TextView id_sele_family_tv;

	private Button id_confirm_btn;
	private Button id_cancel_btn;
	private Button id_del_care_btn;
	// 选择联系人
	private RelativeLayout id_input_layout;
	//描述标记
	private TextView id_describe_tv;

	/**
	 * Message text read from the content box, with the salutation placeholder and signature
	 * removed when the salutation is toggled.
	 */
	private String inputString = "";
	private String dateString = "";
	/**
	 * Static so that the static setT can put the chosen hour into the summary text.
	 */
	private static String timeString = "";
	private String signString = "";
	private static String yearStr = "";
	/**
	 * When non-empty, initViews copies it into the content box; setMessageCount also uses its
	 * length as the counter fallback and then clears it.
	 */
	public static String tagContent = "";

	/**
	 * Row ID used for deletion, taken from the edited task or from the "id_db" extra.
	 */
	private String id_db = "";

	private String contactId = "";
	private String contactName = "";
	private String contactNum = "";

	private TextView mSignNameTextView;
	/**
	 * Briefly holds "1" or "0", then is replaced by the placeholder text itself or by an empty
	 * string.
	 */
	private String nickString = "";// 称呼
	private String titleString = "";
	/**
	 * Repeat wheel index as a string: "0" yearly, "1" this year only, "2" monthly, following the
	 * mapping in editSolarCalendar.
	 */
	private String circulation = "";

	// 称呼
	private TextView msmnick;
	// 短信字数
	private TextView msmtextview;
	// 常用短信
	private TextView msmcollect;
	// 切换称呼
	private RelativeLayout sel_msmnick;
	/**
	 * The 24 hour labels "00:00" to "23:00", which SolarCalendar rebuilds; an hour wheel index
	 * equals the hour.
	 */
	private String[] tm = null;
	/**
	 * "1" when the salutation checkbox is on and "0" when it is off; AddTitleSwitchCbListener
	 * keeps it in step with the checkbox.
	 */
	private String isaddname = "0";

	/**
	 * Date seed for the calendar wheels. When it is non-empty, SolarCalendar uses it in place of
	 * the task's date or today's date, and LunarCalendar replaces it with today's date when it is
	 * shorter than 10 characters.
	 */
	private String data_2 = "";

	/**
	 * "0" after switching to the solar calendar and "1" after switching to the lunar one.
	 */
	private String ls = "0";
	private TextView title_tv;
	/**
	 * Parsed from a string extra, so a missing extra gives false.
	 */
	private boolean isCare = true;

	/**
	 * Lunar date picker. It stays null until LunarCalendar first runs, so code that reads it must
	 * first make sure the lunar layout has been built.
	 */
	private WheelMain wheelMain;

	/**
	 * The "isguide" preferences, shared by all instances; they hold "is_nick" and "sign_string".
	 */
	private static SharedPreferences issendsetSharedPreferences;
	private static SharedPreferences.Editor issendsetEditor;
	/**
	 * "1" when the edited task repeats by the lunar calendar, "0" otherwise.
	 */
	private String xunHuanXingZhi = "";

	/**
	 * Keeps a second signature dialog from opening before the first one returns; onActivityResult
	 * clears it.
	 */
	private boolean hasClick = false;
	/**
	 * Whether the saved text gets the salutation placeholder prefix. initData loads it from
	 * preferences, the salutation row toggles it, and checkTheData overwrites it from the
	 * checkbox.
	 */
	private boolean is_nick = false;

	/**
	 * Flipped on every onTextChanged call of mMsmEditWatcher so that the nested call caused by its
	 * own setText is skipped; afterTextChanged resets it to false.
	 */
	private boolean result = false;
	/**
	 * Set once the lunar tab is tapped; in edit mode it tells LunarCalendar which conversion to
	 * apply to data_2.
	 */
	private boolean isClick = false;

	/**
	 * The repeat, month, day and hour wheels are bound to passw_3, passw_1, passw_2 and passw_4 in
	 * SolarCalendar.
	 */
	private WheelView ww_Y;
	private WheelView ww_M;
	private WheelView ww_D;
	private WheelView ww_T;
	private WheelView ww_right;

	//日历辅助类
	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();

	// 选择联系人Tab
	public static List<ContactListViewEntity> mList = new ArrayList<ContactListViewEntity>();

	/**
	 * Fallback task, used when the "num" extra is missing or is not an integer index.
	 */
	public static DuanXinFaSongRenWu l = new DuanXinFaSongRenWu();

	// 正在编辑的关怀任务
	private DuanXinFaSongRenWu linkMan = null;
	/**
	 * Set to false here and not read by the code of this class.
	 */
	private boolean isgroup = false;
	/**
	 * Copy of the repeat wheel index, updated on every change of that wheel and reset to 0 in
	 * onDestroy.
	 */
	public static int y = 0;

	/**
	 * Cleared by initEditData before the contact list is rebuilt.
	 */
	private String namenew = "";
	private String numnew = "";
	private String constantidnew = "";

	/**
	 * Page name written into every event record.
	 */
	private String pageName = "CareNewOrEditActivity";
	/**
	 * One reusable record: each click sets its event name and then inserts it through dao.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	/**
	 * Stores and deletes care tasks; it is separate from dao, which logs events.
	 */
	private DuanXinFaSongRenWuDao duanXinFaSongRenWuDao = null;
	/**
	 * year_c holds the repeat wheel index (0, 1 or 2) after SolarCalendar or a repeat change, but
	 * the lunar switch sets it to the four-digit year. month_c runs from 1 to 12, day_c from 1 to
	 * 31, and year is the calendar year parsed from dateString.
	 */
	private static int year_c = 0, month_c = 0, day_c = 0, year = 0;

	/**
	 * Either "按公历循环" or "按农历循环", chosen by which calendar layout is visible when the task is
	 * saved.
	 */
	private String xunHuanRiLiXingZhi = "按公历循环";

	/**
	 * Sets up the screen. The order of steps matters: preferences come before initData, which
	 * reads is_nick; views come before the wheels, whose listeners write the summary view; and the
	 * wheels come before editSolarCalendar, which moves them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_new_care_layout);
		// Opened from the application context, so every instance shares the same preference file.
		issendsetSharedPreferences = getApplication().getSharedPreferences(
				"isguide", MODE_PRIVATE);
		issendsetEditor = issendsetSharedPreferences.edit();
		// A missing extra leaves edit null, and the null check below then treats the screen as a
		// new task.
		edit = getIntent().getStringExtra("edit");
		isCare = Boolean
				.parseBoolean(getIntent().getStringExtra("isCare"));
		dao = new ShiJianCaiJiDao(getApplication());
		duanXinFaSongRenWuDao = new DuanXinFaSongRenWuDao(getApplication());
		eventRecord.setPageName(pageName);
		// Must run before SolarCalendar because it binds id_sele_family_tv, which SolarCalendar
		// writes at its end.
		initViews();
		// In edit mode this also loads linkMan and the task's stored date, so initEditData finds
		// linkMan already set.
		SolarCalendar();
		if (edit != null && !edit.equals("")) {
			initEditData();
			editSolarCalendar();
		} else {
			initData();
		}

	}

	/**
	 * Loads the task to edit into the screen: its title, its contacts (rebuilt into mList), the
	 * salutation state, the signature and the message body without its placeholder prefix.
	 */
	public void initEditData() {
		titleString = getIntent().getStringExtra("titleString");
		id_describe_tv.setText("关怀对象");
		if (titleString != null && !titleString.equals("")) {
			title_tv.setText("修改" + titleString);
		} else {
			titleString = "修改关怀";
			title_tv.setText(titleString);
		}
		// The "num" extra indexes CustomCareDetailActivity.linkList. A missing or non-numeric
		// value makes Integer.parseInt throw NumberFormatException, which switches to the static
		// fallback task, the "constantid" extra and the task's own title.
		try {
			linkMan = CustomCareDetailActivity.linkList.get(Integer
					.parseInt(getIntent().getStringExtra("num")));
			contactId = linkMan.getMuBiaoLianXiRen();
			System.out
					.println("num---:" + getIntent().getStringExtra("num"));
		} catch (NumberFormatException e) {
			linkMan = l;
			contactId = getIntent().getStringExtra("constantid");
			titleString = linkMan.getRenWuBiaoTi();
			title_tv.setText(titleString);
		}
		// The checkbox starts on when the stored content contains the placeholder anywhere.
		isaddname = linkMan.getDuanXinNeiRong().contains(
				"@联系人称呼，") ? "1" : "0";
		if (isaddname != null && !isaddname.equals("")
				&& !isaddname.equals("0")) {
			id_add_title_switch_cb.setChecked(true);
		} else {
			id_add_title_switch_cb.setChecked(false);
		}
		String[] numArray = null;
		namenew = "";
		numnew = "";
		constantidnew = "";

		// The stored contact IDs and phone numbers are parallel comma-separated lists. For each
		// index i, every contact in MyContactActivity.allList whose ID and number both match entry
		// i, spaces ignored, is added to mList. If the number list is shorter than the ID list,
		// the index overruns and the catch ends the loading early.
		try {
			numArray = linkMan.getMuBiaoShouJiHaoMa().split(",");
			String[] idArray = linkMan.getMuBiaoLianXiRen().split(",");
			// Cleared first so that contacts picked in an earlier session do not stay in the
			// shared list.
			mList.clear();
			for (int i = 0; i < idArray.length; i++) {
				String s = numArray[i];
				String s1 = idArray[i];
				for (ContactListViewEntity c : MyContactActivity.allList) {
					if (c.getContactId().replace(" ", "").equals(idArray[i].replace(" ", ""))
							&& c.getNumber().replace(" ", "").equals(
									numArray[i].replace(" ", ""))) {
						mList.add(c);
					}
				}
			}
			signString = linkMan.getDuanXinQianMing();
			nickString = linkMan.getDuanXinNeiRong().contains(
					"@联系人称呼，") ? "1" : "0";

			// Turns the "1"/"0" marker into the literal placeholder text or an empty string, and
			// sets the salutation label to match.
			if (nickString.equals("1")) {
				msmnick.setText("已添加");
				nickString = "@联系人称呼，";
			} else {
				nickString = "";
				msmnick.setText("不添加");
			}
			if (signString != null && !signString.equals("")) {
				mSignNameTextView.setText(signString);
			} else {
				mSignNameTextView.setText("不使用签名");
			}
			// The placeholder is stripped only when it starts the content and more text follows.
			// For example, "@联系人称呼，生日快乐" shows as "生日快乐", while content that is just the
			// placeholder is shown unchanged.
			if (linkMan.getDuanXinNeiRong().length() > "@联系人称呼，"
					.length()
					&& linkMan.getDuanXinNeiRong().substring(
							0,
							"@联系人称呼，"
									.length()).equals(
							"@联系人称呼，")) {
				mSmsContentEditText.setText(linkMan.getDuanXinNeiRong()
						.replaceFirst("@联系人称呼，", ""));
			} else {
				mSmsContentEditText.setText(linkMan.getDuanXinNeiRong());
			}
			// Puts the cursor at the end of the loaded text.
			mSmsContentEditText.setSelection(mSmsContentEditText.getText().toString().length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Counts the stored phone numbers, not the contacts matched into mList.
		id_sele_tv.setText("已选择:" + numArray.length + "人");
	}

	/**
	 * Moves the wheels and the calendar tabs to the edited task's repeat mode, date and hour, and
	 * for a yearly task rewrites the summary text from the stored date.
	 */
	public void editSolarCalendar() {
		// Maps the stored repeat text to the wheel index: 每年 to 0, 每月 to 2, 今年 to 1. Any other
		// text leaves circulation as it was, and an empty or non-numeric value selects item 0.
		if (linkMan.getXunHuanZhouQi().equals("每年")) {
			circulation = "0";
		}
		if (linkMan.getXunHuanZhouQi().equals("每月")) {
			circulation = "2";
		}
		if (linkMan.getXunHuanZhouQi().equals("今年")) {
			circulation = "1";
		}
		try {
			ww_Y.setCurrentItem(Integer.parseInt(circulation));
		} catch (NumberFormatException e) {
			ww_Y.setCurrentItem(0);
			e.printStackTrace();
		}
		dateString =linkMan.getZhiDingFaSongRiQi();
		if (linkMan.getXunHuanRiLiXingZhi().equals(
				"按农历循环")) {
			xunHuanXingZhi = "1";
		} else {
			xunHuanXingZhi = "0";
		}
		// Solar dates are stored as "y-m-d". The wheels are zero-based, so a stored month of 3
		// selects month item 2 and a stored day of 8 selects day item 7.
		if (xunHuanXingZhi.equals("0")) {
			day_c = Integer.parseInt(linkMan.getZhiDingFaSongRiQi().split("-")[2]);
			ww_D.setCurrentItem(day_c - 1);
			month_c = Integer.parseInt(linkMan.getZhiDingFaSongRiQi().split("-")[1]);
			ww_M.setCurrentItem(month_c - 1);
			ls = "0";
			tv_left.setBackgroundDrawable(null);
			mCalendarChangeLayout
					.setBackgroundResource(R.drawable.calendar_change_btn_layout_left);
			// Rebuilds the solar wheels. Because data_2 is still empty, it reloads the task's
			// stored date, which resets the month and day that were just set here.
			SolarCalendar();
			tv_left.setTextColor(getResources().getColor(R.color.white));
			tv_right.setTextColor(getResources().getColor(R.color.black));

			mSolarCalendarLayout.setVisibility(View.VISIBLE);
			mLunarCalendarLayout.setVisibility(View.GONE);
		} else {// 农历

			// For a lunar task, data_2 is built from year and the month and day that SolarCalendar
			// parsed from the stored date, zero-padded: month 3 and day 8 give "-03-08". Because
			// isClick is still false, LunarCalendar treats this string as a lunar date.
			ls = "1";
			tv_right.setBackgroundDrawable(null);
			year_c = year;

			String m = month_c < 10 ? "0" + String.valueOf(month_c) : String
					.valueOf(month_c);
			String d = day_c < 10 ? "0" + String.valueOf(day_c) : String
					.valueOf(day_c);
			data_2 = String.valueOf(year_c) + "-" + String.valueOf(m) + "-"
					+ String.valueOf(d);
			LunarCalendar();
			mCalendarChangeLayout
					.setBackgroundResource(R.drawable.calendar_change_btn_layout_right);
			tv_left.setTextColor(getResources().getColor(R.color.black));
			tv_right.setTextColor(getResources().getColor(R.color.white));
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.VISIBLE);
		}

		// Selects the hour item whose label equals the stored time; for example "08:00" selects
		// item 8.
		timeString = linkMan.getZhiDingFaSongShiJian();
		for (int i = 0; i < tm.length; i++) {
			if (tm[i].equals(timeString))
				ww_T.setCurrentItem(i);
		}
		// GongLiRiQi is always a solar date: the picker's solar date in lunar mode, or the stored
		// date in solar mode.
		String GongLiRiQi = "";
		if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
			xunHuanRiLiXingZhi = "按农历循环";
			dateString = SolarLunarChange.solarTolunar(wheelMain.getSolar());
			GongLiRiQi = wheelMain.getSolar();
		} else {
			xunHuanRiLiXingZhi = "按公历循环";
			GongLiRiQi = dateString;
		}
		// Only yearly tasks get their summary rewritten here; the other modes keep the text set by
		// the wheels.
		if (Integer.parseInt(circulation) == 0) {
			id_sele_family_tv.setText("每年" + " "
					+ GongLiRiQi.split("-")[1] + "月"
					+ GongLiRiQi.split("-")[2] + "日" + " "
					+ timeString);
		}
	}

	/**
	 * Binds the views and click listeners, decides whether the contact row can be tapped, and
	 * attaches the live character counter to the content box.
	 */
	public void initViews() {
		id_sele_tv = (TextView) findViewById(R.id.id_sele_tv);
		id_sele_family_tv = (TextView) findViewById(R.id.id_sele_family_tv);
		id_describe_tv=(TextView) findViewById(R.id.id_describe_tv);

		title_tv = (TextView) findViewById(R.id.title_tv);

		msmtextview = (TextView) findViewById(R.id.msmtextview);
		msmnick = (TextView) findViewById(R.id.msmnick);
		mSignNameTextView = (TextView) findViewById(R.id.id_sign_name_tv);
		msmcollect = (TextView) findViewById(R.id.msmcollect);
		msmcollect.setOnClickListener(this);

		mSolarCalendarLayout = (FrameLayout) findViewById(R.id.gregorian_calendar_layout);
		mLunarCalendarLayout = (FrameLayout) findViewById(R.id.lunar_calendar_layout);

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);

		mCalendarChangeLayout = (LinearLayout) findViewById(R.id.calendar_change_layout);

		id_add_title_switch_cb = (CheckBox) findViewById(R.id.id_add_title_switch_cb);
		id_add_title_switch_cb
				.setOnCheckedChangeListener(new AddTitleSwitchCbListener());

		mSmsContentEditText = (EditText) findViewById(R.id.id_sms_content_et);
		mSmsContentEditText.setOnClickListener(this);
		// Pre-fills the content with the shared tagContent when it has been set.
		if (!tagContent.equals("")) {
			mSmsContentEditText.setText(tagContent);
		}

		sel_msmnick = (RelativeLayout) findViewById(R.id.sel_msmnick);
		sel_msmnick.setOnClickListener(this);
		id_signature_layout_btn = (RelativeLayout) findViewById(R.id.id_signature_layout_btn);
		id_signature_layout_btn.setOnClickListener(this);
		id_input_layout = (RelativeLayout) findViewById(R.id.id_input_layout);
		// The contact row can be tapped in edit mode, or when no contact was preset through the
		// "id" extra; a preset contact locks the row.
		contactId = getIntent().getStringExtra("id");
		if (edit != null && !edit.equals("")) {
			id_input_layout.setOnClickListener(this);
		} else {
			if (contactId != null && !contactId.equals("")) {
				id_input_layout.setOnClickListener(null);
			} else {
				id_input_layout.setOnClickListener(this);
			}
		}
		id_confirm_btn = (Button) findViewById(R.id.id_confirm_btn);
		id_confirm_btn.setOnClickListener(this);
		id_cancel_btn = (Button) findViewById(R.id.id_cancel_btn);
		id_cancel_btn.setOnClickListener(this);
		id_del_care_btn = (Button) findViewById(R.id.id_del_care_btn);
		id_del_care_btn.setOnClickListener(this);

		// Live counter shown under the content box.
		mSmsContentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (mSmsContentEditText.getText().toString().length() == 0) {
					msmtextview.setText("0字/" + "0条");
				} else {
					// The part count is length/70+1, so 69 characters show 1 part and 70
					// characters already show 2.
					msmtextview.setText(mSmsContentEditText.getText().toString()
							.length()
							+ "字("
							+ (mSmsContentEditText.getText().toString().length() / 70 + 1)
							+ "条)");
				}
			}
		});
	}

	/**
	 * Fills a new task's title, its salutation state from preferences and, when a contact was
	 * preset through the intent, that contact's name and number.
	 */
	public void initData() {
		titleString = getIntent().getStringExtra("titleString");

		if (titleString != null && !titleString.equals("")) {
			title_tv.setText("新建" + titleString);
		} else {
			titleString = "新建关怀";
			title_tv.setText(titleString);
		}

		id_db = getIntent().getStringExtra("id_db");
		// isaddname still holds its initial "0" here, so the checkbox starts off unless it was
		// changed before this call.
		if (isaddname != null && !isaddname.equals("")
				&& !isaddname.equals("0")) {
			id_add_title_switch_cb.setChecked(true);
		} else {
			id_add_title_switch_cb.setChecked(false);
		}
		is_nick = issendsetSharedPreferences.getBoolean("is_nick", false);
		contactId = getIntent().getStringExtra("id");
		contactNum = getIntent().getStringExtra("contactNum");
		// Finds the first contact in MyContactActivity.allList whose ID and number exactly match
		// the preset ones. With no match, contactName stays empty.
		if (contactId != null && !contactId.equals("")) {
			for (ContactListViewEntity c : MyContactActivity.allList) {
				if (c.getContactId().equals(contactId)
						&& c.getNumber().equals(contactNum)) {
					contactName = c.getName();
					break;
				}
			}
			// onCreate calls this only when edit is empty, so the name and number branch is the
			// one taken on that path.
			if (edit != null && !edit.equals("")) {
				id_sele_tv.setText("已选择" + mList.size() + "人");
			} else {
				String nameString;
				// Name and number are each cut to 8 characters plus "..."; for example a
				// 10-character name shows its first 8 characters and then "...".
				if (contactName.length() > 8) {
					nameString = contactName.substring(0, 8) + "...";
				} else {
					nameString = contactName;
				}
				String numString;
				if (contactNum.length() > 8) {
					numString = contactNum.substring(0, 8) + "...";
				} else {
					numString = contactNum;
				}
				id_sele_tv.setText(nameString + " " + numString);
			}
		} else {
			id_sele_tv.setText("已选择" + mList.size() + "人");
		}
	}

	// 删除关怀任务的确认对话框
	private void delCare(final String id, final String type,
			String titleString, String contentString) {
		// Builds the confirm dialog from the notice layout, with the delete-confirm buttons shown.
		View view = LayoutInflater.from(getApplication()).inflate(
				R.layout.important_notice_layout, null);
		((LinearLayout) view.findViewById(R.id.confirm_del))
				.setVisibility(View.VISIBLE);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText(titleString);
		TextView contact = (TextView) view.findViewById(R.id.contact_text);
		contact.setText(contentString);
		Button ok = (Button) view.findViewById(R.id.confirm_btn);
		Button del = (Button) view.findViewById(R.id.cancel_btn);
		final Dialog ad = new Dialog(this, R.style.add_dialog);
		ad.setContentView(view);
		ad.show();
		// Confirm deletes the stored row when there is one and returns back "1"; with an empty ID
		// nothing is stored, so it returns back "0". Both paths close the screen.
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				eventRecord.setEventName("click ok");
				dao.insert(eventRecord);
				if(!id.equals("")){
					// A local DAO that hides the dao field; the field itself keeps logging events.
					DuanXinFaSongRenWuDao dao=new DuanXinFaSongRenWuDao(getApplication());
					dao.genJuZiDuanIDShanChu(Integer.parseInt(id));
					setResult(Activity.RESULT_OK, new Intent().putExtra("back", "1"));
				}else{
					setResult(Activity.RESULT_OK, new Intent().putExtra("back", "0"));
				}
				
				ad.dismiss();
				finish();
				
			}
		});
		// Cancel only closes the dialog and keeps the screen open.
		del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				eventRecord.setEventName("click cancel");
				dao.insert(eventRecord);
				ad.dismiss();
			}
		});
	}

	/**
	 * Routes every click: each case logs an event record first and then performs its action.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.id_cancel_btn:// 返回
			eventRecord.setEventName("click back");
			dao.insert(eventRecord);
			finish();
			break;
		// The row ID comes from the edited task, or from the "id_db" extra when no task is loaded.
		// The warning text depends on whether the title contains "新建", which initData puts in the
		// titles of new tasks.
		case R.id.id_del_care_btn: { // 删除
			eventRecord.setEventName("click del care");
			dao.insert(eventRecord);
			// If the loaded task has an empty ID, no dialog is shown at all.
			if (linkMan != null) {
				id_db = linkMan.getID();
				if (id_db != null && !id_db.equals("")) {
					if (titleString.contains("新建")) {
						delCare(id_db, type, "删除" + titleString + "吗?",
								"您有内容在编辑，是否删除？");
					} else {
						delCare(id_db, type, "删除" + titleString + "吗?",
								"删除后将不会自动发送关怀给您的客户，是否删除？");
					}
				}
			} else {
				id_db = getIntent().getStringExtra("id_db");
				if (id_db != null && !id_db.equals("")) {
					if (titleString.contains("新建")) {
						delCare(id_db, type, "删除" + titleString + "吗?",
								"您有内容在编辑，是否删除？");
					} else {
						delCare(id_db, type, "删除" + titleString + "吗?",
								"删除后将不会自动发送关怀给您的客户，是否删除？");
					}
				} else {
					// No stored row exists, so the dialog only discards the unsaved edit.
					delCare("", type, "删除" + titleString + "吗?",
							"您有内容在编辑，是否删除？");

				}
			}
		}
			break;
		// The message library returns its pick under request code 5, which onActivityResult copies
		// into the content box.
		case R.id.msmcollect:// 常用短信
			eventRecord.setEventName("click msmcollect");
			dao.insert(eventRecord);
			Intent smsIntent = new Intent(getApplication(),
					SMSLibraryActivity.class);
			smsIntent.putExtra("open_app", "smsBao");
			startActivityForResult(smsIntent, 5);
			break;
		// Toggles the salutation. It focuses the content box, keeps the text without the
		// placeholder and the current signature, flips is_nick with its label, and then warns
		// about contacts that have no salutation set.
		case R.id.sel_msmnick:// 切换称呼
			eventRecord.setEventName("click msmnick");
			dao.insert(eventRecord);
			mSmsContentEditText.setFocusable(true); //设置输入框可聚集
			mSmsContentEditText.setFocusableInTouchMode(true); //设置触摸聚焦
			mSmsContentEditText.requestFocus(); //请求焦点
			inputString = "";
			inputString = mSmsContentEditText.getText().toString();
			if (inputString.contains("@联系人称呼，")) {
				inputString = inputString.replaceFirst(
						"@联系人称呼，", "");
			}
			if (inputString.contains(signString)) {
				inputString = inputString.replace(signString, "");
			}
			is_nick = !is_nick;
			if (is_nick) {
				msmnick.setText("已添加");
			} else {
				msmnick.setText("不添加");
			}
			noticnick();
			break;
		case R.id.id_signature_layout_btn:
			// 选择签名
			eventRecord.setEventName("click signature");
			dao.insert(eventRecord);
			// hasClick blocks a second dialog until onActivityResult clears it. Request code 1 is
			// also used by the contact picker, and onActivityResult treats result code 2 as the
			// contact reply.
			if (!hasClick) {
				hasClick = true;
				Intent dialogAct = new Intent(getApplication(),
						CommonDialogActivity.class);
				dialogAct.putExtra("type", "select_sign");
				dialogAct.putExtra("title", "选择签名");
				dialogAct.putExtra("content", "");
				dialogAct.putExtra("et_content", "");
				dialogAct.putExtra("show_bottom_layout", true);
				startActivityForResult(dialogAct, 1);
			}
			break;

		case R.id.id_confirm_btn:
			// 保存
			eventRecord.setEventName("click confirm save");
			dao.insert(eventRecord);
			checkTheData();
			break;

		// Opens the contact picker in care mode, passing the current number, title and edit flag.
		case R.id.id_input_layout:
			// 我的通讯录
			eventRecord.setEventName("click select contacts");
			dao.insert(eventRecord);
			Intent intent = new Intent(getApplication(), MyContactActivity.class);
			intent.putExtra("isCare", "true");
			intent.putExtra("tagString", "tg");
			intent.putExtra("contactNum", contactNum);
			intent.putExtra("titleString", titleString);
			intent.putExtra("edit", edit);
			startActivityForResult(intent, 1);
			break;

		// Switches to the solar calendar. When the lunar picker exists, its solar date becomes
		// data_2, so SolarCalendar reseeds the wheels with the same day.
		case R.id.tv_left:

			eventRecord.setEventName("click left calendar");
			dao.insert(eventRecord);

			ls = "0";
			tv_left.setBackgroundDrawable(null);
			mCalendarChangeLayout
					.setBackgroundResource(R.drawable.calendar_change_btn_layout_left);
			if (wheelMain != null) {
				data_2 = wheelMain.getSolar();
			}
			SolarCalendar();
			tv_left.setTextColor(getResources().getColor(R.color.white));
			tv_right.setTextColor(getResources().getColor(R.color.black));
			mSolarCalendarLayout.setVisibility(View.VISIBLE);
			mLunarCalendarLayout.setVisibility(View.GONE);

			break;
		// Switches to the lunar calendar, using the current month and day with year as a solar
		// seed.
		case R.id.tv_right:

			eventRecord.setEventName("click right calendar");
			dao.insert(eventRecord);

			isClick = true;
			ls = "1";
			tv_right.setBackgroundDrawable(null);
			// Replaces the repeat index in year_c with the calendar year; the switch from this
			// point works with that year.
			year_c = year;
			String m = month_c < 10 ? "0" + String.valueOf(month_c) : String
					.valueOf(month_c);
			String d = day_c < 10 ? "0" + String.valueOf(day_c) : String
					.valueOf(day_c);
			data_2 = String.valueOf(year_c) + "-" + String.valueOf(m) + "-"
					+ String.valueOf(d);
			LunarCalendar();
			mCalendarChangeLayout
					.setBackgroundResource(R.drawable.calendar_change_btn_layout_right);
			tv_left.setTextColor(getResources().getColor(R.color.black));
			tv_right.setTextColor(getResources().getColor(R.color.white));
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the lunar picker in mLunarCalendarLayout from data_2 and binds it to the summary
	 * view.
	 */
	private void LunarCalendar() {
		// A seed shorter than 10 characters is not a full "yyyy-MM-dd" date, so today's date is
		// used instead.
		if (data_2.length() < 10) {
			data_2 = Task.getTodayDate().substring(0, 10);
		}
		// In edit mode before the lunar tab is tapped, data_2 is passed as given in the position
		// where the other paths pass Cal_LunarChange.main(data_2), and its lunarTosolar conversion
		// is passed where they pass data_2.
		if (edit != null && !edit.equals("")) {
			if (isClick) {
				wheelMain = new WheelMain(mLunarCalendarLayout,
						Cal_LunarChange.main(data_2), true, data_2, "WheelDialog");// 携带选中的时间显示出来
			} else {
				wheelMain = new WheelMain(mLunarCalendarLayout, data_2, true,
						SolarLunarChange.lunarTosolar(data_2), "WheelDialog");// 携带选中的时间显示出来
			}
		} else {
			wheelMain = new WheelMain(mLunarCalendarLayout,
					Cal_LunarChange.main(data_2), true, data_2, "WheelDialog");// 携带选中的时间显示出来
		}
		wheelMain.initDateTimePicker();
		wheelMain.getLunar();
		wheelMain.setTextview(id_sele_family_tv);
	}

	/**
	 * When the salutation is on and contacts are chosen, counts the chosen contacts that have a
	 * salutation record (type "3") and warns if some do not.
	 */
	private void noticnick() {
		int nick = 0;
		if (is_nick && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				String id = mList.get(i).getContactId() + "";
				List<Linkman> linkman = DB_Constant.getInstance(getApplication())
						.getAlldata4nick(id, "3");
				if (linkman.size() > 0) {
					nick++;
				}
			}
			// For example, with 5 contacts chosen and 3 of them having a record, the text reports
			// 2 people without a salutation.
			if (nick < mList.size()) {
				View view = LayoutInflater.from(getApplication()).inflate(
						R.layout.important_notice_layout, null);
				((LinearLayout) view.findViewById(R.id.confirm_del))
						.setVisibility(View.VISIBLE);
				TextView title = (TextView) view.findViewById(R.id.title_text);
				title.setText("温馨提示");
				TextView contact = (TextView) view
						.findViewById(R.id.contact_text);
				contact.setText("已选择联系人中，有"
						+ (mList.size() - nick)
						+ "人未设置称呼，未设置称呼的，发出的短信默认不添加称呼");
				Button ok = (Button) view.findViewById(R.id.confirm_btn);
				Button del = (Button) view.findViewById(R.id.cancel_btn);
				final Dialog ad = new Dialog(this, R.style.add_dialog);
				ad.setContentView(view);

				ok.setText("去完善称呼设置");
				ok.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
				ok.setTextColor(getResources().getColor(R.color.gray));
				del.setBackgroundResource(R.drawable.v2_btn_cancel_bg);
				del.setTextColor(getResources().getColor(R.color.gray));
				del.setText("好的");
				// This button opens CallSet so the user can set the missing salutations.
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						eventRecord.setEventName("click ok");
						dao.insert(eventRecord);
						ad.dismiss();
						Intent intent = new Intent(getApplication(),
								CallSet.class);
						startActivity(intent);
					}
				});
				del.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						eventRecord.setEventName("click cancel");
						dao.insert(eventRecord);
						ad.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Validates the input, builds the task and stores it. On success it shows a toast, returns
	 * back "1" and finishes; any exception shows a failure toast and keeps the screen open.
	 */
	public void checkTheData() {
		try {
			// A contact is required, either from the shared list or from a preset contact ID.
			if ((mList == null || mList.size() == 0)
					&& (contactId == null || contactId.equals(""))) {
				Toast.makeText(getApplication(), "请选择联系人!", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			inputString = mSmsContentEditText.getText().toString();

			// The checkbox decides whether the placeholder is added, whatever the salutation
			// toggle set before.
			if (id_add_title_switch_cb.isChecked()) {
				is_nick = true;
				isaddname = "1";
			} else {
				is_nick = false;
				isaddname = "0";
			}
			if (inputString == null || inputString.equals("")) {
				Toast.makeText(getApplication(), "请输入关怀内容!", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The year is always the current year. The month and day come from the wheels,
			// zero-padded: month item 2 and day item 4 give "-03-05".
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			dateString = sdf.format(date);

			year = Integer.parseInt(dateString.split("-")[0]);

			circulation = String.valueOf(ww_Y.getCurrentItem());

			dateString = String.valueOf(year)
					+ "-"
					+ (ww_M.getCurrentItem() + 1 >= 10 ? String.valueOf(ww_M
							.getCurrentItem() + 1) : "0"
							+ String.valueOf(ww_M.getCurrentItem() + 1)) + "-"
					+ (ww_D.getCurrentItem() + 1 >= 10 ? String.valueOf(ww_D
							.getCurrentItem() + 1) : "0"
							+ String.valueOf(ww_D.getCurrentItem() + 1));
			timeString = ww_T.getCurrentItemValue();

			// In mode 1 (this year only), a time that DoDateTime.getTime reports as not in the
			// future (zero or less) is rejected as expired.
			long l = DoDateTime.getTime("0", dateString + " " + timeString);
			int cc = ww_Y.getCurrentItem();
			if(cc==1 && l <= 0) {
				Toast.makeText(getApplication(), "时间已过期，请重新选择!", Toast.LENGTH_SHORT).show();
				return;
			}
			String nick = "";
			if (is_nick) {
				nick = "@联系人称呼，";
			}
			String GongLiRiQi = "";
			// In lunar mode the stored date becomes the lunar form of the picker's solar date, and
			// GongLiRiQi keeps the solar date; in solar mode both are the same wheel date.
			if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
				xunHuanRiLiXingZhi = "按农历循环";
				dateString = SolarLunarChange.solarTolunar(wheelMain.getSolar());
				GongLiRiQi = wheelMain.getSolar();
			} else {
				xunHuanRiLiXingZhi = "按公历循环";
				GongLiRiQi = dateString;
			}
			// The label of the repeat wheel (每年, 今年 or 每月) is stored as the repeat period.
			String xunHuanZhouQi = ww_Y.getCurrentItemValue().trim();

			String constantid = "";
			String name = "";
			String num = "";
			// Joins the chosen contacts' IDs and numbers into comma-separated lists in mList
			// order, the same format that initEditData splits.
			for (int i = 0; i < mList.size(); i++) {
				if (constantid.equals("")) {
					constantid = mList.get(i).getContactId();
				} else {
					constantid = constantid + "," + mList.get(i).getContactId();
				}
				if (name.equals("")) {
					name = mList.get(i).getName();
				} else {
					name = name + "," + mList.get(i).getName();
				}
				if (num.equals("")) {
					num = mList.get(i).getNumber();
				} else {
					num = num + "," + mList.get(i).getNumber();
				}
			}

			timeString = ww_T.getCurrentItemValue();
			// The label placeholder is not a real signature, so it is stored as an empty string.
			if (signString.equals("不使用签名")) {
				signString = "";
			}
			// With no list selection, the preset contact from the intent is used.
			if (constantid == null || constantid.equals("")) {
				constantid = getIntent().getStringExtra("id");
				num = getIntent().getStringExtra("contactNum");
			}

			// The month and day fields come from splitting dateString at "-", so in lunar mode
			// they are whatever solarTolunar puts at those positions.
			DuanXinFaSongRenWu duanXinFaSongRenWu = new DuanXinFaSongRenWu(
					"手机发送", "手机", "关怀", "", titleString, constantid, num, nick
							+ inputString, dateString, timeString, true,
					xunHuanRiLiXingZhi, xunHuanZhouQi, dateString.split("-")[1],
					dateString.split("-")[2], ww_M.getCurrentItemValue(), "",
					"", "", false, "", GongLiRiQi, false, signString, "1", "");

			// An edit deletes the old row and then inserts a new one, so the saved task gets a new
			// row instead of being updated in place.
			if (linkMan != null) {
				duanXinFaSongRenWuDao.genJuZiDuanIDShanChu(Integer.parseInt(linkMan
						.getID()));
			}
			duanXinFaSongRenWuDao.chaRuShuJu(duanXinFaSongRenWu);

		} catch (Exception yiChang) {
			yiChang.printStackTrace();
			Toast.makeText(getApplication(), "保存失败!", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(getApplication(), "保存成功!", Toast.LENGTH_SHORT).show();
		setResult(Activity.RESULT_OK, new Intent().putExtra("back", "1"));
		finish();
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * Binds a wheel to string items with an overshoot animation.
	 */
	private void initWheel(int id, String[] strContents) {
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		// The repeat wheel does not wrap around, so scrolling past 每月 does not return to 每年; the
		// other wheels wrap.
		if (id == R.id.passw_3) {
			wheel.setCyclic(false);
		} else {
			wheel.setCyclic(true);
		}

		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Rebuilds the day wheel for the given year and month and then selects day_c. For example,
	 * February in a leap year gives "1日" to "29日".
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

		// The new adapter resets the day wheel, so day_c is selected again (zero-based).
		ww_D.setCurrentItem(day_c - 1);
	}

	/**
	 * Sets up the repeat, month and hour wheels, takes the seed date, moves the wheels to it and
	 * to the current hour, and writes the summary text. Listeners are attached only on the first
	 * call.
	 */
	private void SolarCalendar() {

		// ww_Y is null only before the first call, which keeps later calls from stacking duplicate
		// listeners.
		boolean first = ww_Y == null;
		ww_Y = (WheelView) findViewById(R.id.passw_3);
		ww_M = (WheelView) findViewById(R.id.passw_1);
		ww_D = (WheelView) findViewById(R.id.passw_2);
		ww_T = (WheelView) findViewById(R.id.passw_4);

		tm = new String[] { "00:00", "01:00", "02:00", "03:00", "04:00",
				"05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
				"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
				"19:00", "20:00", "21:00", "22:00", "23:00" };

		initWheel(R.id.passw_3, new String[] { "每年", "今年", "每月" });
		initWheel(R.id.passw_1, new String[] { 1 + "月", 2 + "月", 3 + "月", 4 + "月",
				5 + "月", 6 + "月", 7 + "月", 8 + "月", 9 + "月", 10 + "月",
				11 + "月", 12 + "月" });
		initWheel(R.id.passw_4, tm);

		// Seed order: data_2 first, then the edited task's stored date, then today as "yyyy-M-d".
		if (data_2 != null && !data_2.equals("")) {
			dateString = data_2;
		}else if (edit != null && !edit.equals("")) {
			// A non-empty "num" extra indexes CustomCareDetailActivity.linkList; otherwise the
			// static fallback task is used.
			if (getIntent().getStringExtra("num") != null
					&& !getIntent().getStringExtra("num").equals("")) {
				linkMan = CustomCareDetailActivity.linkList.get(Integer
						.parseInt(getIntent().getStringExtra("num")));
				dateString = linkMan.getZhiDingFaSongRiQi();
			} else {
				linkMan = l;
				dateString = linkMan.getZhiDingFaSongRiQi();
			}
		}else {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			dateString = sdf.format(date);
		}

		// Keeps the repeat wheel's current index across the adapter rebuild above.
		year_c = ww_Y.getCurrentItem();
		year = Integer.parseInt(dateString.split("-")[0]);
		month_c = Integer.parseInt(dateString.split("-")[1]);
		day_c = Integer.parseInt(dateString.split("-")[2]);

		ww_Y.setCurrentItem(year_c);
		ww_M.setCurrentItem(month_c - 1);
		// Preselects the current hour; for example 14 o'clock matches "14:00" at item 14. Item 0
		// is used when nothing matches.
		Date dat = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat11 = new SimpleDateFormat("HH");
		int ct = 0;
		for (int i = 0; i < tm.length; i++) {
			if (tm[i].equals(dateFormat11.format(dat) + ":00")) {
				ct = i;
				break;
			}
		}
		ww_T.setCurrentItem(ct);

		timeString = ww_T.getCurrentItemValue();
		// Item 0 is labelled 每年 and any other index 今年; 每月 is applied later when year_c is 2.
		if (ww_Y.getCurrentItem() == 0) {
			yearStr = "每年";
		}else {
			yearStr = "今年";
		}
		changedM(year, month_c);
		changedM(year, month_c);

		if (first) {
		// Repeat change: stores the index, rebuilds the day wheel and writes the summary. Monthly
		// shows "每月8日 08:00" and the other modes show "每年3月8日 08:00". In lunar mode it rebuilds
		// the lunar picker from its own solar date.
		ww_Y.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				year_c = newValue;
				y = year_c;
				changedM(year, month_c);
				dateString = String
						.valueOf((year_c < 10 ? "0" + year_c : year_c) + "-"
								+ (month_c < 10 ? "0" + month_c : month_c)
								+ "-" + (day_c < 10 ? "0" + day_c : day_c));
				if (year_c == 0) {
					yearStr = "每年";
				}else {
					yearStr = "今年";
				}
				if (year_c == 2) {
					yearStr = "每月";
					id_sele_family_tv.setText(yearStr + day_c + "日" + " "
							+ timeString);
				}else {
					id_sele_family_tv.setText(yearStr + month_c + "月" + day_c
							+ "日" + " " + timeString);
				}
				if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {// 农历
					data_2 = wheelMain.getSolar();
					LunarCalendar();
				}else {
					initWheel(R.id.passw_1, new String[] { 1 + "月", 2 + "月",
							3 + "月", 4 + "月", 5 + "月", 6 + "月", 7 + "月",
							8 + "月", 9 + "月", 10 + "月", 11 + "月", 12 + "月" });
				}
			}
		});
		// Month change: month_c is the item plus 1, and the day wheel is rebuilt for that month's
		// length.
		ww_M.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				month_c = newValue + 1;
				changedM(year, month_c);
				dateString = String
						.valueOf((year_c < 10 ? "0" + year_c : year_c) + "-"
								+ (month_c < 10 ? "0" + month_c : month_c)
								+ "-" + (day_c < 10 ? "0" + day_c : day_c));

				if (year_c == 2) {
					yearStr = "每月";
					id_sele_family_tv.setText(yearStr + day_c + "日" + " "
							+ timeString);
				}else {
					id_sele_family_tv.setText(yearStr + month_c + "月" + day_c
							+ "日" + " " + timeString);
				}
			}
		});
		// Day change: day_c is the item plus 1, and the summary is updated.
		ww_D.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				day_c = newValue + 1;

				dateString = String
						.valueOf((year_c < 10 ? "0" + year_c : year_c) + "-"
								+ (month_c < 10 ? "0" + month_c : month_c)
								+ "-" + (day_c < 10 ? "0" + day_c : day_c));
				if (year_c == 2) {
					yearStr = "每月";
					id_sele_family_tv.setText(yearStr + day_c + "日" + " "
							+ timeString);
				} else {
					id_sele_family_tv.setText(yearStr + month_c + "月" + day_c
							+ "日" + " " + timeString);
				}
			}
		});

		// Hour change: the hour label comes straight from tm, whose index equals the hour.
		ww_T.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				timeString = tm[newValue];

				dateString = String
						.valueOf((year_c < 10 ? "0" + year_c : year_c) + "-"
								+ (month_c < 10 ? "0" + month_c : month_c)
								+ "-" + (day_c < 10 ? "0" + day_c : day_c));
				if (year_c == 2) {
					yearStr = "每月";
					id_sele_family_tv.setText(yearStr + day_c + "日" + " "
							+ timeString);
				} else {
					id_sele_family_tv.setText(yearStr + month_c + "月" + day_c
							+ "日" + " " + timeString);
				}
			}
		});
		}
		// Writes the starting summary, which has no month part in monthly mode.
		if (year_c == 2) {
			yearStr = "每月";
			id_sele_family_tv.setText(yearStr + day_c + "日" + " " + timeString);
		}else {
			id_sele_family_tv.setText(yearStr + month_c + "月" + day_c + "日"
					+ " " + timeString);
		}
	}

	/**
	 * Takes a "y-m-d" string, sets the shared month and day, and rewrites the summary. When year_c
	 * is not 0, 1 or 2 (for example the year set by the lunar switch), yearStr keeps its previous
	 * label.
	 */
	public static void setT(String s) {
		day_c = Integer.parseInt(s.split("-")[2]);
		month_c = Integer.parseInt(s.split("-")[1]);

		if (year_c == 0) {
			yearStr = "每年";
		}
		if (year_c == 1) {
			yearStr = "今年";
		}
		if (year_c == 2) {
			yearStr = "每月";
			id_sele_family_tv.setText(yearStr + day_c + "日" + " " + timeString);
		} else {
			id_sele_family_tv.setText(yearStr + month_c + "月" + day_c + "日"
					+ " " + timeString);
		}
	}

	/**
	 * Handles the shared request code 1 (the contact picker, whose reply is result code 2, or the
	 * signature dialog) and request code 5 (the message library).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A reply from the contact picker only refreshes the count from the shared list.
			if (resultCode == 2) {
				id_sele_tv.setText("已选择:" + mList.size() + "人");
			} else {
				// Any other reply on code 1 comes from the signature dialog, so it reopens the
				// guard; on OK the chosen signature is used with its spaces removed, and an empty
				// choice shows "不使用签名".
				hasClick = false;
				if (resultCode == Activity.RESULT_OK) {
					signString = data.getExtras().getString("select")
							.replace(" ", "");
					issendsetSharedPreferences.getString("sign_string", "");
					result = true;
					if (signString == null || signString.equals("")) {
						signString = "不使用签名";
					}
					mSignNameTextView.setText(signString);
				}

				// Saves the current signature to preferences even when the dialog was cancelled.
				issendsetEditor.putString("sign_string",
						signString.replace(" ", ""));
				
				issendsetEditor.commit();
			}
			break;
		case 5:// 常用短信
			if (resultCode == Activity.RESULT_OK) {
				String seleSms = data.getExtras().getString("sele_sms");
				mSmsContentEditText.setText(seleSms);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the day before a zero-padded "yyyy-MM-dd" date. Calendar handles the month and year
	 * rollover, so the first of March gives the last day of February. Input in "yyyy-M-d" form
	 * breaks the fixed-position parsing.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getYesterday(String time) {
		int year = Integer.valueOf(time.substring(0, 4));
		int month = Integer.valueOf(time.substring(5, 7));
		int day = Integer.valueOf(time.substring(8, 10));

		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day);
		c.add(Calendar.DAY_OF_MONTH, -1);// 天数减一

		Date newTime = c.getTime();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String now = sf.format(newTime);
		return now;
	}

	/**
	 * Length as measured by Task.calculateLength, not the raw character count.
	 */
	private long getInputCount() {
		return Task.calculateLength(mSmsContentEditText.getText()
				.toString());
	}

	/**
	 * Updates the counter label. With the salutation on, the 7-character placeholder is counted as
	 * each contact's salutation, giving a range when the salutation lengths differ; each part
	 * holds 70 characters.
	 */
	public void setMessageCount() {
		// 短信计数
		long contentnum = getInputCount();
		// Copies each salutation record's value into the call field of the contacts in
		// SmsSendFragment.mList; the lengths below are read from this activity's mList.
		for (ContactListViewEntity c : SmsSendFragment.mList) {
			List<Linkman> linkman = DB_Constant.getInstance(getApplication())
					.getAlldata4nick(c.getContactId() + "", "3");
			if(linkman.size()>0){
				c.setCall(linkman.get(0).getnum2());
			}
		}
		if (contentnum == 0) {
			msmtextview.setText(contentnum + "字("+ (contentnum / 70 + 0) + "条)");
		}else {
			Integer minCount = null;
			Integer maxCount = null;
			try {

				if (msmnick.getText().equals("已添加")) {

					// Finds the shortest and longest salutations. A contact without one sets
					// minCount to 0; when no contact has one, maxCount stays null.
					for (ContactListViewEntity c : mList) {
						if (c.getCall() == null || c.getCall().equals("")) {
							minCount = 0;
						}else {
							if (minCount == null) {
								minCount = c.getCall().length();
							}
							if (maxCount == null) {
								maxCount = c.getCall().length();
							}
							if (c.getCall().length() < minCount) {
								minCount = c.getCall().length();
							}
							if (c.getCall().length() > maxCount) {
								maxCount = c.getCall().length();
							}
						}
					}
					// When minCount and maxCount compare equal, one count is shown, or a range of
					// parts when the two lengths fall into different 70-character parts.
					if (minCount == maxCount) {// 计算公用的
						// With no contacts chosen, only the placeholder's 7 characters are
						// subtracted.
						if (mList.size() == 0) {
							msmtextview
									.setText((contentnum - 7) + "字("
											+ ((contentnum - 8) / 70 + 1)
											+ "条)");
							return;
						}
						// Example: salutations of 2 and 4 characters and content of 75: both give
						// (x+68)/70 = 1, so the label is 71 characters in 2 parts.
						if ((minCount + contentnum - 7) / 70 == (maxCount
								+ contentnum - 7)
								/ 70) {
							msmtextview.setText((minCount + contentnum - 6)
									+ "字("
									+ ((maxCount + contentnum - 7) / 70 + 1)
									+ "条)");
						}else {
							msmtextview.setText((minCount + contentnum - 6)
									+ "-"
									+ (maxCount + contentnum - 6)
									+ "字("
									+ ((minCount + contentnum - 7) / 70 + 1)
									+ "-"
									+ ((maxCount + contentnum - 7) / 70 + 1)
									+ "条)");
						}
						return;
					} else {
						// A contact without a salutation counts as -1 and a missing maximum as -1,
						// so the range starts one character below an empty salutation.
						if (minCount == 0) {
							minCount = -1;
						}
						if (maxCount == null) {
							maxCount = -1;
						}
						if ((minCount + contentnum - 7) / 70 == (maxCount
								+ contentnum - 7)
								/ 70) {
							if (minCount == -1) {
								msmtextview.setText((minCount + contentnum - 6)
										+ "字("
										+ ((maxCount + contentnum - 7) / 70 + 1)
										+ "条)");
							}else {
								msmtextview.setText((minCount + contentnum - 6)
										+ "-"
										+ (maxCount + contentnum - 6)
										+ "字("
										+ ((maxCount + contentnum - 7) / 70 + 1)
										+ "条)");
							}
						}else {
							msmtextview.setText((minCount + contentnum - 6)
									+ "-"
									+ (maxCount + contentnum - 6)
									+ "字("
									+ ((minCount + contentnum - 7) / 70 + 1)
									+ "-"
									+ ((maxCount + contentnum - 7) / 70 + 1)
									+ "条)");
						}
						return;

					}
				}else {
					// Without a salutation, (n-1)/70+1 gives 70 characters 1 part and 71
					// characters 2 parts.
					msmtextview.setText(contentnum
							+ "字("
							+ ((contentnum - 1) / 70 + 1)
							+ "条)");
				}
			} catch (Exception e) {
				// On any error the counter falls back to the length of tagContent, and tagContent
				// is then cleared.
				msmtextview.setText(tagContent.length() + "字("
						+ ((tagContent.length() - 1) / 70 + 1) + "条)");
				tagContent = "";
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the signature, the text of mSignNameTextView, at the end of the message when an edit
	 * lands inside it. Typed text is moved in front of the signature; a deletion inside it removes
	 * the signature completely.
	 */
	public void disSignString(int startLength, int endLength, int num,
			String beforeContent, String con) {
		String now = "";
		if (startLength < endLength) {
			// The inserted run is the endLength-startLength characters that end at the cursor num.
			String m = new String(mSmsContentEditText
					.getText().toString().toCharArray(), num
					- Math.abs(endLength - startLength), Math.abs(endLength
					- startLength));
			// New text is the old content without its trailing signature, then the inserted run,
			// then the signature; the cursor is placed just before the signature.
			now = new String(beforeContent.toCharArray(), 0, beforeContent
					.length()
					- mSignNameTextView.getText().toString().length())
					+ m + mSignNameTextView.getText().toString();
			SpannableStringBuilder stype = new SpannableStringBuilder(now);
			// The first 7 characters, which hold the placeholder, are coloured only when the
			// salutation is on; the signature is always coloured.
			if (msmnick.getText().toString().equals("已添加")) {
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.sky_blue)), 0, 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.sky_blue)), now.length()
						- mSignNameTextView.getText().toString().length(), now
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else {
				stype.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.sky_blue)), now.length()
						- mSignNameTextView.getText().toString().length(), now
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mSmsContentEditText.setText(stype);
			mSmsContentEditText.setSelection(now.length()
					- mSignNameTextView.getText().toString().length());
		} else {
			if (num > now.length()
					- mSignNameTextView.getText().toString().length()
					&& !con.equals("")) {
				try {
					// Keeps the content up to one character past the start of the signature. For
					// example, 20 characters with a 5-character signature keep 16. The signature
					// is then switched off in the label, the field and the preferences.
					String all = new String(con.toCharArray(), 0, con.length()
							- mSignNameTextView.getText().toString().length()
							+ 1);
					mSignNameTextView.setText("不使用签名");
					signString = "";
					issendsetEditor.putString("sign_string", signString.replace(
							" ", ""));
					issendsetEditor.commit();
					SpannableStringBuilder stype = new SpannableStringBuilder(all);
					if (msmnick.getText().toString().equals("已添加")) {
						stype.setSpan(new ForegroundColorSpan(getResources()
								.getColor(R.color.sky_blue)), 0, 7,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mSmsContentEditText.setText(stype);
					} else {
						mSmsContentEditText.setText(all);
					}
					mSmsContentEditText.setSelection(all.length());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Watcher that keeps the salutation placeholder at the start and the signature at the end of
	 * the content box while the user edits. beforeTextChanged takes a snapshot, onTextChanged
	 * rebuilds the text, and afterTextChanged updates the counter.
	 */
	private TextWatcher mMsmEditWatcher = new TextWatcher() {
		/** 输入的字数 */
		private long contentnum = 0;

		// Content right after the change and content right before it.
		String con = "", beforeContent = "";
		int startLength = 0, endLength = 0;

		@Override
		public void afterTextChanged(Editable s) {// 改变之后
			// Recounts, then clears result so that the next user edit is processed.
			contentnum = getInputCount();
			setMessageCount();
			result = false;
		}

		// The length and the text before the edit are compared with those after it to tell an
		// insertion (the length grows) from a deletion.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			startLength = mSmsContentEditText.getText().toString()
					.length();
			beforeContent = mSmsContentEditText.getText().toString();
		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 获得更改之后的文字数量
			endLength = mSmsContentEditText.getText().toString()
					.length();
			// num is the cursor position after the change, which marks the end of any inserted
			// run.
			int num = mSmsContentEditText.getSelectionStart();
			con = mSmsContentEditText.getText().toString();
			String m = "";
			String now;

			// The setText calls below fire this method again; flipping result means that nested
			// call finds it false and does nothing.
			result = !result;
			if (result) {
				if (msmnick.getText().toString().equals("已添加")) {// 称呼已添加的
					// The cursor lies inside the 7-character placeholder.
					if (num <= "@联系人称呼，".length()) {
						// An insertion that leaves the placeholder intact at the start needs no
						// repair.
						if (startLength < endLength
								&& new String(mSmsContentEditText.getText()
										.toString().toCharArray(), 0, 7)
										.equals("@联系人称呼，")) {
							return;
						}
						if (mSignNameTextView.getText().toString().equals("不使用签名")) {
							if (startLength < endLength) {

								// Example: content "@联系人称呼，abc" with "x" typed at position 3. Then
								// num is 4 and str is "x"; the text after the old placeholder is
								// "abc"; the rebuilt text is "@联系人称呼，xabc" with the cursor at 8.
								String str = new String(mSmsContentEditText
										.getText().toString().toCharArray(),
										num - Math.abs(endLength - startLength),
										Math.abs(endLength - startLength));

								String allContent = new String(beforeContent
										.toCharArray(), 7, beforeContent.length()-7);

								now = "@联系人称呼，" + str
										+ allContent;

								SpannableStringBuilder stype = new SpannableStringBuilder(
										now);
								stype.setSpan(new ForegroundColorSpan( getResources()
										.getColor(R.color.sky_blue)), 0,
										"@联系人称呼，".length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								mSmsContentEditText.setText(stype);
								mSmsContentEditText
										.setSelection("@联系人称呼，"
												.length() + str.length());
							} else {// 删除时候将称呼消除
									// 0-6
								if (num < "@联系人称呼，"
										.length() && !con.equals("")) {
									try {
										msmnick.setText("不添加");
										is_nick = !is_nick;
										issendsetEditor.putBoolean("is_nick",
												is_nick);
										
										issendsetEditor.commit();

										// After one of the placeholder's seven characters is
										// deleted, six of them remain at the front, and this cut
										// removes them.
										String all = new String(con
												.toCharArray(), 6, con.length()
												- 6);

										mSmsContentEditText.setText(all);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}else {
							if (startLength < endLength) {
								try {
									// Same repair as in the case without a signature, but it also
									// colours the signature at the end. If the substring bounds
									// fail, the current text is wrapped with the placeholder and
									// the signature instead.
									m = new String(mSmsContentEditText
											.getText().toString().toCharArray(),
											Math.abs(num
													- Math.abs(endLength
															- startLength)),
											endLength - startLength);
									now = "@联系人称呼，" + m
											+ new String(beforeContent
													.toCharArray(), 7,
													beforeContent.length()-7);
								} catch (Exception e) {
									e.printStackTrace();
									now = "@联系人称呼，"
											+ mSmsContentEditText.getText()
													.toString()
											+ mSignNameTextView.getText()
													.toString();
								}
								SpannableStringBuilder stype = new SpannableStringBuilder(
										now);

								stype.setSpan(
										new ForegroundColorSpan(
												getResources().getColor(
														R.color.sky_blue)), 0,
										"@联系人称呼，".length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								stype.setSpan(
										new ForegroundColorSpan(
												getResources().getColor(
														R.color.sky_blue)),
										now.length()
												- mSignNameTextView.getText()
														.toString().length(),
										now.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								mSmsContentEditText.setText(stype);
								mSmsContentEditText
										.setSelection("@联系人称呼，"
												.length() + m.length());
							} else {// 删除时候将称呼消除 0-6
								// Same removal of the salutation as above, keeping the signature
								// coloured at the end.
								if (num < "@联系人称呼，"
										.length() && !con.equals("")) {
									try {
										msmnick.setText("不添加");
										is_nick = !is_nick;
										issendsetEditor.putBoolean("is_nick",
												is_nick);
										
										issendsetEditor.commit();

										String all = new String(con
												.toCharArray(), 6, con.length()
												- 6);

										SpannableStringBuilder stype = new SpannableStringBuilder(
												all);
										stype.setSpan(
												new ForegroundColorSpan(
														getResources().getColor(
																R.color.sky_blue)),
												all.length()
														- mSignNameTextView
																.getText()
																.toString()
																.length(),
												all.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

										mSmsContentEditText.setText(stype);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}else {
						// 光标位置超出了称呼范围
						if (!mSignNameTextView.getText().toString()
								.equals("不使用签名")) {// 使用签名
							// The cursor is past the placeholder and inside the trailing
							// signature, so disSignString handles the edit.
							if (num > mSmsContentEditText.getText().toString().length()
									- mSignNameTextView.getText().toString().length()) {
								// 光标移动在签名，处理签名
								disSignString(startLength, endLength, num,
										beforeContent, con);
							}else {// 不在签名位置
								if (startLength < endLength) {

									String str = new String(mSmsContentEditText
											.getText().toString().toCharArray(),
											num - Math.abs(startLength - endLength),
											Math.abs(startLength - endLength));

									String allContent = new String(beforeContent
											.toCharArray(), 7, beforeContent
											.length()-7);
									
									if (mSignNameTextView.getText().toString()
											.equals("不使用签名")) {
										allContent = "@联系人称呼，"
												+ allContent + str;
										SpannableStringBuilder stype = new SpannableStringBuilder(
												allContent);

										stype.setSpan(
												new ForegroundColorSpan(
														getResources().getColor(
																R.color.sky_blue)),
												0,
												7,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										mSmsContentEditText.setText(stype);
										mSmsContentEditText
												.setSelection(allContent
														.length());
									}

								}
							}
						}
					}
				} else {// 称呼未添加的
					// With the salutation off, only edits inside a signature need handling;
					// without a signature there is nothing to protect.
					if (mSignNameTextView.getText().toString()
							.equals("不使用签名")) {
						return;
					}
					if (num > mSmsContentEditText.getText().toString().length()
							- mSignNameTextView.getText().toString()
									.length()) {
						disSignString(startLength, endLength, num,
								beforeContent, con);

					}
				}
			}
		}
	};

	/**
	 * Clears the shared contact list and the repeat copy so that the next screen starts empty.
	 */
	@Override
	public void onDestroy() {
		if (mList != null) {
			mList.clear();
		}
		y = 0;
		super.onDestroy();
	}

	/**
	 * Mirrors the salutation checkbox into isaddname; checkTheData still reads the checkbox itself
	 * when saving.
	 */
	class AddTitleSwitchCbListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				isaddname = "1";
			} else {
				isaddname = "0";
			}
		}

	}
}
