/*
 * Computes day counts between "yyyy-MM-dd" strings, minute-precision millisecond gaps between
 * "yyyy-MM-dd HH:mm" times, and dates a fixed number of days from now, all in the default time
 * zone with Calendar and SimpleDateFormat. The day counters parse both dates with the date-only
 * pattern and divide the millisecond difference by 86,400,000 before rounding. between and
 * between1 take their end date from getDay, so they depend on its "yyyy-MM-dd" output. getWeek
 * relies on strToDate, and getTodaylunar on Task.getTodayDate and DateUtil.calElement. No state is
 * shared: each method builds its own Calendar and formatter, so calls may come in any order.
 */
package tools;

import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;

import common.Config;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间管理类
 */
public class Date_Time {

    /**
     * 计算指定日期与30天后的日期之间相差的天数
     *
     * @param starttime
     *            起始日期 yyyy-MM-dd 格式
     * @return long 相差天数 解析失败返回-1,长度不为10返回0
     */
    public static long between(String starttime) {
        // getDay(30) yields the date 30 days after today, so a starttime equal to today returns
        // 30, one 10 days ago returns 40, and one later than that end date returns a negative
        // count.
        String endtime=Date_Time.getDay(30);
        long l = 0l;
        // Only the length is checked: any other length returns 0 without parsing, a null starttime
        // throws, and a 10-character string with non-digits in the year, month or day positions
        // makes Integer.valueOf throw before the try is reached.
        if (starttime.length() == 10) {
            // 开始时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(java.lang.System.currentTimeMillis());// 获取当前时间戳java.lang.System.currentTimeMillis(),并设置成前时间的年月日，时分秒为0
            calendar.set(Calendar.YEAR,
                    Integer.valueOf(starttime.substring(0, 4)).intValue());
            calendar.set(Calendar.MONTH,
                    Integer.valueOf(starttime.substring(5, 7)).intValue());
            calendar.set(Calendar.DATE,
                    Integer.valueOf(starttime.substring(8, 10)).intValue());

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // 结束时间
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(java.lang.System.currentTimeMillis());// 获取当前时间戳java.lang.System.currentTimeMillis(),并设置成前时间的年月日，时分秒为0
            calendar1.set(Calendar.YEAR,
                    Integer.valueOf(endtime.substring(0, 4)).intValue());
            calendar1.set(Calendar.MONTH,
                    Integer.valueOf(endtime.substring(5, 7)).intValue());
            calendar1.set(Calendar.DATE,
                    Integer.valueOf(endtime.substring(8, 10)).intValue());

            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // -1 is the answer if either parse below throws, since the catch leaves it untouched.
            l = -1l;
            try {
                // The date-only pattern yields each day's midnight in the default time zone, and
                // the GregorianCalendar copies hand back those same instants.
                java.util.Date date1 = sdf.parse(starttime);
                java.util.Date date2 = sdf.parse(endtime);
                GregorianCalendar cal1 = new GregorianCalendar();
                GregorianCalendar cal2 = new GregorianCalendar();

                cal1.setTime(date1);
                cal2.setTime(date2);
                // One day is 60*60*24*1000 = 86,400,000 ms. The quotient is rounded, so a
                // daylight-saving hour doesn't cost a day, and a starttime after the end date
                // gives a negative count.
                l = Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis())
                        / (60 * 60 * 24 * 1000.0));
            }
            catch (Exception e) {
            }
        }
        return l;
    }

    /**
     * 计算指定日期与365天后的日期之间相差的天数
     *
     * @param starttime
     *            起始日期 yyyy-MM-dd 格式
     * @return long 相差天数 解析失败返回-1,长度不为10返回0
     */
    public static long between1(String starttime) {
        // The end date here is 365 days after today, so a starttime of today returns 365; a length
        // other than 10 returns 0 and a failed parse returns -1.
        String endtime=Date_Time.getDay(365);
        long l = 0l;
        if (starttime.length() == 10) {
            // 开始时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(java.lang.System.currentTimeMillis());// 获取当前时间戳java.lang.System.currentTimeMillis(),并设置成前时间的年月日，时分秒为0
            calendar.set(Calendar.YEAR,
                    Integer.valueOf(starttime.substring(0, 4)).intValue());
            calendar.set(Calendar.MONTH,
                    Integer.valueOf(starttime.substring(5, 7)).intValue());
            calendar.set(Calendar.DATE,
                    Integer.valueOf(starttime.substring(8, 10)).intValue());

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // 结束时间
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(java.lang.System.currentTimeMillis());// 获取当前时间戳java.lang.System.currentTimeMillis(),并设置成前时间的年月日，时分秒为0
            calendar1.set(Calendar.YEAR,
                    Integer.valueOf(endtime.substring(0, 4)).intValue());
            calendar1.set(Calendar.MONTH,
                    Integer.valueOf(endtime.substring(5, 7)).intValue());
            calendar1.set(Calendar.DATE,
                    Integer.valueOf(endtime.substring(8, 10)).intValue());

            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            calendar1.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            l = -1l;
            try {
                java.util.Date date1 = sdf.parse(starttime);
                java.util.Date date2 = sdf.parse(endtime);
                GregorianCalendar cal1 = new GregorianCalendar();
                GregorianCalendar cal2 = new GregorianCalendar();

                cal1.setTime(date1);
                cal2.setTime(date2);
                // A starttime 100 days before today gives 465 * 86,400,000 ms divided by
                // 86,400,000.0, which is 465.
                l = Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis())
                        / (60 * 60 * 24 * 1000.0));
            }
            catch (Exception e) {
            }
        }
        return l;
    }


    /**
     * 获取指定日期的前一天 yyyy-MM-dd 格式
     */
    public static String getYesterday(String time) {
        // Year, month and day are read at fixed positions 0-4, 5-7 and 8-10, so the input needs
        // the yyyy-MM-dd layout with any single separator character; input shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        int  year=Integer.valueOf(time.substring(0, 4)).intValue();
        int month=Integer.valueOf(time.substring(5, 7)).intValue();
        int  day=Integer.valueOf(time.substring(8, 10)).intValue();
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence month-1; the time of day stays at the current clock
        // time but the output pattern drops it.
        c.set(year, month-1, day);
        // Adding -1 day rolls over month and year ends: the first day of a month gives the last
        // day of the previous month, and the first of January gives the last day of December in
        // the year before.
        c.add(Calendar.DAY_OF_MONTH, -1);

        Date newTime = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String now = sf.format(newTime);
        return now;
    }
    /**
     * 计算系统当前日期与所选日期之间的天数
     *
     * @return long 相差天数 解析失败返回-1 yyyy-MM-dd 格式
     */
    public static long betweenFront(String starttime) {

        // 获得当前日期
        java.util.Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // endtime is today's date, so the result is today minus starttime: a past starttime gives
        // a positive count, a future one a negative count, and today gives 0.
        String endtime = dateFormat.format(date);

        // 开始时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(java.lang.System.currentTimeMillis());// 获取当前时间戳java.lang.System.currentTimeMillis(),并设置成前时间的年月日，时分秒为0
        // There is no length check here, so a starttime shorter than 10 characters throws
        // StringIndexOutOfBoundsException instead of returning -1.
        calendar.set(Calendar.YEAR,
                Integer.valueOf(starttime.substring(0, 4)).intValue());
        calendar.set(Calendar.MONTH,
                Integer.valueOf(starttime.substring(5, 7)).intValue());
        calendar.set(Calendar.DATE,
                Integer.valueOf(starttime.substring(8, 10)).intValue());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 结束时间
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(java.lang.System.currentTimeMillis());// 获取当前时间戳java.lang.System.currentTimeMillis(),并设置成前时间的年月日，时分秒为0
        calendar1.set(Calendar.YEAR,
                Integer.valueOf(endtime.substring(0, 4)).intValue());
        calendar1.set(Calendar.MONTH,
                Integer.valueOf(endtime.substring(5, 7)).intValue());
        calendar1.set(Calendar.DATE,
                Integer.valueOf(endtime.substring(8, 10)).intValue());

        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long l = -1l;
        try {
            java.util.Date date1 = sdf.parse(starttime);
            java.util.Date date2 = sdf.parse(endtime);
            GregorianCalendar cal1 = new GregorianCalendar();
            GregorianCalendar cal2 = new GregorianCalendar();

            cal1.setTime(date1);
            cal2.setTime(date2);
            l = Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis())
                    / (60 * 60 * 24 * 1000.0));
        }
        catch (Exception e) {
        }

        return l;
    }

    /**
     * 计算两个日期之间的天数
     * @param starttime 开始日期 yyyy-MM-dd 格式
     * @param endtime 结束日期 yyyy-MM-dd 格式
     * @return 相差天数,解析失败返回-1
     */
    public static long betweenTwoDay(String starttime, String endtime) {
        // Logs both inputs to standard output on every call.
        System.out.println("starttime="+starttime+"endtime="+endtime+"结束......");
        // 开始时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(java.lang.System.currentTimeMillis());// 获取当前时间戳java.lang.System.currentTimeMillis(),并设置成前时间的年月日，时分秒为0
        // Both strings need at least 10 characters with digits in the year, month and day
        // positions, or the exception escapes before the try.
        calendar.set(Calendar.YEAR,
                Integer.valueOf(starttime.substring(0, 4)).intValue());
        calendar.set(Calendar.MONTH,
                Integer.valueOf(starttime.substring(5, 7)).intValue());
        calendar.set(Calendar.DATE,
                Integer.valueOf(starttime.substring(8, 10)).intValue());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 结束时间
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(java.lang.System.currentTimeMillis());// 获取当前时间戳java.lang.System.currentTimeMillis(),并设置成前时间的年月日，时分秒为0
        calendar1.set(Calendar.YEAR,
                Integer.valueOf(endtime.substring(0, 4)).intValue());
        calendar1.set(Calendar.MONTH,
                Integer.valueOf(endtime.substring(5, 7)).intValue());
        calendar1.set(Calendar.DATE,
                Integer.valueOf(endtime.substring(8, 10)).intValue());

        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long l = -1l;
        try {
            java.util.Date date1 = sdf.parse(starttime);
            java.util.Date date2 = sdf.parse(endtime);
            GregorianCalendar cal1 = new GregorianCalendar();
            GregorianCalendar cal2 = new GregorianCalendar();

            cal1.setTime(date1);
            cal2.setTime(date2);
            // The result is endtime minus starttime in days: an endtime 7 days after starttime
            // gives 7, the reverse order gives -7, and equal dates give 0.
            l = Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis())
                    / (60 * 60 * 24 * 1000.0));
        }
        catch (Exception e) {
        }
        return l;// 天
    }

    /**
     * 计算两个时间之间相差的毫秒数
     * @param starttime
     *            开始时间 "yyyy-MM-dd HH:mm" 格式,为"0"时取系统当前时间
     * @param endtime
     *            结束时间,可为"yyyy-MM-dd HH:mm"、"HH:mm"(今天)或"MM-dd"(今年,时间取Config.msm_time)
     * @return long 结束时间减去开始时间的毫秒数
     */
    public static long getTime(String starttime, String endtime) {
        // Trimming first lets the layout check at index 2 below see the real leading characters of
        // endtime.
        endtime=endtime.trim();
        // 获得当前日期
        java.util.Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        System.out.println("tiame1___:" + dateFormat.format(date));
        System.out.println("tiame2___:" + endtime);
        // The literal "0" means now, formatted to the minute, so the current seconds are dropped
        // before the subtraction.
        if(starttime.equals("0"))
        {
            starttime= dateFormat.format(date);
        }

        // starttime must follow the yyyy-MM-dd HH:mm layout at fixed positions; these five pieces
        // are applied to calendar1 below.
        String t_year = starttime.substring(0, 4);
        String t_month = starttime.substring(5, 7);
        String t_today = starttime.substring(8, 10);
        String t_hour = starttime.substring(11, 13);
        String t_min = starttime.substring(14, 16);

        // Index 2 tells the forms apart: it holds ':' in "HH:mm", '-' in "MM-dd", and a year digit
        // in the full form, which passes through unchanged. For "08:30" the first 11 characters of
        // now, "yyyy-MM-dd ", are put in front.
        if (endtime.substring(2, 3).equals(":")) {// 传来xx:xx为时,今天的xx:xx
            endtime = dateFormat.format(date).substring(0, 11) + endtime;
        }
        else if (endtime.substring(2, 3).equals("-")) {// 传来xx-xx日,今年的xx-xx日
            // For "MM-dd" the current "yyyy-" is put in front and Config.msm_time is appended
            // after a space, so that value must supply the HH:mm read at positions 11-16.
            endtime = dateFormat.format(date).substring(0, 5) + endtime + " "
                    + Config.msm_time;
        }
        endtime=endtime.trim();

        // 结束日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(java.lang.System.currentTimeMillis());
        calendar.set(Calendar.YEAR,
                Integer.valueOf(endtime.substring(0, 4)).intValue());
        // Calendar.MONTH is zero-based, so the parsed month is reduced by one; both calendars in
        // this method do this.
        calendar.set(Calendar.MONTH,
                Integer.valueOf(endtime.substring(5, 7)).intValue() - 1);// 月
        calendar.set(Calendar.DATE,
                Integer.valueOf(endtime.substring(8, 10)).intValue());// 日
        calendar.set(Calendar.HOUR_OF_DAY,
                Integer.valueOf(endtime.substring(11, 13)).intValue()); // 小时
        calendar.set(Calendar.MINUTE,
                Integer.valueOf(endtime.substring(14, 16)).intValue());// 分钟

        // Seconds and milliseconds are zeroed on both sides, so the difference is a whole number
        // of minutes; 10:00 to 11:30 on the same day gives 5,400,000 ms.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 开始日期
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(java.lang.System.currentTimeMillis());
        calendar1.set(Calendar.YEAR, Integer.valueOf(t_year).intValue());
        calendar1.set(Calendar.MONTH, Integer.valueOf(t_month).intValue() - 1);// 月
        calendar1.set(Calendar.DATE, Integer.valueOf(t_today).intValue());// 日
        calendar1
                .set(Calendar.HOUR_OF_DAY, Integer.valueOf(t_hour).intValue()); // 小时
        calendar1.set(Calendar.MINUTE, Integer.valueOf(t_min).intValue());// 分钟

        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        // End minus start: negative when endtime is earlier, such as an "HH:mm" already past today
        // while starttime is "0".
        long result = calendar.getTimeInMillis()
                - calendar1.getTimeInMillis();// 毫秒

        return result;
    }


    /**
     * 返回星期
     */
    public static int getDayofweek() {
        // Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7, the same numbering
        // getNextMonday's count works with.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        System.out.println("today___week" + cal.get(Calendar.DAY_OF_WEEK));
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     *
     * @param count
     *            星期
     * @return 下一个对应日期 MM-dd 格式
     */
    public static String getNextMonday(int count) {
        // With count as a DAY_OF_WEEK value, 9 - count is the number of days to the next Monday:
        // Tuesday (3) gives 6, Saturday (7) gives 2, Monday (2) gives 7 so today is skipped, and
        // Sunday (1) would give 8 and is mapped to 1.
        count = 9 - count == 8 ? 1 : 9 - count;
        Calendar strDate = Calendar.getInstance();
        strDate.add(Calendar.DATE, count);
        // The new GregorianCalendar keeps the current time of day, but only month and day are
        // formatted, so the year never appears in the result and a date past New Year shows only
        // its MM-dd.
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.set(strDate.get(Calendar.YEAR),
                strDate.get(Calendar.MONTH), strDate.get(Calendar.DATE));
        Date monday = currentDate.getTime();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        String preMonday = df.format(monday);
        System.out.println("next___monday" + preMonday);
        return preMonday;
    }

    /**
     * Tomorrow's date as MM-dd, built the same way as getNextMonday with a fixed offset of 1.
     */
    public static String getNextDay() {
        Calendar strDate = Calendar.getInstance();
        strDate.add(Calendar.DATE, 1);
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.set(strDate.get(Calendar.YEAR),
                strDate.get(Calendar.MONTH), strDate.get(Calendar.DATE));
        Date monday = currentDate.getTime();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        String preMonday = df.format(monday);
        System.out.println("next___monday" + preMonday);
        return preMonday;
    }

    /**
     * The date 7 days from today as MM-dd.
     */
    public static String getNextWeekDay() {
        Calendar strDate = Calendar.getInstance();
        strDate.add(Calendar.DATE, 7);
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.set(strDate.get(Calendar.YEAR),
                strDate.get(Calendar.MONTH), strDate.get(Calendar.DATE));
        Date monday = currentDate.getTime();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        String preMonday = df.format(monday);
        System.out.println("next___monday" + preMonday);
        return preMonday;
    }

    public static String getNextMonthDay() {
        Calendar strDate = Calendar.getInstance();
        // 7 * 4 + 2 is 30 days, not a calendar month, so the result is 30 days later whatever the
        // month lengths.
        strDate.add(Calendar.DATE, 7 * 4 + 2);
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.set(strDate.get(Calendar.YEAR),
                strDate.get(Calendar.MONTH), strDate.get(Calendar.DATE));
        Date monday = currentDate.getTime();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        String preMonday = df.format(monday);
        System.out.println("next___monday" + preMonday);
        return preMonday;
    }

    /**
     * 获取今天之后指定天数的日期
     *
     * @param days
     *            天数
     * @return yyyy-MM-dd 格式,天数为负时返回空串
     */
    public static String getDay(int days) {
        // Negative days return the empty string without touching the calendar; between and
        // between1 pass only 30 and 365, so they always get a full date.
        String preMonday="";
        if (days >= 0) {
            Calendar strDate = Calendar.getInstance();
            // Calendar.add rolls across month and year ends; 30 days after the 15th of a 31-day
            // month is the 14th of the next month.
            strDate.add(Calendar.DATE, days);
            GregorianCalendar currentDate = new GregorianCalendar();
            currentDate.set(strDate.get(Calendar.YEAR),
                    strDate.get(Calendar.MONTH), strDate.get(Calendar.DATE));
            Date monday = currentDate.getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            preMonday = df.format(monday);
        }
        return preMonday;
    }

    // 将短时间格式字符串转换为时间 yyyy-MM-dd
    public static java.util.Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing with a ParsePosition returns null instead of throwing when the text doesn't
        // match, and it stops at the first character it can't use, so trailing text such as a time
        // is ignored.
        ParsePosition pos = new ParsePosition(0);
        java.util.Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    // 获取某个日期是一周的哪一天
    public static String getWeek(String sdate) {
        // An unparseable sdate makes date null, and Calendar.setTime then throws
        // NullPointerException.
        java.util.Date date = strToDate(sdate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int he=c.get(Calendar.DAY_OF_WEEK);
        System.out.println("today___week1" + he);
        System.out.println("today___week2"
                + new SimpleDateFormat("EEEE").format(c.getTime()));
        // EEEE formats the full weekday name in the default locale, so the text changes with the
        // device language.
        return new SimpleDateFormat("EEEE").format(c.getTime());
    }

    public static String lunarToGregorianCalendar() {
        return "";
    }

    public static String getTodaylunar() {
        // The value from Task.getTodayDate is read at fixed positions 0-4, 5-7 and 8-10, so it
        // must have the yyyy-MM-dd layout.
        String todydata= Task.getTodayDate();
        long[] ldString=DateUtil.calElement(Integer.valueOf(todydata.substring(0, 4)).intValue(),
                Integer.valueOf(todydata.substring(5, 7)).intValue(), Integer.valueOf(todydata.substring(8, 10)).intValue());
        // Only the first three array values are used, joined with hyphens and not zero-padded; {2,
        // 5, 9} gives "2-5-9".
        return new StringBuilder(String.valueOf(ldString[0]))
                .append("-").append(ldString[1]).append("-")
                .append(ldString[2]).toString();

    }
}
