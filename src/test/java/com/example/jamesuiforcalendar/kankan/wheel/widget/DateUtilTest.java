package com.example.jamesuiforcalendar.kankan.wheel.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tools.SolarLunarChange;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	@Test
	public void leapMonthTablesOfTheWheelYears() {
		assertEquals(2, DateUtil.leapMonth(2023));
		assertEquals(29, DateUtil.leapDays(2023));
		assertEquals(30, DateUtil.monthDays(2023, 2));
		assertEquals(29, DateUtil.monthDays(2023, 3));
		assertEquals(6, DateUtil.leapMonth(2025));
		assertEquals(11, DateUtil.leapMonth(2033));
		assertEquals(8, DateUtil.leapMonth(1900));
		assertEquals(0, DateUtil.leapMonth(2024));
		assertEquals(0, DateUtil.leapDays(2024));
	}

	@Test
	public void leapEntryOfTheWheelGivesTheLeapMonthsSolarDay() throws Exception {
		// WheelMain.getSolar: the solar day of the plain month pushed on by that month's length.
		int leap = DateUtil.leapMonth(2020);
		assertEquals(4, leap);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		c.setTime(fmt.parse(SolarLunarChange.lunarTosolar("2020-04-01")));
		c.add(Calendar.DATE, DateUtil.monthDays(2020, leap));
		assertEquals("2020-05-23", fmt.format(c.getTime()));
		// calElement of that day: lunar 2020, month 4, day 1, leap.
		assertArrayEquals(new long[] { 2020, 4, 1, 1 }, DateUtil.calElement(2020, 5, 23));
		assertArrayEquals(new long[] { 2020, 4, 1, 0 }, DateUtil.calElement(2020, 4, 23));
	}
}
