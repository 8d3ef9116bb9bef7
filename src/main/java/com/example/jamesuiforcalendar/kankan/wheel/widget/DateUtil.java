package com.example.jamesuiforcalendar.kankan.wheel.widget;

import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * 农历工具类: 闰月、闰月天数、农历月天数和公历转农历。
 * 数据取自平台的农历 (android.icu.util.ChineseCalendar)。农历年 y 指公历 y 年春节开始的那一年。
 */
public class DateUtil {

	/** ChineseCalendar 的 EXTENDED_YEAR 比公历年份多 2637 */
	private static final int YEAR_OFFSET = 2637;

	/**
	 * 农历 y 年的第一天 (正月初一)
	 */
	private static ChineseCalendar newYear(int y) {
		ChineseCalendar c = new ChineseCalendar();
		c.clear();
		c.set(Calendar.EXTENDED_YEAR, y + YEAR_OFFSET);
		c.set(Calendar.MONTH, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.getTimeInMillis();
		return c;
	}

	/**
	 * 农历 y 年闰哪个月 1-12, 没闰返回 0
	 */
	public static int leapMonth(int y) {
		ChineseCalendar c = newYear(y);
		int year = c.get(Calendar.EXTENDED_YEAR);
		// 逐月往后走到下一年的正月初一
		while (c.get(Calendar.EXTENDED_YEAR) == year) {
			if (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
				return c.get(Calendar.MONTH) + 1;
			}
			c.add(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		return 0;
	}

	/**
	 * 农历 y 年闰月的天数, 没有闰月返回 0
	 */
	public static int leapDays(int y) {
		int leap = leapMonth(y);
		if (leap == 0) {
			return 0;
		}
		ChineseCalendar c = newYear(y);
		c.set(Calendar.MONTH, leap - 1);
		c.set(ChineseCalendar.IS_LEAP_MONTH, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 农历 y 年 m 月 (不是闰月) 的总天数, 29 或 30
	 */
	public static int monthDays(int y, int m) {
		ChineseCalendar c = newYear(y);
		c.set(Calendar.MONTH, m - 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 公历 y 年 m 月 d 日对应的农历
	 * 
	 * @return {农历年, 农历月, 农历日, 是否闰月 (1 是, 0 否)}
	 */
	public static long[] calElement(int y, int m, int d) {
		GregorianCalendar g = new GregorianCalendar(y, m - 1, d, 12, 0);
		ChineseCalendar c = new ChineseCalendar();
		c.setTimeInMillis(g.getTimeInMillis());
		return new long[] { c.get(Calendar.EXTENDED_YEAR) - YEAR_OFFSET,
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(ChineseCalendar.IS_LEAP_MONTH) };
	}
}
