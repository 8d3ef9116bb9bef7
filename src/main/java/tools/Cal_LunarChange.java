package tools;

/**
 * 公历日期转农历日期
 */
public class Cal_LunarChange {

	/**
	 * @param date
	 *            公历日期 yyyy-MM-dd
	 * @return 农历日期 yyyy-MM-dd; 日期无法解析 (如 "") 时返回 "null", 调用方据此改用今天
	 */
	public static String main(String date) {
		try {
			return SolarLunarChange.solarTolunar(date);
		} catch (Exception e) {
			return "null";
		}
	}
}
