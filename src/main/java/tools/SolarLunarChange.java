package tools;

import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;

/**
 * 公历农历互转, 日期都是 "yyyy-MM-dd" 格式 (农历的月份是月序号, 不带闰月标记)
 */
public class SolarLunarChange {

	/**
	 * 农历转公历
	 * 
	 * @param lunar
	 *            农历日期 yyyy-MM-dd 或 yyyy-M-d, 月份按平月 (非闰月) 算
	 * @return 公历日期 yyyy-MM-dd
	 */
	public static String lunarTosolar(String lunar) {
		String[] s = lunar.split("-");
		ChineseCalendar c = new ChineseCalendar();
		c.clear();
		// ChineseCalendar 的 EXTENDED_YEAR 比公历年份多 2637
		c.set(Calendar.EXTENDED_YEAR, Integer.parseInt(s[0].trim()) + 2637);
		c.set(Calendar.MONTH, Integer.parseInt(s[1].trim()) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s[2].trim()));
		c.set(Calendar.HOUR_OF_DAY, 12);
		GregorianCalendar g = new GregorianCalendar();
		g.setTimeInMillis(c.getTimeInMillis());
		return format(g.get(Calendar.YEAR), g.get(Calendar.MONTH) + 1,
				g.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 公历转农历
	 * 
	 * @param solar
	 *            公历日期 yyyy-MM-dd
	 * @return 农历日期 yyyy-MM-dd, 闰月也写成月序号
	 */
	public static String solarTolunar(String solar) {
		String[] s = solar.split("-");
		long[] l = DateUtil.calElement(Integer.parseInt(s[0].trim()),
				Integer.parseInt(s[1].trim()), Integer.parseInt(s[2].trim()));
		return format((int) l[0], (int) l[1], (int) l[2]);
	}

	private static String format(int y, int m, int d) {
		return y + "-" + (m < 10 ? "0" + m : String.valueOf(m)) + "-"
				+ (d < 10 ? "0" + d : String.valueOf(d));
	}
}
