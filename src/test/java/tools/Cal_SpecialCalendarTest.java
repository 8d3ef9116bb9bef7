package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Cal_SpecialCalendarTest {

	@Test
	public void leapYearRule() {
		Cal_SpecialCalendar cs = new Cal_SpecialCalendar();
		assertTrue(cs.isLeapYear(2024));
		assertFalse(cs.isLeapYear(2023));
		assertFalse(cs.isLeapYear(1900));
		assertTrue(cs.isLeapYear(2000));
	}

	@Test
	public void daysOfMonthAsTheDayWheelsBuildThem() {
		Cal_SpecialCalendar cs = new Cal_SpecialCalendar();
		assertEquals(29, cs.getDaysOfMonth(cs.isLeapYear(2024), 2));
		assertEquals(28, cs.getDaysOfMonth(cs.isLeapYear(2100), 2));
		assertEquals(30, cs.getDaysOfMonth(false, 4));
		assertEquals(30, cs.getDaysOfMonth(true, 11));
		assertEquals(31, cs.getDaysOfMonth(false, 7));
		assertEquals(31, cs.getDaysOfMonth(false, 12));
	}
}
