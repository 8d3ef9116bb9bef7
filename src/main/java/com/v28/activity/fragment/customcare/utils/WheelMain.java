/*
 * Drives a three-wheel lunar date picker inside a supplied layout and turns the chosen lunar date
 * into solar and formatted strings. The constructor only stores the start date string, the flags
 * and the solar data. initDateTimePicker must run next: it finds the wheels, fills the month wheel
 * with 12 or 13 names depending on the year's leap month, sizes the day wheel to 29 or 30 entries
 * and attaches listeners. The listeners keep year_num, month_num and day_num in step with the
 * wheels. The month and day listeners also push getSolar() into two activities through their
 * static setT methods.
 */
package com.v28.activity.fragment.customcare.utils;

import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.example.jamesuiforcalendar.kankan.wheel.widget.ArrayWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.v28.activity.fragment.customcare.activity.BirthdayCareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.alvazo.phone.win.R;

import java.util.Arrays;
import java.util.List;

import tools.SolarLunarChange;

/**
 * 类 名 称：WheelMain
 * 类 描 述：农历选择
 */
public class WheelMain {

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private TextView tv;
	private String changeDateString;

	/**
	 * Static, so setSTART_YEAR and setEND_YEAR change the range for every instance. START_YEAR is
	 * the offset between a year-wheel index and a year number.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2049;
	/**
	 * Parsed from changeDateString in initDateTimePicker. setMon and the day listener later
	 * overwrite day, and backCurrentData restores the wheels from these values.
	 */
	private int year, month, day;
	/**
	 * The currently chosen lunar year, month and day. The listeners and getSolar rewrite them, and
	 * getLunar and getTheDate read them.
	 */
	private int year_num, month_num, day_num;

	/**
	 * isnote and an empty tag each take one off the parsed month in initDateTimePicker, so with
	 * both the month is lowered by two.
	 */
	private boolean isnote = false;
	/**
	 * A solar date string. When it is not empty, setMon converts it to lunar to choose the month
	 * entry and the day.
	 */
	private String data = "";
	private String tag = "";

	private String theDate = "";
	public WheelMain(View view, String change_date, boolean isnote, String data, String tag) {
		super();
		this.view = view;
		changeDateString = change_date;
		this.isnote = isnote;
		this.data = data;
		this.tag = tag;
		setView(view);
	}
	

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	public static void setSTART_YEAR(int sTART_YEAR) {
		START_YEAR = sTART_YEAR;
	}

	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	public String getLunar(){
		return year_num + "-" + month_num + "-" +day_num;
	}
	
	public void setTextview(TextView tv){
		this.tv = tv;
	}
	/**
	 * Built from year_num, month_num and day_num only on the first getTheDate call. Later calls
	 * reuse it even after the wheels have moved.
	 */
	private String selDate="";
	  public String getTheDate(){
		  int leapMon = DateUtil.leapMonth(year_num);
		  // leapMonth gives the year's leap month number, or 0 when there is none. leapCount is
		  // the day count that converTheData receives as sum.
		  int leapCount = DateUtil.leapDays(wv_year.getCurrentItem()+START_YEAR);
		  
		  if(selDate.equals(""))
			  selDate = year_num	+ "-" + month_num	+ "-" + day_num;
		  
		  if(leapMon == (month_num - 1))
			  theDate = converTheData(selDate, day_num, leapCount, true);
		  else
			  theDate = converTheData(selDate, day_num, leapCount, false);
		  
		  String[] de = selDate.split("-");
		  
		  // Maps a month number shifted past the leap entry back down. For example, with leapMon 4
		  // and selDate "2020-5-3", de[1] becomes "4", so the result is "2020-04-03" after
		  // padding.
		  if(leapMon > 0 && leapMon+1 == Integer.parseInt(String.valueOf(de[1]))){
			  de[1] = String.valueOf(leapMon);
		  }
		  
		  String m = null, d = null;
		  
		  // Pads month and day to two digits so the result always reads yyyy-MM-dd when the year
		  // has four digits.
		  if(Integer.parseInt(String.valueOf(de[1])) < 10)
			  m = "0"+de[1];
		  else m = de[1];
		  if(Integer.parseInt(String.valueOf(de[2])) < 10)
			  d = "0"+de[2];
		  else d = de[2];
		  
		  theDate = de[0]+"-"+m+"-"+d;
		  return theDate;
	  }
	  
	  /**
	   * 闰月转返
	   * @param s
	   * @param count
	   * @param sum  闰月的总天数
	   * @param isLeap
	   * @return
	   */
	  public String converTheData(String s, int count, int sum, boolean isLeap){
		  // Any parse or index failure falls to the catch, which returns the input string s
		  // unchanged.
		  try {
			String[] ss = new String[3];
			String ds = null;
			  ss = s.split("-");
			  int y = Integer.parseInt(ss[0]);
			  int m = Integer.parseInt(ss[1]);
			  int d = Integer.parseInt(ss[2]);
			  // Steps back one month and adds that month's length minus sum. Months with 31 days
			  // add 31, February adds 27 and the rest add 29; January wraps to December of the
			  // year before. Example: "2020-5-10" with sum 29 falls to default and gives month 4,
			  // day 10+29-29 = 10.
			  switch (m - 1) {
			case 0:
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				if(m - 1 == 0){
					y--;
					m = 12;
					d = d+31 - sum;
				} else {
					m = m - 1;
					d = (d+31) - sum;
				}
				break;
			case 2:
				m = m - 1;
				d = (d+27) - sum;
				break;
			default:
				m = m - 1;
				d = (d+29) - sum;
				break;
			}
			  // Keeps the day from being 0 before it is passed to calElement. A negative day is
			  // not caught here.
			  if(d == 0)
				  d = 1;
			  // leap_d is the third element returned by DateUtil.calElement for the shifted date.
			  // The day-wheel position is then measured against it.
			  int leap_d = Integer.parseInt(String.valueOf(DateUtil.calElement(y, m, d)[2]));
			  String s1 = String.valueOf(y);
			String s2 = String.valueOf(m);
			String s3 = String.valueOf(d);
			ds = s1+"-"+s2+"-"+s3;
			
			// When the wheel day is below leap_d, the gap is taken from d. A negative result wraps
			// by adding sum; otherwise the absolute difference is used.
			if (wv_day.getCurrentItem() + 1 < leap_d) {// 当前月总为30， 实际月份不足30天
				int c = d - (leap_d - (wv_day.getCurrentItem() + 1));
				if (c < 0) {
					c += sum;
					ds = s1 + "-" + s2 	+ "-" + String.valueOf(c);
				} else {// 天数改变
					ds = s1 + "-" + s2	+ "-" + String.valueOf(Math.abs(d - (leap_d - (wv_day.getCurrentItem() + 1))));
				}
			} else {
				// 天数改变
				ds = s1 + "-" + s2	+ "-" + String.valueOf((wv_day.getCurrentItem() + 1)-leap_d+d);
			}
			
			return ds;
		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
	  }
	  
	  /**
	   * 农历转返为阳历
	   * @return
	   */
	  public String getSolar(){
		  // 返回阳历
		  int leapMon = DateUtil.leapMonth(year_num);
		  // 重新获取 年 月 日 的数据
		  year_num  = year;
		  // In a leap year the wheel has one extra entry at index leapMon. Entries before it map
		  // to index+1, and the leap entry and all later entries map to index itself. Example:
		  // with leapMon 4, index 4 (the leap entry) and index 5 both give month 4 and month 5
		  // respectively, which means index 5 is 五月.
		  if(leapMon > wv_month.getCurrentItem() || leapMon == 0)
			  month_num = wv_month.getCurrentItem() +1;
		  else{
			  month_num = wv_month.getCurrentItem();
		  }
		  
		  day_num    = wv_day.getCurrentItem()+1;
		  
		  // lunarTosolar treats month_num as the regular month. The block below only corrects the
		  // result when the leap entry itself is selected.
		  String cd = SolarLunarChange.lunarTosolar(year_num	+ "-" + month_num	+ "-" + day_num);
		  
		  if(leapMon > 0){// 表示该年有闰月
			  int count = DateUtil.leapDays(year_num); // 求出闰月的总天数
			  // Only the leap entry needs this correction. The solar day is pushed forward by the
			  // length of the regular month that comes before it, monthDays(year_num, leapMon).
			  if(leapMon == wv_month.getCurrentItem()){
				  
				  count = DateUtil.monthDays(year_num, leapMon);
				  
				  int cn = Integer.parseInt(cd.split("-")[2]) + count;
				  String m = "", d = "";
				  if(cn < 10)
					  d = "0"+String.valueOf(cn);
				  else if(Integer.parseInt(cd.split("-")[2]) + count > returnMonthCount(Integer.parseInt(cd.split("-")[1]), true))
				  {
					  if(Integer.parseInt(cd.split("-")[1]) + 1 < 10)
						  m = "0"+String.valueOf(Integer.parseInt(cd.split("-")[1]) + 1);
					  else m = String.valueOf(Integer.parseInt(cd.split("-")[1]) + 1);
					  d = String.valueOf(cn - returnMonthCount(Integer.parseInt(cd.split("-")[1]), true));
				  } else {
					  if(Integer.parseInt(cd.split("-")[1]) < 10)
						  m = "0"+String.valueOf(Integer.parseInt(cd.split("-")[1]));
					  else m = String.valueOf(Integer.parseInt(cd.split("-")[1]));
					  
					  d = String.valueOf(cn);
				  }
				  cd = year_num + "-" + m+ "-"+ (Integer.parseInt(d) < 10 ? "0"+d : d);
			  }
		  }
		  
		  return cd;
	  }
	  
	  /**
	   * Gregorian month length. February gives 29 only when count is true, and any value outside 1
	   * to 12 falls to the default of 30. getSolar always passes true.
	   */
	  public int returnMonthCount(int month, boolean count){
		  int day = 0;
		  
		  switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			if(count)
				day = 29;
			else day = 28;
			break;
		default:
			day = 30;
			break;
		}
		  
		  return day;
	  }
	/**
	 * 初始化数据
	 */
	public void initDateTimePicker() {
		// Expects at least ten characters with the year, month and day at fixed offsets, as in
		// yyyy-MM-dd. A shorter string or non-digits throw StringIndexOutOfBoundsException or
		// NumberFormatException.
		year = Integer.valueOf(changeDateString.substring(0, 4));						//计算出年
		month = Integer.valueOf(changeDateString.substring(5, 7));	//计算出月
		day = Integer.valueOf(changeDateString.substring(8, 10));						//计算出日
		if(isnote)
			month = month - 1;
		if(tag.equals("")){
			month = month - 1;
		}
		year_num  = year;
		month_num = month;
		day_num    = day;
		Log.i("农历——————农历2","year = "+year_num + "   month = "+month_num+"   day = "+day_num);
		// 月份名称
		String[] month_name 	= { "正月","二月", "三月", "四月","五月", "六月", "七月", "八月","九月", "十月", "冬月", "腊月" };
		// 日期数字
		String[] chineseNumber1 = {"初一", "初二","初三","初四","初五","初六","初七","初八","初九","初十",
				"十一","十二","十三","十四","十五","十六","十七","十八","十九","二十",
				"廿一","廿二","廿三","廿四","廿五","廿六","廿七","廿八","廿九","三十"};
		// 日期数字
		String[] chineseNumber2 = {"初一", "初二","初三","初四","初五","初六","初七","初八","初九","初十",
				"十一","十二","十三","十四","十五","十六","十七","十八","十九","二十",
				"廿一","廿二","廿三","廿四","廿五","廿六","廿七","廿八","廿九"};
		
		// 大月
		String[] months_big 	= {"1", "3", "5", "7", "8", "10", "12" };
		// 小月
		String[] months_little 	= { "4", "6", "9", "11" };

		final List<String> list_big 	= Arrays.asList(months_big);
		final List<String> list_little 	= Arrays.asList(months_little);

		// 年
		wv_year 	= (WheelView) view.findViewById(R.id.lunar_calendar_year);
		wv_year.setAdapter(new StrericWheelAdapter(new String[]{"每年","一次"}));// 设置"年"的显示数据
		wv_year.setInterpolator(new AnticipateOvershootInterpolator());
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		// 月
		wv_month 	= (WheelView) view.findViewById(R.id.lunar_calendar_month);
		// The month names follow DateUtil.leapMonth(year), so a leap year gets 13 entries with the
		// leap entry at index leapMonth.
		wv_month.setAdapter(new ArrayWheelAdapter(toArray(runMonth(DateUtil.leapMonth(year)))));
		wv_month.setCyclic(true);
		System.out.println("month__:"+toArray(runMonth(DateUtil.leapMonth(year))).length + "---"+(month - 1));
		setMon();

		// 日
		wv_day 		= (WheelView) view.findViewById(R.id.lunar_calendar_day);
		wv_day.setCyclic(true);

		// 根据当月天数确定"日"的数据
		String initMonth = wv_month.getAdapter().getItem(wv_month.getCurrentItem());
		// Uses the 29-name list when the selected month has 29 days, or else the 30-name list.
		// getNum returns 0 for the leap entry, so that entry's length comes from leapDays instead
		// of monthDays.
		if ((getNum(initMonth) == 0 ? DateUtil.leapDays(year) : DateUtil.monthDays(year, getNum(initMonth))) == 29)
			wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber2));
		else
			wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber1));

		wv_day.setCurrentItem(day - 1);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Rebuilds the month names for the new year but keeps the old index, and then
				// resizes the day list to match. Unlike the month and day listeners, this one does
				// not call setT.
				year_num = START_YEAR + newValue;
					wv_month.setAdapter(new ArrayWheelAdapter(toArray(runMonth(DateUtil.leapMonth(year_num)))));
					Object o = wv_month.getAdapter().getItem(wv_month.getCurrentItem());
					if(getNum(o+"") == 0){// 月份
						System.out.println("r---");
						if(DateUtil.leapDays(year_num) == 29){
							wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber2));
						}else wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber1));
					} else {
						
						if (DateUtil.monthDays(year_num, getNum(wv_month.getAdapter().getItem(wv_month.getCurrentItem()))) == 29){
							wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber2));
						}else
							wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber1));
					}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// month_num holds the raw wheel index plus one, so after a leap entry it is one
				// above the lunar month number until getSolar recomputes it.
				month_num = newValue + 1;
				Object o = wv_month.getAdapter().getItem(wv_month.getCurrentItem());
				if(getNum(o+"") == 0){// 月份
					System.out.println("r---");
					if(DateUtil.leapDays(wv_year.getCurrentItem()+START_YEAR) == 29){
						wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber2));
					}else wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber1));
				} else {
					
					if (DateUtil.monthDays(wv_year.getCurrentItem()+START_YEAR, getNum(wv_month.getAdapter().getItem(wv_month.getCurrentItem()))) == 29){
						wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber2));
					}else
						wv_day.setAdapter(new ArrayWheelAdapter(chineseNumber1));
				}
				
				// Each activity is updated only while its static id_sele_family_tv is non-null.
				// Each call runs getSolar, which also rewrites year_num, month_num and day_num.
				if(CareNewOrEditActivity.id_sele_family_tv != null)
					 CareNewOrEditActivity.setT(getSolar());
				if(BirthdayCareNewOrEditActivity.id_sele_family_tv != null)
					BirthdayCareNewOrEditActivity.setT(getSolar());
			}
		};
		// 添加"日"监听
		OnWheelChangedListener wheeListener_day = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				day_num = newValue + 1;
				// Also updates day, so a later backCurrentData returns to this day instead of the
				// parsed one.
				day    = day_num;
				if(CareNewOrEditActivity.id_sele_family_tv != null)
					 CareNewOrEditActivity.setT(getSolar());
				if(BirthdayCareNewOrEditActivity.id_sele_family_tv != null)
					BirthdayCareNewOrEditActivity.setT(getSolar());
			}
		};

		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_day.addChangingListener(wheeListener_day);
	}

	/**
	 * Puts the wheels back to the stored year, month and day. It needs initDateTimePicker first,
	 * because the wheel fields are null until then.
	 */
	public void backCurrentData(){
		wv_year.setCurrentItem(year - START_YEAR);
		setMon();
		wv_day.setCurrentItem(day - 1);
	}
	
	/**
	 * 设置月份
	 */
	public void setMon(){
		// Without data, the parsed month is used directly as the index.
		if(data != null && !data.equals("")){
			String leap_date = SolarLunarChange.solarTolunar(data);
			String[] dn = leap_date.split("-");
			int leapMon = DateUtil.leapMonth(Integer.parseInt(String.valueOf(dn[0])));
			day = Integer.parseInt(dn[2]);
			// In a leap year, a lunar month number equal to leapMon may be the regular month or
			// the leap month. A round trip back to solar that differs from data means the date
			// lies in the leap month, whose entry sits at index leapMon. A matching round trip
			// selects the regular entry at leapMon-1.
			if(leapMon == Integer.parseInt(String.valueOf(dn[1]))){
				String st = SolarLunarChange.lunarTosolar(leap_date);
				if(!st.equals(data)){
					wv_month.setCurrentItem(leapMon);
				}else if(leapMon > 0){
						if(Integer.parseInt(String.valueOf(dn[1])) < leapMon){
							wv_month.setCurrentItem(month - 1);
						} else if(Integer.parseInt(String.valueOf(dn[1])) == leapMon){
							wv_month.setCurrentItem(leapMon - 1);
						}else{
							wv_month.setCurrentItem(month);
						}
				}else wv_month.setCurrentItem(month - 1);
				
			} else {
				// Months before the leap entry keep index month-1. Later months shift by one to
				// skip the leap entry, unless the year has no leap month.
				if((Integer.parseInt(dn[1]) - 1) < leapMon)
					wv_month.setCurrentItem(Integer.parseInt(dn[1]) - 1);
				else {
					if(leapMon == 0)
						wv_month.setCurrentItem(Integer.parseInt(dn[1])-1);
					else wv_month.setCurrentItem(Integer.parseInt(dn[1]));
				}
			}
		}else wv_month.setCurrentItem(month);
	}
	
	/**
	 * For 1 to 12, the leap name is inserted right after the month it repeats. Any other count
	 * returns null, which makes toArray throw NullPointerException.
	 */
	private List<String> runMonth(int month_count){
		List<String> list_month = null;
		switch (month_count) {
		case 0:// 没有闰月
			// 月份名称
			String[] chineseNumber0 = { "正月","二月", "三月", "四月","五月", "六月", "七月", "八月","九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber0);
			break;
		case 1:// 闰正月
			// 月份名称
			String[] chineseNumber1 = {"正月","闰一月","二月", "三月", "四月","五月", "六月", "七月", "八月","九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber1);
			break;
		case 2:// 闰二月
			// 月份名称
			String[] chineseNumber2 = {"正月", "二月","闰二月", "三月", "四月","五月", "六月", "七月", "八月","九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber2);
			break;
		case 3:// 闰三月
			// 月份名称
			String[] chineseNumber3 = { "正月", "二月","三月","闰三月", "四月","五月", "六月", "七月", "八月","九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber3);
			break;
		case 4:// 闰四月
			// 月份名称
			String[] chineseNumber4 = {"正月", "二月","三月", "四月","闰四月", "五月", "六月", "七月", "八月","九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber4);
			break;
		case 5:// 闰五月
			// 月份名称
			String[] chineseNumber5 = {"正月", "二月","三月", "四月","五月", "闰五月", "六月", "七月", "八月","九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber5);
			break;
		case 6:// 闰六月
			// 月份名称
			String[] chineseNumber6 = {"正月", "二月","三月", "四月","五月", "六月", "闰六月", "七月", "八月","九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber6);
			break;
		case 7:// 闰七月
			// 月份名称
			String[] chineseNumber7 = {"正月", "二月","三月", "四月","五月", "六月", "七月","闰七月", "八月","九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber7);
			break;
		case 8:// 闰八月
			// 月份名称
			String[] chineseNumber8 = {"正月", "二月","三月", "四月","五月", "六月", "七月", "八月", "闰八月", "九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber8);
			break;
		case 9:// 闰九月
			// 月份名称
			String[] chineseNumber9 = {"正月", "二月","三月", "四月","五月", "六月", "七月", "八月","九月","闰九月", "十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber9);
			break;
		case 10:// 闰十月
			// 月份名称
			String[] chineseNumber10 = {"正月", "二月","三月", "四月","五月", "六月", "七月", "八月","九月", "十月","闰十月", "冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber10);
			break;
		case 11:// 闰冬月
			// 月份名称
			String[] chineseNumber11 = {"正月", "二月","三月", "四月","五月", "六月", "七月", "八月","九月", "十月", "冬月","闰冬月", "腊月" };
			list_month = Arrays.asList(chineseNumber11);
			break;
		case 12:// 闰腊月
			// 月份名称
			String[] chineseNumber12 = {"正月", "二月","三月", "四月","五月", "六月", "七月", "八月","九月", "十月", "冬月","腊月","闰腊月" };
			list_month = Arrays.asList(chineseNumber12);
			break;
		default:
			break;
		}
		
		return list_month;
	}
	
	/**
	 * Compares the whole string against the month names built in runMonth; null and every other
	 * string, including the 闰 entries, give 0, which the month listener treats as the leap entry.
	 */
	private int getNum(String date){
		int r = 0;
		if(date != null){
			if(date.equals("正月"))
				r = 1;
			else if(date.equals("二月"))
				r = 2;
			else if(date.equals("三月"))
				r = 3;
			else if(date.equals("四月"))
				r = 4;
			else if(date.equals("五月"))
				r = 5;
			else if(date.equals("六月"))
				r = 6;
			else if(date.equals("七月"))
				r = 7;
			else if(date.equals("八月"))
				r = 8;
			else if(date.equals("九月"))
				r = 9;
			else if(date.equals("十月"))
				r = 10;
			else if(date.equals("冬月"))
				r = 11;
			else if(date.equals("腊月"))
				r = 12;
			else if(date.equals("闰"))
				r = 0;
		}
		return r;
	}
	
	/**
	 * Copies the names into a new array in list order, which is the form that ArrayWheelAdapter
	 * receives here.
	 */
	private String[] toArray(List<String> l){
		String[] r = new String[l.size()];
		for (int i = 0; i < l.size(); i++) {
			r[i] = l.get(i);
		}
		return r;
	}

	/**
	 * Uses raw wheel positions without padding. The month is index+1, so after a leap entry it
	 * reads one higher than the lunar month; for example, 五月 in a year with leap month 4 gives 6.
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-")
				.append((wv_month.getCurrentItem() + 1)).append("-")
				.append((wv_day.getCurrentItem() + 1));

		return sb.toString();
	}

}
