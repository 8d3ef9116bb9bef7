/*
 * Lets the user pick a date on either a solar (Gregorian) panel of three wheels or a lunar wheel
 * panel, then returns it to the calling activity. The "data" and "shiFoShiGongLi" extras give the
 * start date and say whether it is solar; the message posted in onCreate builds the wheels once
 * setup is done. year_c, month_c and day_c hold the chosen solar date: the wheel listeners update
 * them, and changedM and sendBackFinished read them. The radio group switches panels and carries
 * the date across through data. Pressing OK returns "data_time", "sele_fes", "shiFoShiGongLi" and
 * "fesname", then finishes.
 */
package com.v28.activity.fragment.customcare.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.v2.ui.OnWheelV2ChangedListener;
import com.v2.ui.V2WheelMain;
import com.v2.ui.V2WheelView;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.Cal_LunarChange;
import tools.Cal_SpecialCalendar;
import tools.SolarLunarChange;

/**
 * @describe:选择日历
 */
public class SelectBirthdayDateActivity extends Activity implements
		OnClickListener, OnCheckedChangeListener {

	private RadioGroup mSelectTimegRadioGroup;
	private FrameLayout mSolarCalendarLayout;
	private FrameLayout mLunarCalendarLayout;
	private Button btn_today, btn_ok;
	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();
	private V2WheelView ww_Y, ww_M, ww_D;
	private List<String> YS = null;
	/**
	 * Selected solar year, month (1–12) and day (from 1), kept current by the wheel listeners.
	 */
	private int year_c, month_c, day_c;
	private String currentDate = "";
	private boolean isBack = false;
	/**
	 * True when data holds a solar date; it defaults to true when the extra is absent, and
	 * LunarCalendar sets it true after its first lunar setup.
	 */
	private boolean isGongLi = false;
	/**
	 * Date string passed between panels; toBackTaday turns it into zero-padded yyyy-MM-dd.
	 */
	private String data = "";
	private String lauchdata = "";
	private TextView mSelectObjectTextView;
	private String dataString = "";
	private String fesnameString = "";
	private V2WheelMain wheelMain;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// For lunar input, the solar wheels are built first (toBackTaday converts data to solar),
		// then the lunar panel; checking the lunar button also fires onCheckedChanged.
		public void handleMessage(Message msg) {
			if (isGongLi) {
				GregorianCalendar();
			} else {
				GregorianCalendar();
				LunarCalendar();
				mSelectTimegRadioGroup.check(R.id.id_lunar_calendar_rdobtn);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v8_layout_select_date_dialog);

		Intent intent = getIntent();
		data = intent.getStringExtra("data");
		mSolarCalendarLayout = (FrameLayout) findViewById(R.id.gregorian_calendar_layout);
		mLunarCalendarLayout = (FrameLayout) findViewById(R.id.lunar_calendar_layout);

		btn_today = (Button) findViewById(R.id.btn_today);
		btn_ok = (Button) findViewById(R.id.btn_cantact_ok);
		btn_today.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		mSelectTimegRadioGroup = (RadioGroup) findViewById(R.id.id_select_time_radiogroup);
		mSelectTimegRadioGroup
				.setOnCheckedChangeListener(SelectBirthdayDateActivity.this);
		mSelectObjectTextView = (TextView) findViewById(R.id.id_select_object_tv);
		isGongLi = intent.getStringExtra("shiFoShiGongLi") == null ? true
				: Boolean.parseBoolean(intent.getStringExtra("shiFoShiGongLi"));
		// The 500 is an absolute uptime in milliseconds, already past, so the message is handled
		// on the next pass of the main looper after onCreate returns.
		handler.sendMessageAtTime(new Message(), 500);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.id_gregorian_calendar_rdobtn:// 公历
			// The solar date shown on the lunar panel becomes data, so the solar wheels reopen on
			// the same day.
			data = wheelMain.getSolar();
			GregorianCalendar();
			mSelectObjectTextView.setText("选择日期");
			mSolarCalendarLayout.setVisibility(View.VISIBLE);
			mLunarCalendarLayout.setVisibility(View.GONE);
			break;
		case R.id.id_lunar_calendar_rdobtn:// 农历
			String m;
			// Zero-pads to yyyy-MM-dd, e.g. 2024, 3, 7 gives "2024-03-07".
			if (month_c < 10) {
				m = "0" + String.valueOf(month_c);
			} else {
				m = String.valueOf(month_c);
			}
			String d;
			if (day_c < 10) {
				d = "0" + String.valueOf(day_c);
			} else {
				d = String.valueOf(day_c);
			}
			data = String.valueOf(year_c) + "-" + m + "-" + d;
			LunarCalendar();
			mSelectObjectTextView.setText("选择日期");
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 农历
	private void LunarCalendar() {
		// The converter returns the text "null" on failure; today's date (first 10 characters) is
		// used instead.
		lauchdata = Cal_LunarChange.main(data);
		if (lauchdata.equals("null")) {
			lauchdata = Task.getTodayDate().substring(0, 10);
		}
		// With a solar data the panel gets the lunar and solar forms; otherwise data is lunar and
		// is converted, and the flag flips so later calls treat data as solar.
		if (isGongLi) {
			wheelMain = new V2WheelMain(mLunarCalendarLayout, false, lauchdata,
					data);
		} else {
			isGongLi = true;
			wheelMain = new V2WheelMain(mLunarCalendarLayout, false, data,
					SolarLunarChange.lunarTosolar(data));
			mSelectObjectTextView.setText("选择日期");
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.VISIBLE);
		}
		wheelMain.initDateTimePicker();
		wheelMain.getLunar();
	}

	// 初始化公历空间
	private void GregorianCalendar() {
		// passw_3 is the year wheel, passw_1 the month wheel and passw_2 the day wheel.
		ww_Y = (V2WheelView) findViewById(R.id.passw_3);
		ww_M = (V2WheelView) findViewById(R.id.passw_1);
		ww_D = (V2WheelView) findViewById(R.id.passw_2);
		YS = new ArrayList<String>();
		// Years 1900–2049, 150 entries, so a year sits at index year - 1900.
		for (int i = 1900; i <= 2049; i++) {
			YS.add(String.valueOf(i));
		}

		String[] SYS = new String[] {};
		SYS = YS.toArray(SYS);
		initWheel(R.id.passw_3, SYS);
		initWheel(R.id.passw_1, new String[] { "1月", "2月", "3月", "4月", "5月",
				"6月", "7月", "8月", "9月", "10月", "11月", "12月" });
		// Must follow the year and month adapters, since it positions those wheels and builds the
		// day wheel; the listeners are attached only afterwards.
		toBackTaday();
		ww_Y.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				year_c = Integer.valueOf(YS.get(newValue));
				// Rebuilds the day wheel, since February's length depends on the year.
				changedM(year_c, month_c);
			}
		});

		ww_M.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// Wheel index 0 is January.
				month_c = newValue + 1;
				changedM(year_c, month_c);
			}

		});

		ww_D.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				day_c = newValue + 1;
			}
		});
	}

	// 回到今天
	@SuppressLint("SimpleDateFormat")
	private void toBackTaday() {
		// With no date, today is used in unpadded "yyyy-M-d" form; parseInt reads it all the same.
		if (data == null || data.equals("")) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			currentDate = sdf.format(date); // 当期日期
		} else {
			if (isGongLi) {
				currentDate = data;
			} else {
				currentDate = SolarLunarChange.lunarTosolar(data);
			}
		}
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

		// indexOf gives -1 for a year outside 1900–2049.
		int index_y = YS.indexOf(String.valueOf(year_c));
		ww_Y.setCurrentItem(index_y);
		ww_M.setCurrentItem(month_c - 1);
		changedM(year_c, month_c);
		String m;
		if (month_c < 10) {
			m = "0" + String.valueOf(month_c);
		} else {
			m = String.valueOf(month_c);
		}
		String d;
		if (day_c < 10) {
			d = "0" + String.valueOf(day_c);
		} else {
			d = String.valueOf(day_c);
		}
		data = String.valueOf(year_c) + "-" + m + "-" + d;
		if (isBack) {
			isBack = false;
			LunarCalendar();
		}

		// Keeps the lunar panel in step with the solar date while the solar panel is shown.
		if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
			LunarCalendar();
		}
	}

	// 按年月刷新日的滚轮
	private void changedM(int y, int m) {
		// Builds one "N日" label per day, e.g. year 2024 (leap) and month 2 give 29 labels, "1日" to
		// "29日".
		int c = 0;
		boolean isLeap = CS.isLeapYear(y);
		int days = CS.getDaysOfMonth(isLeap, m);
		String[] ms = new String[days];
		for (int i = 1; i <= days; i++) {
			ms[c] = String.valueOf(i) + "日";
			c++;
		}
		initWheel(R.id.passw_2, ms);
		// Reselects the stored day by its 0-based index.
		ww_D.setCurrentItem(day_c - 1);
	}

	// 滚轮
	private V2WheelView getWheel(int id) {
		return (V2WheelView) findViewById(id);
	}

	private void initWheel(int id, String[] strContents) {
		V2WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		// Every wheel built here wraps around at both ends.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes without setting a result, so the caller receives RESULT_CANCELED.
		case R.id.btn_today:
			finish();
			break;
		case R.id.btn_cantact_ok:
			sendBackFinished();
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void sendBackFinished() {
		if (mSolarCalendarLayout.getVisibility() == View.VISIBLE) {
			dataString = String.valueOf((year_c < 10 ? "0" + year_c : year_c)
					+ "-" + (month_c < 10 ? "0" + month_c : month_c) + "-"
					+ (day_c < 10 ? "0" + day_c : day_c));
		} else if (mLunarCalendarLayout.getVisibility() == View.VISIBLE) {
			// The lunar wheels give a "y-m-d" lunar date that is split back into the shared
			// fields.
			String dg = wheelMain.getLunar();
			year_c = Integer.valueOf(dg.split("-")[0]);
			month_c = Integer.valueOf(dg.split("-")[1]);
			day_c = Integer.valueOf(dg.split("-")[2]);
			int leapMon = DateUtil.leapMonth(year_c);
			int leapCount = DateUtil.leapDays(year_c);
			dataString = String
					.valueOf((year_c < 10 ? "0" + year_c : year_c) + "-"
							+ (month_c < 10 ? "0" + month_c : month_c) + "-"
							+ (day_c < 10 ? "0" + day_c : day_c));
			// When the chosen month is the year's leap month, the date goes through a solar
			// conversion and converTheData, then the month is lowered by one (no lower than "01")
			// and the day raised by one, e.g. "2023-04-10" becomes "2023-03-11".
			if (leapMon == month_c) {
				String dd = SolarLunarChange.lunarTosolar(year_c
						+ "-"
						+ (month_c < 10 ? "0" + month_c : month_c)
						+ "-"
						+ (day_c < 10 ? "0" + day_c : day_c));
				String ds = wheelMain
						.converTheData(dd, day_c, leapCount, true);
				String m = "";
				if (Integer.parseInt(ds.split("-")[1]) - 1 == 0) {
					m = "01";
				} else if (Integer.parseInt(ds.split("-")[1]) - 1 < 10) {
					m = "0" + String.valueOf(Integer.parseInt(ds.split("-")[1]) - 1);
				}else{
					m = String.valueOf(Integer.parseInt(ds.split("-")[1]) - 1);
				}
				dataString = ds.split("-")[0] + "-" +m+ "-"
						+ (Integer.parseInt(ds.split("-")[2]) + 1);

			}
		}
		System.out.println("mon=" + ww_M.getCurrentItem() + "day="
				+ ww_D.getCurrentItem() + "结束");
		System.out.println("date____:" + dataString + " 24:00");
		System.out.println("year=" + year_c + "month=" + month_c + "day="
				+ day_c + "结束");
		// split(" ")[0] keeps only the date part, dropping any time suffix.
		System.out.println("日期:" + dataString.split(" ")[0] + "结束.....");
		setResult(
				RESULT_OK,
				getIntent()
						.putExtra("data_time", dataString.split(" ")[0])
						.putExtra("sele_fes", false)
						.putExtra("shiFoShiGongLi",(mLunarCalendarLayout.getVisibility() == View.VISIBLE ? "false" : "true"))// 用于判断是否是公历传递的时间
						.putExtra("fesname", fesnameString));
		finish();
	}

	/**
	 * For request code 0, the returned "time" is appended to dataString, and the result is sent
	 * without the calendar flag.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				String time = data.getExtras().getString("time");
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
				Date curDate = new Date(System.currentTimeMillis());
				System.out.println("date11___:" + dataString + " " + time);
				setResult(RESULT_OK, getIntent().putExtra("data_time",
						dataString + " " + time).putExtra("sele_fes", false)
						.putExtra("fesname", fesnameString));
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
