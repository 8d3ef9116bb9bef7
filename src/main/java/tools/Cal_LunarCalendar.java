package tools;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 农历日期和节日
 */
public class Cal_LunarCalendar {

	/** 节日名称 -> 最近一次算到的公历日期 yyyy-MM-dd, 由 getLunarDate 填入 */
	public static Map<String, String> map = new HashMap<String, String>();

	private static final String[] chineseMonth = { "正", "二", "三", "四", "五",
			"六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] chineseTen = { "初", "十", "廿", "三" };
	private static final String[] chineseNumber = { "一", "二", "三", "四", "五",
			"六", "七", "八", "九", "十" };

	/** 公历节日 MMdd 名称 */
	private static final String[] solarHoliday = { "0101 元旦", "0214 情人节",
			"0308 妇女节", "0405 清明节", "0501 劳动节", "0601 儿童节", "0910 教师节",
			"1001 国庆节", "1225 圣诞节" };

	/** 农历节日 MMdd 名称 (除夕另算: 腊月的最后一天) */
	private static final String[] lunarHoliday = { "0101 春节", "0115 元宵节",
			"0505 端午节", "0707 七夕情人节", "0815 中秋节", "0909 重阳节" };

	/**
	 * 取公历某天的农历, 并把当天的节日记入 map
	 * 
	 * @param isday
	 *            true 返回农历日期 (如 "四月初十"); false 返回节日名称, 不是节日返回 "null"
	 */
	public String getLunarDate(int year, int month, int day, boolean isday) {
		long[] l = DateUtil.calElement(year, month, day);
		int lunarMonth = (int) l[1];
		int lunarDay = (int) l[2];
		boolean leap = l[3] == 1;

		String date = year + "-" + (month < 10 ? "0" + month : String.valueOf(month))
				+ "-" + (day < 10 ? "0" + day : String.valueOf(day));
		String solarKey = date.substring(5, 7) + date.substring(8, 10);
		String lunarKey = (lunarMonth < 10 ? "0" + lunarMonth : String.valueOf(lunarMonth))
				+ (lunarDay < 10 ? "0" + lunarDay : String.valueOf(lunarDay));

		// 同一天可有两个节日 (如 2020-10-01 国庆节和中秋节): 都记入 map, 返回农历的那个
		String festival = "null";
		for (String h : solarHoliday) {
			if (h.split(" ")[0].equals(solarKey)) {
				festival = h.split(" ")[1];
				map.put(festival, date);
			}
		}
		if (!leap) {
			for (String h : lunarHoliday) {
				if (h.split(" ")[0].equals(lunarKey)) {
					festival = h.split(" ")[1];
					map.put(festival, date);
				}
			}
			if (lunarMonth == 12 && lunarDay == DateUtil.monthDays((int) l[0], 12)) {
				festival = "除夕";
				map.put(festival, date);
			}
		}

		if (isday) {
			return (leap ? "闰" : "") + chineseMonth[lunarMonth - 1] + "月" + getChinaDayString(lunarDay);
		}
		return festival;
	}

	/** 农历日的写法: 初一..初十, 十一..十九, 二十, 廿一..廿九, 三十 */
	private String getChinaDayString(int day) {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		return chineseTen[day / 10] + chineseNumber[(day - 1) % 10];
	}
}
