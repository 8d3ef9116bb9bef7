package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cal_LunarCalendarTest {

	@Test
	public void festivalNameOrNullAndTheLunarDayText() {
		Cal_LunarCalendar c = new Cal_LunarCalendar();
		// 2020-10-01 is both 国庆节 and 中秋节; both go into the map.
		assertEquals("中秋节", c.getLunarDate(2020, 10, 1, false));
		assertEquals("2020-10-01", Cal_LunarCalendar.map.get("国庆节"));
		assertEquals("2020-10-01", Cal_LunarCalendar.map.get("中秋节"));
		assertEquals("八月十五", c.getLunarDate(2020, 10, 1, true));
		// Service Cache treats the text "null" as no festival.
		assertEquals("null", c.getLunarDate(2020, 10, 2, false));
		assertEquals("闰四月初一", c.getLunarDate(2020, 5, 23, true));
		// 除夕 is the last day of 腊月, whether it has 30 days (2024) or 29 (2025).
		assertEquals("除夕", c.getLunarDate(2024, 2, 9, false));
		assertEquals("除夕", c.getLunarDate(2025, 1, 28, false));
		assertEquals("null", c.getLunarDate(2025, 1, 27, false));
	}

	@Test
	public void yearScanFillsEveryFestivalTheListsRead() {
		// WelcomFirst.initM scans every day of the year; KeepFestivalListFragment then reads
		// each festival's date from the map, cutting MM-dd out of it.
		Cal_LunarCalendar c = new Cal_LunarCalendar();
		Cal_SpecialCalendar sc = new Cal_SpecialCalendar();
		for (int m = 1; m <= 12; m++) {
			for (int d = 1; d <= sc.getDaysOfMonth(sc.isLeapYear(2026), m); d++) {
				c.getLunarDate(2026, m, d, false);
			}
		}
		String[] festivalName = { "元旦", "情人节", "除夕", "春节", "元宵节", "妇女节", "清明节", "劳动节",
				"儿童节", "端午节", "七夕情人节", "教师节", "中秋节", "国庆节", "重阳节", "圣诞节" };
		for (String name : festivalName) {
			assertNotNull(name, Cal_LunarCalendar.map.get(name));
		}
		assertEquals("02-16", new String(Cal_LunarCalendar.map.get("除夕").toCharArray(), 5, 5));
		assertEquals("2026-02-17", Cal_LunarCalendar.map.get("春节"));
		assertEquals("2026-06-19", Cal_LunarCalendar.map.get("端午节"));
		assertEquals("2026-09-25", Cal_LunarCalendar.map.get("中秋节"));
	}
}
