package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolarLunarChangeTest {

	@Test
	public void lunarNewYearAndItsEveConvertBothWays() {
		// KeepFestivalListFragment takes next year's 春节 as lunarTosolar(year + "-01-01").
		assertEquals("2024-02-10", SolarLunarChange.lunarTosolar("2024-01-01"));
		assertEquals("2024-01-01", SolarLunarChange.solarTolunar("2024-02-10"));
		// The day before is the last day (腊月三十) of the previous lunar year.
		assertEquals("2023-12-30", SolarLunarChange.solarTolunar("2024-02-09"));
		assertEquals("2024-02-09", SolarLunarChange.lunarTosolar("2023-12-30"));
		// WheelMain passes unpadded lunar dates.
		assertEquals("2025-10-06", SolarLunarChange.lunarTosolar("2025-8-15"));
	}

	@Test
	public void leapMonthDayIsFoundByTheRoundTripTheCallersUse() {
		// 2023 has 闰二月 starting 2023-03-22. Its lunar text carries no leap mark, so Cal_Activity
		// and WheelMain.setMon spot it because converting back gives another solar day.
		String lunar = SolarLunarChange.solarTolunar("2023-03-22");
		assertEquals("2023-02-01", lunar);
		assertNotEquals("2023-03-22", SolarLunarChange.lunarTosolar(lunar));
		assertEquals("2023-02-20", SolarLunarChange.lunarTosolar(lunar));
		// A day of a plain month converts back to itself.
		assertEquals("2023-02-20", SolarLunarChange.lunarTosolar(SolarLunarChange.solarTolunar("2023-02-20")));
	}

	@Test
	public void lunarChangeMainGivesTheTextNullForNoDate() {
		assertEquals("2025-08-15", Cal_LunarChange.main("2025-10-06"));
		// SelectDateActivity clears data to ""; the pickers then fall back to today on "null".
		assertEquals("null", Cal_LunarChange.main(""));
	}
}
