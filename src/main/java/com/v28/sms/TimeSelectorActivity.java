/*
 * Lets the user choose when an SMS is sent: a date from a Gregorian (year/month/day wheels) or
 * lunar picker, a time from hour/minute/second wheels, and, when the repeat switch is on, a cycle
 * of yearly, monthly, weekly (with chosen weekdays) or daily. onCreate seeds the pickers from the
 * launching Intent's extras (date, time, cycle, calendar kind) or from today. Most wheel, checkbox
 * and radio changes then funnel through showDate, which recomputes the date string and the preview
 * text. Shared fields carry state: year_c/month_c/day_c hold the solar date, data carries a
 * yyyy-MM-dd date into whichever picker is rebuilt, and dateType, isaddname and weekString hold
 * the cycle choices. The OK button checks the choice and hands it back to the caller as Intent
 * extras through setResult. showDate reads the time wheels, so initTime must run before anything
 * that reaches it.
 */
package com.v28.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.v2.common.DoDateTime;
import com.v2.ui.OnWheelV2ChangedListener;
import com.v2.ui.V2WheelMain;
import com.v2.ui.V2WheelView;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tools.Cal_LunarChange;
import tools.Cal_SpecialCalendar;
import tools.SolarLunarChange;

// 选择时间
public class TimeSelectorActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener

{

	/**
	 * Static code for the chosen cycle: 1 yearly, 2 monthly, 3 weekly, 4 daily, set in
	 * onCheckedChanged. Being static it outlives the instance, so onDestroy puts it back to 1.
	 */
	public static int INDEX = 1;

	/**
	 * Cycle radio group (yearly, monthly, weekly, daily); the text of its checked button is
	 * returned as the xunHuanZhouQi extra.
	 */
	private RadioGroup rg_cycle;

	/**
	 * The calendar radio handlers switch among these three layouts, and showDate and
	 * sendBackFinished choose the date source by testing their visibility in the order solar,
	 * lunar, festival.
	 */
	private FrameLayout mSolarCalendarLayout;

	private FrameLayout mLunarCalendarLayout;

	private FrameLayout mFestivalLayout;

	/**
	 * Lunar picker; LunarCalendar builds a new one over mLunarCalendarLayout on each call, so
	 * later reads get the one built from the latest data.
	 */
	private V2WheelMain wheelMain;

	/**
	 * Item index equals the value on the hour, minute and second wheels, since their labels start
	 * at 0; ww_Y, ww_M and ww_D form the Gregorian picker.
	 */
	private V2WheelView ww_h, ww_m, ww_Y, ww_M, ww_D, ww_s;

	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();

	/**
	 * Year labels 1900 to 2049, rebuilt by GregorianCalendar; a year wheel index maps to
	 * YS.get(index), so index 124 is 2024.
	 */
	private List<String> YS = null;

	/**
	 * month_c and day_c are the selected solar month and day, 1-based (wheel index + 1); s_c is
	 * the second wheel's index, refreshed whenever the time string is built.
	 */
	private int month_c, day_c, s_c;

	/**
	 * year_c is the selected solar year; h_c and m_c are the hour and minute wheel indexes.
	 */
	private int year_c, h_c, m_c;
	private Button btn_today, btn_ok;
	private Button sms_back;

	/**
	 * ll_week holds the weekday checkboxes shown in weekly repeat mode; ll_data_selector holds the
	 * Gregorian date wheels and is hidden while ll_week is shown.
	 */
	private LinearLayout ll_week, ll_data_selector;

	// 选择日期重复中的周几
	private CheckBox cb_monday, cb_tuesday, cb_wednesday, cb_thursday, cb_friday, cb_saturday, cb_sunday;

	/**
	 * Today's weekday label, worked out by initDate and returnCheckDate.
	 */
	private String mWay;

	private String currentDate = "";

	/**
	 * Static flag mirroring the repeat switch (true when on); returned as the isCycle extra and
	 * reset to true in onDestroy.
	 */
	public static boolean ISCYCLE = true;

	/**
	 * Calendar kind group (Gregorian, lunar, festival); it shares onCheckedChanged with rg_cycle.
	 */
	private RadioGroup mSelectTimegRadioGroup;

	private CheckBox mAddTitleSwitchCheckBox;

	private TextView mSelectObjectTextView;

	/**
	 * isaddname is "1" while the repeat switch is on and "0" when off; dateType is the label of
	 * the checked cycle; weekString lists chosen weekdays joined by "、", e.g. "周一、周三".
	 */
	private String isaddname = "1", dateType = "每年", weekString = "周一";

	/**
	 * True only while the today button re-runs initialisation, so initTime ignores the time extra
	 * and showView keeps the current calendar kind and cycle instead of reloading them from the
	 * Intent.
	 */
	private boolean isBack = false;

	/**
	 * Solar date as yyyy-MM-dd that seeds both pickers whenever they are rebuilt; toBackTaday
	 * normalises it, and an empty value there means today.
	 */
	private String data = "";

	private String lauchdata = "";

	/**
	 * Starting hour, minute and second parsed in initTime; they are also the initial wheel
	 * indexes.
	 */
	private int h1 = 9, m1 = 9, s1 = 9;

	private boolean[] isCheck = new boolean[7];

	/**
	 * Festival names paired by index with festivalDate.
	 */
	private String[] festivalData = { "元旦", "腊八节", "大寒", "小年", "除夕", "春节", "立春", "元宵节", "雨水", "龙抬头", "惊蛰", "妇女节",
			"植树节", "春分", "愚人节", "清明节", "谷雨", "劳动节", "青年节", "立夏", "母亲节", "情人节", "小满", "儿童节", "端午节", "芒种", "父亲节",
			"夏至", "建党节", "大暑", "建军节", "七夕", "立秋", "中元节", "处暑", "中秋节", "教师节", "秋分", "国庆节", "重阳节", "寒露", "霜降",
			"万圣节", "立冬", "小雪", "大雪", "冬至", "平安夜", "圣诞节" };

	/**
	 * festivalData and festivalDate rotated by sortDate so the list starts from the first festival
	 * on or after today.
	 */
	private String[] sortfestivalName = new String[festivalData.length];

	private String[] sortfestivalDate = new String[festivalData.length];

	/**
	 * MM-dd strings in ascending order; sortDate depends on that order because it stops at the
	 * first entry not earlier than today.
	 */
	private String[] festivalDate = { "01-01", "01-08", "01-20", "01-23", "01-30", "01-31", "02-04", "02-14", "02-19",
			"03-02", "03-05", "03-08", "03-12", "03-21", "04-01", "04-05", "04-20", "05-01", "05-04", "05-05",
			"05-11", "05-14", "05-21", "06-01", "06-02", "06-06", "06-15", "06-21", "07-01", "07-23", "08-01",
			"08-02", "08-07", "08-10", "08-23", "09-08", "09-10", "09-23", "10-01", "10-02", "10-08", "10-23",
			"11-01", "11-07", "11-22", "12-07", "12-22", "12-24", "12-25" };

	private String[] hourLabels = { "0时", "1时", "2时", "3时", "4时", "5时", "6时", "7时", "8时", "9时", "10时", "11时", "12时",
			"13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时" };

	private String[] minuteLabels = { "00分", "01分", "02分", "03分", "04分", "05分", "06分", "07分", "08分", "09分", "10分",
			"11分", "12分", "13分", "14分", "15分", "16分", "17分", "18分", "19分", "20分", "21分", "22分", "23分", "24分",
			"25分", "26分", "27分", "28分", "29分", "30分", "31分", "32分", "33分", "34分", "35分", "36分", "37分", "38分",
			"39分", "40分", "41分", "42分", "43分", "44分", "45分", "46分", "47分", "48分", "49分", "50分", "51分", "52分",
			"53分", "54分", "55分", "56分", "57分", "58分", "59分" };

	private String[] secondLabels = { "00秒", "01秒", "02秒", "03秒", "04秒", "05秒", "06秒", "07秒", "08秒", "09秒", "10秒",
			"11秒", "12秒", "13秒", "14秒", "15秒", "16秒", "17秒", "18秒", "19秒", "20秒", "21秒", "22秒", "23秒", "24秒",
			"25秒", "26秒", "27秒", "28秒", "29秒", "30秒", "31秒", "32秒", "33秒", "34秒", "35秒", "36秒", "37秒", "38秒",
			"39秒", "40秒", "41秒", "42秒", "43秒", "44秒", "45秒", "46秒", "47秒", "48秒", "49秒", "50秒", "51秒", "52秒",
			"53秒", "54秒", "55秒", "56秒", "57秒", "58秒", "59秒" };

	/**
	 * Last computed selected date; written by showDate and sendBackFinished, sent as the date part
	 * of data_time, and given a year prefix in onActivityResult.
	 */
	private String dataString = "";

	private String fesnameString = "";

	private String time = "";

	/**
	 * Calendar the repetition follows, "按公历循环" or "按农历循环"; weekly and daily cycles force the
	 * former when the result is returned.
	 */
	private String xunHuanRiLiXingZhi = "按公历循环";

	/**
	 * Order matters: views must exist before any picker is built, and initTime must come before
	 * showView, showDate and initDate, because each of those reaches showDate, which reads the
	 * time wheels. initDate runs last so its early return can protect a restored weekly entry.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_time_selector);
		// May carry a preselected date; an empty string makes toBackTaday fall back to today.
		data = getIntent().getStringExtra("data");
		initViews();
		sortDate();
		LunarCalendar();
		GregorianCalendar();
		initTime();
		showView();
		showDate();
		initDate();
	}

	// 今天是周几
	private void initDate()

	{
		// A weekly entry restored by showView keeps its own days.
		if ("每周".equals(dateType)) {
			return;
		}
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the value is turned into a
		// string and matched to a weekday label.
		mWay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// Checking a box fires AddTitleSwitchCbListener, which calls setWeek and toggles that
		// label in weekString, but only if the box was unchecked before.
		if ("1".equals(mWay)) {
			mWay = "周日";
			weekString = mWay;
			cb_sunday.setChecked(true);
		} else if ("2".equals(mWay)) {
			mWay = "周一";
			weekString = mWay;
			cb_monday.setChecked(true);
		} else if ("3".equals(mWay)) {
			mWay = "周二";
			weekString = mWay;
			cb_tuesday.setChecked(true);
		} else if ("4".equals(mWay)) {
			mWay = "周三";
			weekString = mWay;
			cb_wednesday.setChecked(true);
		} else if ("5".equals(mWay)) {
			mWay = "周四";
			weekString = mWay;
			cb_thursday.setChecked(true);
		} else if ("6".equals(mWay)) {
			mWay = "周五";
			weekString = mWay;
			cb_friday.setChecked(true);
		} else if ("7".equals(mWay)) {
			mWay = "周六";
			weekString = mWay;
			cb_saturday.setChecked(true);
		}
		// Overwrites whatever the listener's toggle produced. Example: weekString starts as "周一"
		// and today is Tuesday; checking cb_tuesday makes setWeek give "周一、周二", and this line
		// resets it to "周二".
		weekString = mWay;
	}

	// 今天是周几
	private void returnCheckDate()

	{
		// Used by the today button. Unlike initDate it has no weekly guard and also unchecks the
		// other six boxes, so only today's box stays checked.
		mWay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "周日";
			weekString = mWay;
			// Each box that goes from checked to unchecked fires setWeek and drops its label; the
			// final assignment below replaces that result anyway.
			cb_monday.setChecked(false);
			cb_tuesday.setChecked(false);
			cb_wednesday.setChecked(false);
			cb_thursday.setChecked(false);
			cb_friday.setChecked(false);
			cb_saturday.setChecked(false);
			cb_sunday.setChecked(true);
		} else if ("2".equals(mWay)) {
			mWay = "周一";
			weekString = mWay;
			cb_monday.setChecked(true);
			cb_tuesday.setChecked(false);
			cb_wednesday.setChecked(false);
			cb_thursday.setChecked(false);
			cb_friday.setChecked(false);
			cb_saturday.setChecked(false);
			cb_sunday.setChecked(false);
		} else if ("3".equals(mWay)) {
			mWay = "周二";
			weekString = mWay;
			cb_monday.setChecked(false);
			cb_tuesday.setChecked(true);
			cb_wednesday.setChecked(false);
			cb_thursday.setChecked(false);
			cb_friday.setChecked(false);
			cb_saturday.setChecked(false);
			cb_sunday.setChecked(false);
		} else if ("4".equals(mWay)) {
			mWay = "周三";
			weekString = mWay;
			cb_monday.setChecked(false);
			cb_tuesday.setChecked(false);
			cb_wednesday.setChecked(true);
			cb_thursday.setChecked(false);
			cb_friday.setChecked(false);
			cb_saturday.setChecked(false);
			cb_sunday.setChecked(false);
		} else if ("5".equals(mWay)) {
			mWay = "周四";
			weekString = mWay;
			cb_monday.setChecked(false);
			cb_tuesday.setChecked(false);
			cb_wednesday.setChecked(false);
			cb_thursday.setChecked(true);
			cb_friday.setChecked(false);
			cb_saturday.setChecked(false);
			cb_sunday.setChecked(false);
		} else if ("6".equals(mWay)) {
			mWay = "周五";
			weekString = mWay;
			cb_monday.setChecked(false);
			cb_tuesday.setChecked(false);
			cb_wednesday.setChecked(false);
			cb_thursday.setChecked(false);
			cb_friday.setChecked(true);
			cb_saturday.setChecked(false);
			cb_sunday.setChecked(false);
		} else if ("7".equals(mWay)) {
			mWay = "周六";
			weekString = mWay;
			cb_monday.setChecked(false);
			cb_tuesday.setChecked(false);
			cb_wednesday.setChecked(false);
			cb_thursday.setChecked(false);
			cb_friday.setChecked(false);
			cb_saturday.setChecked(true);
			cb_sunday.setChecked(false);
		}
		weekString = mWay;
	}

	// 读记录
	public void showView()

	{
		// Restores a saved entry from the Intent; without a xunHuanRiLiXingZhi extra nothing is
		// restored and the layout defaults stand.
		if (getIntent().getStringExtra("xunHuanRiLiXingZhi") != null) {
			if (!isBack)
				xunHuanRiLiXingZhi = getIntent().getStringExtra("xunHuanRiLiXingZhi");

			if (!isBack)
				dateType = getIntent().getStringExtra("xunHuanZhouQi");

			// An empty or missing cycle means a one-off entry, so the repeat switch is turned off.
			// findViewById on the checkbox returns the checkbox itself because its id matches.
			if (dateType == null || dateType.equals("")) {

				if (!isBack)
					((CheckBox) mAddTitleSwitchCheckBox.findViewById(R.id.id_add_title_switch_cb)).setChecked(false);

				// Checking the lunar button fires onCheckedChanged for id_lunar_calendar_rdobtn,
				// which rebuilds the lunar picker and shows it.
				if (xunHuanRiLiXingZhi.equals("按农历循环")) {
					((RadioButton) mSelectTimegRadioGroup.findViewById(R.id.id_lunar_calendar_rdobtn)).setChecked(true);

				}

			} else {
				if (xunHuanRiLiXingZhi.equals("按农历循环")) {
					((RadioButton) mSelectTimegRadioGroup.findViewById(R.id.id_lunar_calendar_rdobtn)).setChecked(true);

				}

				// Checking a cycle button fires onCheckedChanged, which sets INDEX, dateType and
				// the visible rows; a button that is already checked fires nothing.
				if (dateType.equals("每年")) {
					((RadioButton) rg_cycle.findViewById(R.id.rb_every_year)).setChecked(true);

				}
				if (dateType.equals("每月")) {
					((RadioButton) rg_cycle.findViewById(R.id.rb_monthly)).setChecked(true);

				}
				if (dateType.equals("每周")) {
					((RadioButton) rg_cycle.findViewById(R.id.rb_week)).setChecked(true);
					// Saved weekday list. Each label it contains checks its box, and each newly
					// checked box toggles weekString through setWeek.
					String wStr = getIntent().getStringExtra("xunHuanZhiDingZhouJi");
					if (wStr.contains("周一")) {
						cb_monday.setChecked(true);
					}
					if (wStr.contains("周二")) {
						cb_tuesday.setChecked(true);
					}
					if (wStr.contains("周三")) {
						cb_wednesday.setChecked(true);
					}
					if (wStr.contains("周四")) {
						cb_thursday.setChecked(true);
					}
					if (wStr.contains("周五")) {
						cb_friday.setChecked(true);
					}
					if (wStr.contains("周六")) {
						cb_saturday.setChecked(true);
					}
					if (wStr.contains("周日")) {
						cb_sunday.setChecked(true);
					}
					// Replaces the toggled result with the saved list, so "周二、周四" comes back
					// exactly as given.
					weekString = wStr;
				}
				if (dateType.equals("每日")) {
					((RadioButton) rg_cycle.findViewById(R.id.rb_daily)).setChecked(true);

				}
			}
		}
	}

	protected void onDestroy()

	{
		// Static defaults restored so the next instance starts as yearly and repeating.
		INDEX = 1;
		ISCYCLE = true;
		super.onDestroy();
	}

	// 初始化控件
	public void initViews() {
		// Looks up the views and wires listeners; the today button calls this again, which
		// registers fresh listeners on the same views.
		sms_back = (Button) findViewById(R.id.sms_back);
		sms_back.setOnClickListener(this);
		ll_week = (LinearLayout) findViewById(R.id.ll_week);
		ll_data_selector = (LinearLayout) findViewById(R.id.ll_data_selector);
		tv_show_time = (TextView) findViewById(R.id.tv_show_time);
		rg_cycle = (RadioGroup) findViewById(R.id.rg_cycle);
		rg_cycle.setOnCheckedChangeListener(this);
		mSolarCalendarLayout = (FrameLayout) findViewById(R.id.gregorian_calendar_layout);
		mLunarCalendarLayout = (FrameLayout) findViewById(R.id.lunar_calendar_layout);
		mFestivalLayout = (FrameLayout) findViewById(R.id.festival_layout);
		btn_today = (Button) findViewById(R.id.btn_today);
		btn_ok = (Button) findViewById(R.id.btn_cantact_ok);
		btn_today.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		mSelectTimegRadioGroup = (RadioGroup) findViewById(R.id.id_select_time_radiogroup);
		mSelectTimegRadioGroup.setOnCheckedChangeListener(this);
		mSelectObjectTextView = (TextView) findViewById(R.id.id_select_object_tv);

		mAddTitleSwitchCheckBox = (CheckBox) findViewById(R.id.id_add_title_switch_cb);
		// One listener class serves the repeat switch and all seven weekday boxes and tells them
		// apart by view id.
		mAddTitleSwitchCheckBox.setOnCheckedChangeListener(new AddTitleSwitchCbListener());

		cb_monday = (CheckBox) findViewById(R.id.cb_monday);
		cb_monday.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
		cb_tuesday = (CheckBox) findViewById(R.id.cb_tuesday);
		cb_tuesday.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
		cb_wednesday = (CheckBox) findViewById(R.id.cb_wednesday);
		cb_wednesday.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
		cb_thursday = (CheckBox) findViewById(R.id.cb_thursday);
		cb_thursday.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
		cb_friday = (CheckBox) findViewById(R.id.cb_friday);
		cb_friday.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
		cb_saturday = (CheckBox) findViewById(R.id.cb_saturday);
		cb_saturday.setOnCheckedChangeListener(new AddTitleSwitchCbListener());
		cb_sunday = (CheckBox) findViewById(R.id.cb_sunday);
		cb_sunday.setOnCheckedChangeListener(new AddTitleSwitchCbListener());

	}

	class AddTitleSwitchCbListener implements CompoundButton.OnCheckedChangeListener
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)

		{
			switch (buttonView.getId()) {
			case R.id.id_add_title_switch_cb:
				// Repeat on: show the cycle group. Weekly and daily cycles hide the calendar kind
				// group, and weekly also hides the date wheels of whichever calendar is showing.
				if (isChecked) {
					isaddname = "1";
					ISCYCLE = true;

					if (dateType.equals("每日") || dateType.equals("每周")) {
						mSelectTimegRadioGroup.setVisibility(View.GONE);
					}

					if (dateType.equals("每周")) {
						ll_week.setVisibility(View.VISIBLE);
						mSelectTimegRadioGroup.setVisibility(View.GONE);
						if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
							ll_data_selector.setVisibility(View.GONE);
						} else {
							mLunarCalendarLayout.setVisibility(View.GONE);
						}
					}
					rg_cycle.setVisibility(View.VISIBLE);
					// showDate returns the current date as yyyy-MM-dd, so storing it in data
					// before the rebuilds keeps the user's date.
					data = showDate();
					sortDate();
					LunarCalendar();
					GregorianCalendar();
				} else {
					// Repeat off: a one-off entry needs a concrete date, so the week row and cycle
					// group are hidden and the calendar kind group and the date wheels come back.
					isaddname = "0";
					ll_week.setVisibility(View.GONE);
					mSelectTimegRadioGroup.setVisibility(View.VISIBLE);
					ISCYCLE = false;
					rg_cycle.setVisibility(View.GONE);
					if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
						ll_data_selector.setVisibility(View.VISIBLE);
					} else {
						mLunarCalendarLayout.setVisibility(View.VISIBLE);
					}
					data = showDate();
					sortDate();
					LunarCalendar();
					GregorianCalendar();

				}
				break;
			// Weekday boxes toggle their label in weekString both when they are checked and when
			// they are unchecked.
			case R.id.cb_monday:

				setWeek("周一");

				break;
			case R.id.cb_tuesday:
				setWeek("周二");

				break;
			case R.id.cb_wednesday:

				setWeek("周三");

				break;
			case R.id.cb_thursday:
				setWeek("周四");

				break;
			case R.id.cb_friday:
				setWeek("周五");

				break;
			case R.id.cb_saturday:
				setWeek("周六");

				break;
			case R.id.cb_sunday:
				setWeek("周日");

				break;

			default:
				break;
			}

		}

	}

	// 设置时间
	public void initTime()

	{

		ww_h = (V2WheelView) findViewById(R.id.id_v2_hour_wv);
		ww_m = (V2WheelView) findViewById(R.id.id_v2_minute_wv);
		ww_s = (V2WheelView) findViewById(R.id.id_v2_second_wv);

		// Only the hour and minute wheels refresh the preview, which shows hour and minute only.
		ww_h.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				showDate();
			}
		});
		ww_m.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {

				showDate();
			}
		});

		// A saved HH:mm:ss time from the Intent wins unless the today button is rebuilding the
		// screen.
		if (getIntent().getStringExtra("time") != null && !isBack) {
			time = getIntent().getStringExtra("time");
		} else {
			// Characters 11 to 15 of Task.getTodayDate() are taken as HH:mm, as in a "yyyy-MM-dd
			// HH:mm" string, and the seconds are set to 00.
			time = Task.getTodayDate().substring(11, 16) + ":" + "00";

		}
		// Fixed positions of HH:mm:ss; e.g. "08:30:15" gives h1 = 8, m1 = 30, s1 = 15.
		h1 = Integer.valueOf(time.substring(0, 2));
		// The hour wheel has 24 items indexed 0 to 23, so 24 is folded to 0.
		if (h1 == 24) {
			h1 = 0;
		}
		m1 = Integer.valueOf(time.substring(3, 5));
		s1 = Integer.valueOf(time.substring(6, 8));

		initWheel(R.id.id_v2_hour_wv, hourLabels, h1);
		initWheel(R.id.id_v2_minute_wv, minuteLabels, m1);
		initWheel(R.id.id_v2_second_wv, secondLabels, s1);
	}

	// 初始化Wheel
	private void initWheel(int id, String[] strContents, int t)

	{
		// Sets the labels, preselects index t and makes the wheel wrap around; the two-argument
		// overload leaves the selection to the caller.
		V2WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCurrentItem(t);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());

	}

	// 日期排序
	private void sortDate()

	{
		// k becomes the index of the first festival on or after today. It stays 0 when none is
		// left this year, which leaves the order unchanged.
		int k = 0;
		Date date1 = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
		String tiString = dateFormat1.format(date1).replace("-", "");
		for (int i = 0; i < festivalDate.length; i++) {
			// Dates are compared as numbers after the hyphen is dropped, e.g. "03-08" becomes 308
			// and is not earlier than today's "03-06" (306).
			if (Double.valueOf(festivalDate[i].replace("-", "")) >= Double.valueOf(tiString)) {
				k = i;
				break;
			}
		}

		// Entries from k on move to the front in order; earlier ones fill the tail from the last
		// slot backwards. With 49 entries and k = 11, indexes 11..48 go to 0..37 and indexes 0..10
		// go to 48..38.
		for (int i = 0; i < festivalDate.length; i++) {
			if (i >= k) {
				sortfestivalDate[i - k] = festivalDate[i];
				sortfestivalName[i - k] = festivalData[i];
			} else {
				sortfestivalDate[festivalDate.length - i - 1] = festivalDate[i];
				sortfestivalName[festivalDate.length - i - 1] = festivalData[i];
			}
		}
	}

	// 重复周期与切换日历点击事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)

	{
		// Both radio groups register this handler, so it covers the cycle buttons and the calendar
		// kind buttons alike.
		switch (checkedId) {
		// Yearly, monthly and daily show the date wheels of the current calendar and rebuild both
		// pickers from the date showDate returns, so the selection survives.
		case R.id.rb_every_year:
			INDEX = 1;
			dateType = "每年";
			mSelectTimegRadioGroup.setVisibility(View.VISIBLE);
			ll_week.setVisibility(View.GONE);
			if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
				ll_data_selector.setVisibility(View.VISIBLE);
			} else {
				mLunarCalendarLayout.setVisibility(View.VISIBLE);
			}
			data = showDate();
			LunarCalendar();
			GregorianCalendar();
			break;
		case R.id.rb_monthly:
			INDEX = 2;
			dateType = "每月";
			mSelectTimegRadioGroup.setVisibility(View.VISIBLE);
			ll_week.setVisibility(View.GONE);
			if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
				ll_data_selector.setVisibility(View.VISIBLE);
			} else {
				mLunarCalendarLayout.setVisibility(View.VISIBLE);
			}
			data = showDate();
			LunarCalendar();
			GregorianCalendar();
			break;
		// Weekly hides the date wheels and only refreshes the preview; the pickers are not
		// rebuilt.
		case R.id.rb_week:
			INDEX = 3;
			dateType = "每周";
			mSelectTimegRadioGroup.setVisibility(View.GONE);
			ll_week.setVisibility(View.VISIBLE);
			if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
				ll_data_selector.setVisibility(View.GONE);

			} else {
				mLunarCalendarLayout.setVisibility(View.GONE);

			}
			showDate();
			break;
		case R.id.rb_daily:
			INDEX = 4;
			dateType = "每日";
			mSelectTimegRadioGroup.setVisibility(View.GONE);
			ll_week.setVisibility(View.GONE);
			if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
				ll_data_selector.setVisibility(View.VISIBLE);
			} else {
				mLunarCalendarLayout.setVisibility(View.VISIBLE);
			}
			data = showDate();
			LunarCalendar();
			GregorianCalendar();
			break;
		// Switching to Gregorian: the date is taken from the lunar picker's getSolar() before the
		// Gregorian wheels are rebuilt from it.
		case R.id.id_gregorian_calendar_rdobtn:
			// 切换到公历
			data = wheelMain.getSolar();

			System.out.println("data农历=" + data + "结束......");
			xunHuanRiLiXingZhi = "按公历循环";

			GregorianCalendar();

			// In weekly repeat mode the date wheels stay hidden and the week row stays shown,
			// whichever calendar is chosen.
			if (isaddname.equals("1") && rg_cycle.getCheckedRadioButtonId() == R.id.rb_week) {
				ll_data_selector.setVisibility(View.GONE);
				ll_week.setVisibility(View.VISIBLE);

			} else {
				ll_data_selector.setVisibility(View.VISIBLE);
				ll_week.setVisibility(View.GONE);
			}
			mSelectObjectTextView.setText("选择日期");
			mSolarCalendarLayout.setVisibility(View.VISIBLE);
			mLunarCalendarLayout.setVisibility(View.GONE);
			mFestivalLayout.setVisibility(View.GONE);
			showDate();
			break;
		case R.id.id_lunar_calendar_rdobtn:
			// 切换到农历
			xunHuanRiLiXingZhi = "按农历循环";
			// Switching to lunar: the Gregorian fields are padded into yyyy-MM-dd (2024, 3, 5 give
			// "2024-03-05"), and LunarCalendar converts that to seed the lunar wheels.
			String m = null, d = null;

			if (month_c < 10) {
				m = "0" + String.valueOf(month_c);
			} else {
				m = String.valueOf(month_c);
			}
			if (day_c < 10) {
				d = "0" + String.valueOf(day_c);
			} else {
				d = String.valueOf(day_c);
			}
			data = String.valueOf(year_c) + "-" + String.valueOf(m) + "-" + String.valueOf(d);

			System.out.println("data公历=" + data + "结束....");
			LunarCalendar();
			mSelectObjectTextView.setText("选择日期");
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.VISIBLE);
			mFestivalLayout.setVisibility(View.GONE);

			if (isaddname.equals("1") && rg_cycle.getCheckedRadioButtonId() == R.id.rb_week) {
				mLunarCalendarLayout.setVisibility(View.GONE);
				ll_week.setVisibility(View.VISIBLE);

			} else {
				mLunarCalendarLayout.setVisibility(View.VISIBLE);
				ll_week.setVisibility(View.GONE);
			}
			showDate();
			break;
		// Festival mode only swaps layouts; no picker is rebuilt and showDate is not called, so
		// dataString keeps its previous value.
		case R.id.id_festival_rdobtn:

			mSelectObjectTextView.setText("选择节日");
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.GONE);
			mFestivalLayout.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Toggles one weekday label in the "、"-separated weekString and refreshes the preview.
	 */
	public void setWeek(String str) {
		// Removal covers each position: "、"+str drops a non-first label, str+"、" a first one with
		// followers, and str alone a sole one; removing "周一" from "周一、周三、周五" gives "周三、周五".
		if (weekString.contains("、" + str) || weekString.contains(str)) {
			weekString = weekString.replace("、" + str, "");
			weekString = weekString.replace(str + "、", "");
			weekString = weekString.replace(str, "");

		} else {
			// Adding appends with a separator, so "周一" plus "周五" gives "周一、周五"; an empty list just
			// takes the label.
			if (weekString.equals("")) {
				weekString = str;
			} else {
				weekString = weekString + "、" + str;
			}
		}

		showDate();

	}

	private void LunarCalendar()

	{
		// Converts the solar date in data to the lunar date the lunar wheels start on.
		lauchdata = Cal_LunarChange.main(data);

		// A "null" string from the converter falls back to the first 10 characters of
		// Task.getTodayDate().
		if (lauchdata.equals("null")) {
			lauchdata = Task.getTodayDate().substring(0, 10);
		}

		System.out.println("公历:" + data + "农历:" + lauchdata + "结束....");

		// A new V2WheelMain replaces the old one on each call; it gets both the lunar and the
		// solar date and a reference back to this activity.
		wheelMain = new V2WheelMain(mLunarCalendarLayout, false, lauchdata, data);

		wheelMain.setTimeSelectorAcitivity(this);

		wheelMain.initDateTimePicker();

		wheelMain.getLunar();
	}

	/**
	 * Builds the Gregorian year, month and day wheels and positions them on data through
	 * toBackTaday.
	 */
	private void GregorianCalendar()

	{

		// Listeners are added only on the first build, detected by ww_Y still being null, so later
		// rebuilds do not stack them.
		boolean first = ww_Y == null;
		ww_Y = (V2WheelView) findViewById(R.id.passw_3);
		ww_M = (V2WheelView) findViewById(R.id.passw_1);
		ww_D = (V2WheelView) findViewById(R.id.passw_2);
		YS = new ArrayList<String>();
		for (int i = 1900; i <= 2049; i++)
			YS.add(String.valueOf(i));
		String[] SYS = {};
		// toArray with an empty array returns a new String[] sized to YS, here 150 entries.
		String[] SYS1 = YS.toArray(SYS);
		initWheel(R.id.passw_3, SYS1);
		initWheel(R.id.passw_1, new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" });

		toBackTaday();

		if (first) {
		ww_Y.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// A year or month change rebuilds the day wheel, since the number of days depends
				// on both, then refreshes the preview.
				year_c = (int) (Integer.valueOf(YS.get(newValue)));
				changedM(year_c, month_c);
				showDate();
			}
		});
		ww_M.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// Wheel indexes are 0-based, so index 2 means March.
				month_c = newValue + 1;
				changedM(year_c, month_c);
				showDate();
			}
		});
		ww_D.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				day_c = newValue + 1;
				showDate();
			}
		});
		}

	}

	/**
	 * Sets year_c, month_c and day_c from data, or from today when data is empty, moves the wheels
	 * there and writes the zero-padded form back into data.
	 */
	private void toBackTaday()

	{
		if (data.equals("")) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			currentDate = (sdf.format(date));
		} else {
			currentDate = data;
		}
		System.out.println("currentDate=" + currentDate + "结束...");
		// currentDate must be year-month-day joined by hyphens; unpadded parts such as "2024-3-5"
		// parse as well.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		// indexOf gives the wheel index (2024 gives 124); a year outside 1900 to 2049 gives -1.
		int index_y = YS.indexOf(String.valueOf(year_c));
		ww_Y.setCurrentItem(index_y);
		ww_M.setCurrentItem(month_c - 1);
		// Rebuilds the day wheel for the new year and month and selects day_c.
		changedM(year_c, month_c);

		String m = null, d = null;

		if (month_c < 10) {
			m = "0" + String.valueOf(month_c);
		} else {
			m = String.valueOf(month_c);
		}
		if (day_c < 10) {
			d = "0" + String.valueOf(day_c);
		} else {
			d = String.valueOf(day_c);
		}
		// "2024-3-5" becomes "2024-03-05", the form LunarCalendar and the rest of the class work
		// with.
		data = String.valueOf(year_c) + "-" + String.valueOf(m) + "-" + String.valueOf(d);

		// Resyncs the lunar picker from the normalised date when the Gregorian picker is showing
		// or during the today rebuild.
		if (mSolarCalendarLayout.getVisibility() == View.VISIBLE || isBack) {
			LunarCalendar();
		}

	}

	/**
	 * Fills the day wheel with labels "1日" to "dd日", where dd is
	 * CS.getDaysOfMonth(CS.isLeapYear(y), m), then selects day_c.
	 */
	private void changedM(int y, int m)

	{
		int _m = 0, dd = CS.getDaysOfMonth(CS.isLeapYear(y), m), c = 0;
		String[] ms = new String[dd];
		for (int i = 1; i <= dd; i++) {
			_m = i;
			ms[c] = String.valueOf(_m) + "日";
			c++;
		}
		initWheel(R.id.passw_2, ms);
		ww_D.setCurrentItem(day_c - 1);
	}

	private V2WheelView getWheel(int id) {
		return (V2WheelView) findViewById(id);
	}

	/**
	 * Same as the three-argument initWheel but selects no item; callers set the current item
	 * afterwards.
	 */
	private void initWheel(int id, String[] strContents) {
		V2WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Back closes without a result, today resets the screen to the current date and time, and OK
	 * validates and returns the choice.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_back:
			finish();
			break;
		case R.id.btn_today:
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			data = (sdf.format(date));
			// isBack makes initTime and showView keep the screen's current mode instead of
			// re-reading the Intent during this rebuild; it is cleared at the end.
			isBack = true;
			initViews();
			sortDate();
			LunarCalendar();

			GregorianCalendar();

			initTime();
			showView();
			initDate();
			// After initDate, this leaves today's weekday as the only checked box, even in weekly
			// mode where initDate returns early.
			returnCheckDate();
			showDate();
			isBack = false;

			break;
		case R.id.btn_cantact_ok:
			sendBackFinished();
			break;
		}
	}

	/**
	 * Validates the selection and returns it. The weekly repeating branch adds only an
	 * empty-weekday check before the same steps as the else branch.
	 */
	private void sendBackFinished()

	{
		if (dateType.equals("每周") && ISCYCLE) {
			// A weekly cycle with no weekday picked shows a prompt and the activity stays open.
			if (weekString == null || weekString.equals("")) {
				Toast.makeText(TimeSelectorActivity.this, "请选择发送时间!", Toast.LENGTH_SHORT).show();
			} else {

				// The date source follows the visible layout: padded Gregorian fields, the lunar
				// picker's getLunar(), or, for festivals, the previous dataString.
				if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
					dataString = ((year_c < 10) ? ("0" + year_c) : year_c) + "-"
							+ ((month_c < 10) ? ("0" + month_c) : month_c) + "-" + ((day_c < 10) ? ("0" + day_c) : day_c);
				} else if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
					dataString = wheelMain.getLunar();
				} else if (mFestivalLayout.getVisibility() == View.VISIBLE) {
				}

				System.out.println("mon=" + ww_M.getCurrentItem() + "day=" + ww_D.getCurrentItem() + "结束");
				System.out.println("date____:" + dataString + " 24:00");
				System.out.println("year=" + year_c + "month=" + month_c + "day=" + day_c + "结束");
				String mon = null, mday = null;

				if (month_c < 10) {
					mon = "0" + month_c;
				} else {
					mon = String.valueOf(month_c);
				}
				if (day_c < 10) {
					mday = "0" + day_c;
				} else {
					mday = String.valueOf(day_c);
				}

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
				Date date1 = new Date(System.currentTimeMillis());

				// Wheel indexes equal hour, minute and second and are padded to HH:mm:ss, e.g. 9,
				// 5, 0 give "09:05:00".
				h_c = ww_h.getCurrentItem();
				m_c = ww_m.getCurrentItem();
				s_c = ww_s.getCurrentItem();

				String timeString = ((h_c < 10) ? ("0" + h_c) : h_c) + ":" + ((m_c < 10) ? ("0" + m_c) : m_c) + ":"
						+ ((s_c < 10) ? ("0" + s_c) : s_c);

				// The past-time check applies only to one-off entries. The solar date (from
				// getSolar() in lunar mode) plus the time goes to DoDateTime.getTime, and a result
				// of 0 or less shows a toast and keeps the activity open.
				if (DoDateTime.getTime("0", (mLunarCalendarLayout.getVisibility() == View.VISIBLE) ? (wheelMain.getSolar() + " " + timeString)
						: (dataString + " " + timeString)) <= 0 && (!isaddname.equals("1"))) {
					Toast.makeText(TimeSelectorActivity.this, "时间已过期", Toast.LENGTH_LONG).show();
				} else {

					boolean seleFes = false;

					if (mFestivalLayout.getVisibility() == View.VISIBLE) {
						seleFes = true;
					}

					// Weekly and daily cycles are returned as following the Gregorian calendar,
					// whichever picker is showing.
					if (rg_cycle.getCheckedRadioButtonId() == R.id.rb_week || rg_cycle.getCheckedRadioButtonId() == R.id.rb_daily) {
						xunHuanRiLiXingZhi = "按公历循环";
					}
					RadioButton rb = (RadioButton) findViewById(rg_cycle.getCheckedRadioButtonId());
					// The launching Intent is reused as the result. It carries data_time (date
					// plus time), the festival flag and name, the repeat flag, the calendar kind,
					// the cycle button text and the weekday list.
					setResult(RESULT_OK, getIntent().putExtra("data_time", dataString + " " + timeString).putExtra("sele_fes", seleFes).putExtra("fesname", fesnameString)
							.putExtra("isCycle", ISCYCLE).putExtra("xuanHuanLeiXing", xunHuanRiLiXingZhi).putExtra("xunHuanZhouQi", rb.getText().toString().trim()).putExtra("xunHuanZhouJi", weekString));

					finish();
				}
			}
		} else {
			// Every other case: yearly, monthly or daily cycles, or any cycle while the repeat
			// switch is off.
			if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
				dataString = ((year_c < 10) ? ("0" + year_c) : year_c) + "-" + ((month_c < 10) ? ("0" + month_c) : month_c) + "-" + ((day_c < 10) ? ("0" + day_c) : day_c);
			} else if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
				dataString = wheelMain.getLunar();
			} else if (mFestivalLayout.getVisibility() == View.VISIBLE) {
			}

			System.out.println("mon=" + ww_M.getCurrentItem() + "day=" + ww_D.getCurrentItem() + "结束");
			System.out.println("date____:" + dataString + " 24:00");
			System.out.println("year=" + year_c + "month=" + month_c + "day=" + day_c + "结束");
			String mon = null, mday = null;

			if (month_c < 10) {
				mon = "0" + month_c;
			} else {
				mon = String.valueOf(month_c);
			}
			if (day_c < 10) {
				mday = "0" + day_c;
			} else {
				mday = String.valueOf(day_c);
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
			Date date1 = new Date(System.currentTimeMillis());

			h_c = ww_h.getCurrentItem();
			m_c = ww_m.getCurrentItem();
			s_c = ww_s.getCurrentItem();

			String timeString = ((h_c < 10) ? ("0" + h_c) : h_c) + ":" + ((m_c < 10) ? ("0" + m_c) : m_c) + ":" + ((s_c < 10) ? ("0" + s_c) : s_c);

			// Same past-time check as in the weekly branch; repeating entries skip it.
			if (DoDateTime.getTime("0", (mLunarCalendarLayout.getVisibility() == View.VISIBLE) ? (wheelMain.getSolar() + " " + timeString) : (dataString + " " + timeString)) <= 0 && (!isaddname.equals("1"))) {
				Toast.makeText(TimeSelectorActivity.this, "时间已过期", Toast.LENGTH_LONG).show();
			} else {

				boolean seleFes = false;

				if (mFestivalLayout.getVisibility() == View.VISIBLE) {
					seleFes = true;
				}

				if (rg_cycle.getCheckedRadioButtonId() == R.id.rb_week || rg_cycle.getCheckedRadioButtonId() == R.id.rb_daily) {
					xunHuanRiLiXingZhi = "按公历循环";
				}
				RadioButton rb = (RadioButton) findViewById(rg_cycle.getCheckedRadioButtonId());
				setResult(RESULT_OK, getIntent().putExtra("data_time", dataString + " " + timeString).putExtra("sele_fes", seleFes).putExtra("fesname", fesnameString)
						.putExtra("isCycle", ISCYCLE).putExtra("xuanHuanLeiXing", xunHuanRiLiXingZhi).putExtra("xunHuanZhouQi", rb.getText().toString().trim()).putExtra("xunHuanZhouJi", weekString));

				finish();
			}
		}
	}

	/**
	 * Preview line stating when the message will be sent; only showDate writes it.
	 */
	private TextView tv_show_time;

	/**
	 * Recomputes dataString from the visible picker, refreshes the preview line and returns
	 * dataString. Callers store the result in data to seed rebuilt pickers.
	 */
	public String showDate()

	{
		String lunarCalendarString = "";
		if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
			dataString = ((year_c < 10) ? ("0" + year_c) : year_c) + "-" + ((month_c < 10) ? ("0" + month_c) : month_c) + "-" + ((day_c < 10) ? ("0" + day_c) : day_c);
		} else if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
			// Lunar: year_c, month_c and day_c are reloaded from the picker's getSolar(), so
			// switching back to Gregorian shows the same day; getTheSolar() gives the string used
			// in the lunar preview.
			String dateString = wheelMain.getSolar();
			lunarCalendarString = wheelMain.getTheSolar();

			String dg[] = dateString.split("-");
			year_c = Integer.valueOf(dg[0]);
			month_c = Integer.valueOf(dg[1]);
			day_c = Integer.valueOf(dg[2]);

			// When month_c equals the value DateUtil.leapMonth returns for year_c, dataString is
			// recomputed through SolarLunarChange.lunarTosolar and wheelMain.converTheData.
			int leapMon = DateUtil.leapMonth(year_c);

			int leapCount = DateUtil.leapDays(year_c);

			dataString = ((year_c < 10) ? ("0" + year_c) : year_c) + "-" + ((month_c < 10) ? ("0" + month_c) : month_c) + "-" + ((day_c < 10) ? ("0" + day_c) : day_c);

			if (leapMon == month_c) {
				String dd = SolarLunarChange.lunarTosolar(year_c + "-" + ((month_c < 10) ? ("0" + month_c) : month_c) + "-" + ((day_c < 10) ? ("0" + day_c) : day_c));

				String ds = wheelMain.converTheData(dd, day_c, leapCount, true);

				// Month of ds minus one, kept at "01" or above and zero-padded; ds "2023-04-10"
				// gives "03".
				String m1 = (Integer.parseInt(ds.split("-")[1]) - 1 == 0) ? "01" : (Integer.parseInt(ds.split("-")[1]) - 1 < 10 ? ("0" + String.valueOf(Integer.parseInt(ds.split("-")[1]) - 1)) : String.valueOf(Integer.parseInt(ds.split("-")[1]) - 1));

				// Day of ds plus one, not padded; continuing the example, dataString becomes
				// "2023-03-11".
				dataString = ds.split("-")[0] + "-" + m1 + "-" + (Integer.parseInt(ds.split("-")[2]) + 1);
			}
		} else if (mFestivalLayout.getVisibility() == View.VISIBLE) {
		}
		String mon = null, mday = null;

		if (month_c < 10) {
			mon = "0" + month_c;
		} else {
			mon = String.valueOf(month_c);
		}
		if (day_c < 10) {
			mday = "0" + day_c;
		} else {
			mday = String.valueOf(day_c);
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		Date date1 = new Date(System.currentTimeMillis());

		h_c = ww_h.getCurrentItem();
		m_c = ww_m.getCurrentItem();
		s_c = ww_s.getCurrentItem();

		String timeString = ((h_c < 10) ? ("0" + h_c) : h_c) + ":" + ((m_c < 10) ? ("0" + m_c) : m_c) + ":" + ((s_c < 10) ? ("0" + s_c) : s_c);

		// Repeating mode words the preview by cycle; one-off mode shows the full year, month and
		// day from dataString.
		if (isaddname.equals("1")) {
			// Yearly shows month and day: from dataString for Gregorian, and from the
			// getTheSolar() string for lunar, which must therefore have at least three
			// hyphen-separated parts.
			if (dateType.equals("每年")) {

				if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
					tv_show_time.setText("短信将于" + dateType + dataString.split("-")[1] + "月" + dataString.split("-")[2] + "日" + timeString.split(":")[0] + "时" + timeString.split(":")[1] + "分发送");
				} else {
					tv_show_time.setText("短信将于农历" + dateType + lunarCalendarString.split("-")[1] + "月" + lunarCalendarString.split("-")[2] + "日" + timeString.split(":")[0] + "时" + timeString.split(":")[1] + "分发送");
				}
			}
			if (dateType.equals("每月")) {

				if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
					tv_show_time.setText("短信将于" + dateType + dataString.split("-")[2] + "日" + timeString.split(":")[0] + "时" + timeString.split(":")[1] + "分发送");
				} else {
					tv_show_time.setText("短信将于农历" + dateType + lunarCalendarString.split("-")[2] + "日" + timeString.split(":")[0] + "时" + timeString.split(":")[1] + "分发送");
				}
			}
			// Weekly shows the weekday list or, when it is empty, the same prompt sendBackFinished
			// uses.
			if (dateType.equals("每周")) {
				if (weekString == null || weekString.equals("")) {
					tv_show_time.setText("请选择发送时间!");
				} else {
					tv_show_time.setText("短信将于" + weekString + timeString.split(":")[0] + "时" + timeString.split(":")[1] + "分发送");
				}

			}
			if (dateType.equals("每日")) {
				tv_show_time.setText("短信将于" + dateType + timeString.split(":")[0] + "时" + timeString.split(":")[1] + "分发送");
			}
		} else {
			tv_show_time.setText("短信将于" + dataString.split("-")[0] + "年" + dataString.split("-")[1] + "月" + dataString.split("-")[2] + "日" + timeString.split(":")[0] + "时" + timeString.split(":")[1] + "分发送");

		}

		// When neither the solar nor the lunar layout is visible (festival mode, or weekly mode
		// entered from lunar, which hides the lunar layout), no branch above matched and the
		// previous dataString is returned.
		return dataString;
	}

	// 同一种节日日期、周期选择器选择之后返回日期
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)

	{
		// Handles only request code 0: the returned time is joined with dataString, which gets the
		// current year in front, and passed back as data_time before finishing.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// Here data is the result Intent, which shadows the field of the same name.
				String time = data.getExtras().getString("time");

				boolean seleFes = false;

				if (mFestivalLayout.getVisibility() == View.VISIBLE) {
					seleFes = true;
				}

				SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy");
				Date date1 = new Date(System.currentTimeMillis());
				System.out.println("date11___:" + ((mFestivalLayout.getVisibility() == View.VISIBLE) ? (dateFormat2.format(date1) + "-" + dataString + " " + time) : ((dataString + " " + time))));
				// Prepends the current four-digit year and a hyphen; both arms of the data_time
				// ternary below produce the same string.
				dataString = dateFormat2.format(date1) + "-" + dataString;
				setResult(RESULT_OK, getIntent().putExtra("data_time", (mFestivalLayout.getVisibility() == View.VISIBLE) ? (dataString + " " + time) : (dataString + " " + time)).putExtra("sele_fes", seleFes)
						.putExtra("fesname", fesnameString));

				finish();
			}
			break;
		}
		// Reached for every request code, including results that were not OK.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
