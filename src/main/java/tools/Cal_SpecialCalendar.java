package tools;

/**
 * 公历闰年和每月天数
 */
public class Cal_SpecialCalendar {

	/** 是否为闰年 */
	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 某月的天数
	 * 
	 * @param isLeapyear
	 *            是否为闰年
	 * @param month
	 *            月份 1-12
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}
}
