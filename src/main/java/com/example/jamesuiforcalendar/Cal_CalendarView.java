package com.example.jamesuiforcalendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tools.Cal_LunarCalendar;
import tools.Cal_SpecialCalendar;

/**
 * 月历网格的适配器（7 列）。第一行是星期（日..六），随后 42 格是日期：本月 1 日之前补上月的日子，
 * 月末之后补下月的日子。每格的内容是 "公历日.农历日或节日"，如 "5.初十"、"1.国庆节"；
 * 星期行的格子没有点，getDateByClickItem 返回的就是 "日"、"一" 这样的字。
 */
public class Cal_CalendarView extends BaseAdapter {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊",
			"猴", "鸡", "狗", "猪" };
	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申",
			"酉", "戌", "亥" };

	private Context context;
	private Resources res;
	private Cal_SpecialCalendar sc = new Cal_SpecialCalendar();
	private Cal_LunarCalendar lc = new Cal_LunarCalendar();

	/** 7 个星期格 + 42 个日期格 */
	private String[] dayNumber = new String[49];
	private int showYear;
	private int showMonth;
	/** 本月 1 日是星期几，0 为星期日 */
	private int dayOfWeek;
	private int daysOfMonth;
	/** 选中的日（本月内） */
	private String currDay = "";
	/** 今天在本月时是几号，否则 0 */
	private int today = 0;

	/**
	 * 从 year_c 年 month_c 月起往后 jumpMonth 个月、jumpYear 年的那个月；选中日为 day_c（超出月末取月末）
	 */
	public Cal_CalendarView(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c) {
		this.context = context;
		this.res = rs;
		int months = (year_c + jumpYear) * 12 + (month_c - 1) + jumpMonth;
		init(months / 12, months % 12 + 1, day_c);
	}

	/** 直接显示 year 年 month 月，选中 day 日 */
	public Cal_CalendarView(Context context, Resources rs, int year, int month, int day) {
		this.context = context;
		this.res = rs;
		init(year, month, day);
	}

	private void init(int year, int month, int day) {
		showYear = year;
		showMonth = month;
		daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year), month);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		currDay = String.valueOf(Math.min(Math.max(day, 1), daysOfMonth));

		String[] now = new SimpleDateFormat("yyyy-M-d").format(new Date()).split("-");
		if (Integer.parseInt(now[0]) == year && Integer.parseInt(now[1]) == month) {
			today = Integer.parseInt(now[2]);
		}

		for (int i = 0; i < 7; i++) {
			dayNumber[i] = WEEK[i];
		}
		int prevYear = month == 1 ? year - 1 : year;
		int prevMonth = month == 1 ? 12 : month - 1;
		int prevDays = sc.getDaysOfMonth(sc.isLeapYear(prevYear), prevMonth);
		int nextYear = month == 12 ? year + 1 : year;
		int nextMonth = month == 12 ? 1 : month + 1;
		for (int i = 0; i < 42; i++) {
			int y, m, d;
			if (i < dayOfWeek) {
				y = prevYear;
				m = prevMonth;
				d = prevDays - dayOfWeek + 1 + i;
			} else if (i < dayOfWeek + daysOfMonth) {
				y = year;
				m = month;
				d = i - dayOfWeek + 1;
			} else {
				y = nextYear;
				m = nextMonth;
				d = i - dayOfWeek - daysOfMonth + 1;
			}
			dayNumber[i + 7] = d + "." + lunarText(y, m, d);
		}
	}

	/** 节日优先；农历初一写月份（如 "四月"），其余写日（如 "初十"） */
	private String lunarText(int y, int m, int d) {
		String festival = lc.getLunarDate(y, m, d, false);
		if (!festival.equals("null")) {
			return festival;
		}
		String lunar = lc.getLunarDate(y, m, d, true);
		String dayPart = lunar.substring(lunar.length() - 2);
		if (dayPart.equals("初一")) {
			return lunar.substring(0, lunar.length() - 2);
		}
		return dayPart;
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvtext);
		String[] parts = dayNumber[position].split("\\.");
		convertView.setBackgroundColor(Color.TRANSPARENT);
		if (position < 7) {
			tv.setText(parts[0]);
			tv.setTextColor(Color.GRAY);
			return convertView;
		}
		tv.setText(parts[0] + "\n" + parts[1]);
		if (position >= getStartPositon() && position <= getEndPosition()) {
			int d = Integer.parseInt(parts[0]);
			tv.setTextColor(d == today ? Color.RED : Color.BLACK);
			if (parts[0].equals(currDay)) {
				convertView.setBackgroundColor(Color.parseColor("#CCE6FA"));
			}
		} else {
			tv.setTextColor(Color.LTGRAY);
		}
		return convertView;
	}

	/** 第 position 格的内容，"公历日.农历" */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	/** 本月 1 日所在的格 */
	public int getStartPositon() {
		return dayOfWeek + 7;
	}

	/** 本月最后一天所在的格 */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public String getCurrDay() {
		return currDay;
	}

	public void setCurrday(String day) {
		currDay = day;
	}

	/** 选中日所在的农历年 */
	private int lunarYear() {
		return (int) DateUtil.calElement(showYear, showMonth, Integer.parseInt(currDay))[0];
	}

	/** 生肖，如 "龙" */
	public String getAnimalsYear() {
		return ANIMALS[((lunarYear() - 4) % 12 + 12) % 12];
	}

	/** 干支纪年，如 "甲辰" */
	public String getCyclical() {
		int n = lunarYear() - 4;
		return GAN[(n % 10 + 10) % 10] + ZHI[(n % 12 + 12) % 12];
	}

	/** 选中日所在农历年的闰月（两位数，如 "04"），没有闰月为 "" */
	public String getLeapMonth() {
		int leap = DateUtil.leapMonth(lunarYear());
		if (leap == 0) {
			return "";
		}
		return leap < 10 ? "0" + leap : String.valueOf(leap);
	}
}
