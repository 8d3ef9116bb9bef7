/*
 * Lets the user pick a date on solar wheels (year, month, day) or on a lunar picker built by
 * WheelMain, toggled by the tv_left and tv_right tabs, and returns the chosen solar date as the
 * int extras Y, M and D. The start date comes from the intent extra data, and year_c, month_c and
 * day_c hold the solar selection as the wheel listeners update it. On a tab switch, data carries
 * the current selection into the view being rebuilt. onCreate must build the lunar picker first,
 * because toBackTaday calls wheelMain.
 */
package com.v28.activity.fragment.customcare.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.Cal_LunarChange;
import tools.Cal_SpecialCalendar;

public class WheelDialog extends Activity implements View.OnClickListener {

	private com.example.jamesuiforcalendar.kankan.wheel.widget.WheelMain wheelMain;

	/**
	 * Solar selection; month_c and day_c are 1-based while wheel positions are 0-based, so
	 * position 0 means month 1.
	 */
	private int year_c;
	private int month_c;
	private int day_c;
	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();
	private WheelView ww_D;
	private WheelView ww_Y;
	private WheelView ww_M;
	private Button btn_ok;
	private String currentDate = "";
	private String data = "";// 客户返回或选择的时间
	private Button btn_today;
	private String isrun = "0";
	/**
	 * Year labels from 1900 to 2049; position i holds year 1900 + i.
	 */
	private List<String> YS = null;
	private FrameLayout mSolarCalendarLayout; // 公历界面
	private FrameLayout mLunarCalendarLayout; // 阴历界面
	private LinearLayout mCalendarChangeLayout; // 公历阴历选择布局
	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_date;

	/*******
	 * 初始化页面 ********/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_wheel_dialog);
		Intent intent = getIntent();
		data = intent.getStringExtra("data");
		isrun = intent.getStringExtra("isrun");

		mCalendarChangeLayout = (LinearLayout) findViewById(R.id.calendar_change_layout);
		mSolarCalendarLayout = (FrameLayout) findViewById(R.id.gregorian_calendar_layout);
		mLunarCalendarLayout = (FrameLayout) findViewById(R.id.lunar_calendar_layout);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_today = (Button) findViewById(R.id.btn_today);
		btn_ok = (Button) findViewById(R.id.btn_cantact_ok);
		tv_date = (TextView) findViewById(R.id.tv_date);
		btn_today.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		LunarCalendar(); // 加载阴历界面
		GregorianCalendar(); // 加载公历界面
	}

	/*** 阴历 ***/
	private void LunarCalendar() {
		// A value shorter than 10 characters is not a full yyyy-MM-dd date, so the first 10
		// characters of Task's today date are used instead.
		if (data.length() < 10)
			data = Task.getTodayDate().substring(0, 10);
		wheelMain = new com.example.jamesuiforcalendar.kankan.wheel.widget.WheelMain(
				mLunarCalendarLayout, Cal_LunarChange.main(data), true, data,
				"WheelDialog");
		wheelMain.initDateTimePicker();
		wheelMain.getLunar();
	}

	/*** 公历 ***/
	private void GregorianCalendar() {
		ww_Y = (WheelView) findViewById(R.id.passw_3);
		ww_M = (WheelView) findViewById(R.id.passw_1);
		ww_D = (WheelView) findViewById(R.id.passw_2);
		/***** 年 *****/
		YS = new ArrayList<String>();
		// 150 years; a start year outside this range makes indexOf return -1 in toBackTaday.
		for (int i = 1900; i <= 2049; i++) {
			YS.add(String.valueOf(i));
		}
		String[] SYS = {};
		String[] SYS1 = YS.toArray(SYS);
		initWheel(R.id.passw_3, SYS1);
		/***** 月 *****/
		initWheel(R.id.passw_1, new String[] { "1月", "2月", "3月", "4月", "5月",
				"6月", "7月", "8月", "9月", "10月", "11月", "12月" });
		/**** 选择今天 ****/
		toBackTaday();
		// Year and month changes both rebuild the day wheel, since the number of days depends on
		// the month and on leap years.
		ww_Y.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				year_c = Integer.valueOf(YS.get(newValue));
				changedM(year_c, month_c);
			}
		});
		ww_M.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel position 0 is January, so one is added.
				month_c = newValue + 1;
				changedM(year_c, month_c);
			}
		});
		ww_D.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				day_c = newValue + 1;
			}
		});
	}

	/**
	 * 返回今天
	 */
	private void toBackTaday() {
		int index_y;
		// With no input date, today is formatted without zero padding; parseInt below reads padded
		// and unpadded parts alike, so 07 and 7 both give 7.
		if (data.equals("")) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			currentDate = sdf.format(date);
		} else {
			currentDate = data;
		}
        
		// The date needs three dash-separated numeric parts in year, month, day order, or parseInt
		// throws.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

		index_y = YS.indexOf(String.valueOf(year_c));
		ww_Y.setCurrentItem(index_y);
		ww_M.setCurrentItem(month_c - 1);
		// Rebuilds the day wheel for this month and selects day_c.
		changedM(year_c, month_c);

		// Also resets the lunar picker, which must already exist.
		wheelMain.backCurrentData(); // 调用阴历返回今日
	}

	private void changedM(int year_i, int month_i) {
		int index_d = 0;
		boolean isLeapyear = CS.isLeapYear(year_i); // 是否为闰年
		// The day labels run from 1日 to the month length CS reports for the year's leap status.
		int daysOfMonth = CS.getDaysOfMonth(isLeapyear, month_i); // 某月的天数
		String[] ms = new String[daysOfMonth];
		for (int i = 1; i <= daysOfMonth; i++) {
			ms[index_d] = String.valueOf(i) + "日";
			index_d++;
		}
		initWheel(R.id.passw_2, ms);
		ww_D.setCurrentItem(day_c - 1);
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/** 初始化轮子 **/
	private void initWheel(int id, String[] strContents) {
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		// Cyclic wheels wrap from the last item back to the first.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left: // 公历
			tv_left.setBackgroundDrawable(null);
			mCalendarChangeLayout
					.setBackgroundResource(R.drawable.calendar_change_btn_layout_left);
			// The lunar selection, converted to a solar date by wheelMain, becomes the start date
			// for the rebuilt solar wheels.
			data = wheelMain.getSolar();
			GregorianCalendar();
			tv_left.setTextColor(getResources().getColor(R.color.white));
			tv_right.setTextColor(getResources().getColor(R.color.black));
			mSolarCalendarLayout.setVisibility(View.VISIBLE);
			mLunarCalendarLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_right: // 阴历
			tv_right.setBackgroundDrawable(null);
			String m, d;
			// Month and day are zero-padded so data is a full yyyy-MM-dd string; unpadded, month 7
			// day 9 would give 8 characters and LunarCalendar would replace it with today.
			if (month_c < 10)
				m = "0" + String.valueOf(month_c);
			else
				m = String.valueOf(month_c);
			if (day_c < 10)
				d = "0" + String.valueOf(day_c);
			else
				d = String.valueOf(day_c);
			data = String.valueOf(year_c) + "-" + String.valueOf(m) + "-"
					+ String.valueOf(d);
			LunarCalendar();
			mCalendarChangeLayout
					.setBackgroundResource(R.drawable.calendar_change_btn_layout_right);
			tv_left.setTextColor(getResources().getColor(R.color.black));
			tv_right.setTextColor(getResources().getColor(R.color.white));
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_today:
			// Clearing data makes toBackTaday fall back to today's date.
			data = "";
			toBackTaday();
			break;
		case R.id.btn_cantact_ok:
			sendBackFinished();
			break;
		default:
			break;
		}
	}

	/** OK，返回选择结果 **/
	private void sendBackFinished() {
		Bundle bundle = null;
		// While the lunar view is shown, year_c, month_c and day_c are not updated by the lunar
		// wheels, so the date is read from wheelMain.getSolar at fixed yyyy-MM-dd offsets.
		if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
			String dateString = wheelMain.getSolar();
			year_c = Integer.valueOf(dateString.substring(0, 4));
			month_c = Integer.valueOf(dateString.substring(5, 7));
			day_c = Integer.valueOf(dateString.substring(8, 10));
		}
		bundle = new Bundle();
		bundle.putInt("Y", year_c);
		bundle.putInt("M", month_c);
		bundle.putInt("D", day_c);
		bundle.putInt("result", 0);
		// Result code 0 is the value of Activity.RESULT_CANCELED; the chosen date travels in the
		// Y, M and D extras of the returned intent.
		setResult(0, getIntent().putExtras(bundle));
		finish();
	}

}
