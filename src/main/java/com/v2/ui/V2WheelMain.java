/*
 * Drives three wheel views that pick a lunar year, month and day, and turns the picked date into
 * several string forms. initDateTimePicker must run first. It parses changeDateString into the
 * starting fields, binds the wheels from the view, and fills the month wheel with 12 names, or 13
 * when the year has a leap month. It also installs listeners that keep year_num, month_num and
 * day_num in step with the wheels and rebuild the month and day lists. After each change the
 * listeners call showDate on the TimeSelectorActivity, if one was set. getTheSolar and getSolar
 * fall back to the constructor strings while a wheel is null; the other wheel readers dereference
 * the wheels directly.
 */
package com.v2.ui;

import android.util.Log;
import android.view.View;

import com.example.jamesuiforcalendar.kankan.wheel.widget.ArrayWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.example.jamesuiforcalendar.kankan.wheel.widget.NumericWheelAdapter;
import com.v28.sms.TimeSelectorActivity;
import com.alvazo.phone.win.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tools.SolarLunarChange;

public class V2WheelMain {
	
	private View view;
	private V2WheelView wv_year;
	private V2WheelView wv_month;
	private V2WheelView wv_day;
	private V2WheelView wv_hours;
    private V2WheelView wv_mins;

	/**
	 * Starting date parsed from changeDateString. month is zero-based, so "2020-04-09" gives 2020,
	 * 3, 9, and it serves as the month wheel index before any leap shift.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Current selection. month_num is the one-based lunar month number, so a leap month shares the
	 * number of the month it repeats. The listeners, getTheSolar and getSolar overwrite these
	 * fields.
	 */
	private int year_num;
	private int month_num;
	private int day_num;
	private boolean changeCare = false;
	private String theDate = "";
	private String selDate = "";
	/**
	 * Initial date as "yyyy-MM-dd", read at fixed substring offsets. It is also what getTheSolar
	 * returns while a wheel is null.
	 */
	private String changeDateString;
	/**
	 * Compared by exact string equality with a SolarLunarChange result in setMon, so it must use
	 * the same format. It is also what getSolar returns while a wheel is null.
	 */
	private String leap_st;
	
	/**
	 * Static, so shared by every instance. Year wheel index 0 stands for START_YEAR, read when
	 * initDateTimePicker builds the year adapter.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2049;
	
	/**
	 * Optional; when set, every wheel listener calls showDate after updating the fields.
	 */
	private TimeSelectorActivity timeSelectorActivity;
	
	/**
	 * Only stores its arguments; no wheel exists until initDateTimePicker runs.
	 */
	public V2WheelMain(View view, boolean changeCare, String changeDateString, String leap_st) {
		super();
		this.view = view;
		this.changeCare = changeCare;
		this.changeDateString = changeDateString;
		this.leap_st = leap_st;
		setView(view);
	}
	
	public View getView() {
		return view;
	}

	public void setTimeSelectorAcitivity(TimeSelectorActivity timeSelectorAcitivity){
		this.timeSelectorActivity = timeSelectorAcitivity;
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

	public static  void setEND_YEAR(int eND_YEAR) {
		END_YEAR = eND_YEAR;
	}

	/**
	 * Returns year_num, month_num and day_num as "yyyy-MM-dd" with month and day zero-padded. It
	 * reads wv_year, so initDateTimePicker must have run.
	 */
	public String getTheDate() {
		int leapMon = DateUtil.leapMonth(year_num);
		int leapCount = DateUtil.leapDays(wv_year.getCurrentItem()+START_YEAR);
		selDate = year_num+"-"+month_num+"-"+day_num;
		if (leapMon == month_num-1) {
			theDate = converTheData(selDate, day_num, leapCount, true);
		}else {
			theDate = converTheData(selDate, day_num, leapCount, false);
		}
		String[] de = selDate.split("-");
		// A month number one past the leap month is reported with the leap month's number: with
		// leapMon 4 and month_num 5, the month part becomes "04".
		if (leapMon > 0 && leapMon+1 == Integer.parseInt(String.valueOf(de[1]))) {
			de[1] = String.valueOf(leapMon);
		}
		String m = "",d = "";
		if (Integer.parseInt(String.valueOf(de[1]))<10) {
			m = "0"+de[1];
		}else {
			m = de[1];
		}
		if (Integer.parseInt(String.valueOf(de[2]))<10) {
			d = "0"+de[2];
		}else {
			d = de[2];
		}
		theDate = de[0]+"-"+m+"-"+d;
		return theDate;
	}
	
	/**
	 * Formats the held fields without touching any wheel, so before initDateTimePicker it returns
	 * "0-00-00".
	 */
	public String getLunar() {
		return year_num+"-"+(month_num<10 ? "0"+month_num : month_num)+"-"+(day_num<10?"0"+day_num:day_num);
	}
	
	/**
	 * Converts the held lunar fields to a solar string. It then passes that string through
	 * converTheData when month_num-1 is at or past leapMon; with no leap month (0), that holds for
	 * every month. The printed lines go to standard output only.
	 */
	public String getSolar01(){
		String dt;
		System.out.println("lauch1___:"+DateUtil.leapMonth(year)+"-"+month_num+"---"+DateUtil.leapMonth(year));
		dt = SolarLunarChange.lunarTosolar(year_num+"-"+(month_num<10 ? "0"+month_num : month_num)+"-"+(day_num<10?"0"+day_num:day_num));
		int leapMon = DateUtil.leapMonth(year_num);
		int leapCount = DateUtil.leapDays(wv_year.getCurrentItem()+START_YEAR);
		if (leapMon <= month_num-1) {
			if (leapMon == month_num-1) {
				dt = converTheData(dt, day_num, leapCount, true);
			}else {
				dt = converTheData(dt, day_num, leapCount, false);
			}
		}
		System.out.println("lauch___:"+year_num+"-"+(month_num<10 ? "0"+month_num : month_num)+"-"+(day_num<10?"0"+day_num:day_num)+"---"+dt);
		return dt;
	}
	
	/**
	 * Returns the wheels' lunar selection as "yyyy-MM-dd" with no solar conversion, storing the
	 * numbers back into year_num, month_num and day_num. If any wheel is null, it returns
	 * changeDateString unchanged.
	 */
	public String getTheSolar() {
		String cd;
		// leapMon is taken from year_num before it is refreshed from the wheel below; the year
		// listener normally keeps the two equal.
		int leapMon = DateUtil.leapMonth(year_num);
			if (wv_year == null) {
				cd = changeDateString;
			}else {
				year_num = wv_year.getCurrentItem()+1900;
				if (wv_month == null) {
					cd = changeDateString;
				}else {
					// Before the leap entry, or with no leap month (0), this gives index+1; from the
					// leap entry on, the index itself, as in the month listener.
					if (leapMon > wv_month.getCurrentItem()) {
						month_num = wv_month.getCurrentItem()+1;
					}else {
						month_num = wv_month.getCurrentItem() + (leapMon > 0 ? 0 : 1);
					}
					if (wv_day == null) {
						cd = changeDateString;
					}
					else {
						day_num = wv_day.getCurrentItem()+1;
						cd = year_num+"-"+(month_num<10 ? "0"+month_num : month_num)+"-"+(day_num<10?"0"+day_num:day_num);
					}
					
				}
			}
		
		return cd;
	}
	
	/**
	 * Converts the wheels' lunar selection to a solar string via SolarLunarChange, returning
	 * leap_st while any wheel is null. The first conversion at the day step is kept only when the
	 * year has no leap month; otherwise one of the three branches below replaces it.
	 */
	public String getSolar() {
		String cd;
		int leapMon = DateUtil.leapMonth(year_num);
			if (wv_year == null) {
				cd = leap_st;
			}else {
				year_num = wv_year.getCurrentItem()+1900;
				if (wv_month == null) {
					cd = leap_st;
				}else {
					// With a leap month this yields the index before the leap entry and index+1
					// from it on. The leap branches rebuild the month they convert, so only the
					// no-leap path uses this value directly.
					if (leapMon > wv_month.getCurrentItem()) {
						month_num = wv_month.getCurrentItem();
					}else {
						month_num = wv_month.getCurrentItem()+1;
					}
					if (wv_day == null) {
						cd = leap_st;
					}
					else {
						day_num = wv_day.getCurrentItem()+1;
						System.out.println("组装前日期:"+(year_num+"-"+month_num+"-"+day_num)+"结束");
						cd = SolarLunarChange.lunarTosolar(year_num+"-"+month_num+"-"+day_num);
						System.out.println("cd="+cd+"结束1111111");
						if (leapMon > 0) {
							int sumDay = DateUtil.leapDays(year_num);
							// Leap entry selected: take the solar date of the same day in the
							// regular month leapMon and move it forward by that month's length,
							// because the leap month directly follows it. Example: leapMon 4, a
							// 29-day 四月 and day 10 give the solar date of 四月初十 plus 29 days.
							if (leapMon == wv_month.getCurrentItem()) {
								int count = DateUtil.monthDays(year_num, leapMon);
									int cn = Integer.parseInt(cd.split("-")[2])+count;
									String leap_mon_str = "",leap_day_str = "";
									if (cn < 10) {
										leap_day_str = "0"+String.valueOf(cn);
									}else {
										if ( Integer.parseInt(cd.split("-")[2])+count > returnMonthCount(Integer.parseInt(cd.split("-")[1]), true)) {
											if (Integer.parseInt(cd.split("-")[1])+1 < 10) {
												leap_mon_str = "0"+String.valueOf(Integer.parseInt(cd.split("-")[1])+1);
											}else {
												leap_mon_str = String.valueOf(Integer.parseInt(cd.split("-")[1])+1);
											}
											leap_day_str = String.valueOf(cn-returnMonthCount(Integer.parseInt(cd.split("-")[1]), true));
										}else {
											if (Integer.parseInt(cd.split("-")[1]) < 10) {
												leap_mon_str = "0"+String.valueOf(Integer.parseInt(cd.split("-")[1]));
											}else {
												leap_mon_str = String.valueOf(Integer.parseInt(cd.split("-")[1]));
											}
											leap_day_str = String.valueOf(cn);
										}
									}
									cd = SolarLunarChange.lunarTosolar(year_num+"-"+(leapMon<10 ? "0"+leapMon : leapMon)+"-"+(day_num<10?"0"+day_num:day_num));
								Calendar calendar = Calendar.getInstance();
							    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
							    // If cd does not parse, calendar keeps the current time from
							    // Calendar.getInstance, and the shift is applied to today.
							    try {
							     Date date = fmt.parse(cd);
							     calendar.setTime(date);
							    } catch (ParseException e) {
							     e.printStackTrace();
							    }
							    calendar.add(Calendar.DATE,count);          // 日期往后推闰月的天数
							    Date date = calendar.getTime();
							    cd = fmt.format(date);
							    System.out.println("cd55="+cd+"结束..");
							}else if (leapMon < wv_month.getCurrentItem()) {
								cd = SolarLunarChange.lunarTosolar(year_num+"-"+(month_num-1<10 ? "0"+(month_num-1) : month_num-1)+"-"+(day_num<10?"0"+day_num:day_num));
							} else {
								cd = SolarLunarChange.lunarTosolar(year_num+"-"+((wv_month.getCurrentItem()+1)<10 ? "0"+((wv_month.getCurrentItem()+1)) : (wv_month.getCurrentItem()+1))+"-"+(day_num<10?"0"+day_num:day_num));
							}
						}
					}
					
				}
			}
		
		return cd;
	}
	
	/**
	 * Gregorian month length for 1 to 12, with leap choosing 29 for February; any other number
	 * gives 30.
	 */
	public int returnMonthCount(int theMon,boolean leap){
		int sum = 0;
		switch (theMon) {
		case 1:
			sum = 31;
			break;
		case 2:
			sum = leap ? 29 : 28;
			break;
		case 3:
			sum = 31;
			break;
		case 4:
			sum = 30;
			break;
		case 5:
			sum = 31;
			break;
		case 6:
			sum = 30;
			break;
		case 7:
			sum = 31;
			break;
		case 8:
			sum = 31;
			break;
		case 9:
			sum = 30;
			break;
		case 10:
			sum = 31;
			break;
		case 11:
			sum = 30;
			break;
		case 12:
			sum = 31;
			break;

		default:
			sum = 30;
			break;
		}
		return sum;
	}
	
	/**
	 * Steps the date s back one month by adding an assumed length of the earlier month to the day
	 * and subtracting count. It then shifts the day by the gap between the day wheel's selection
	 * and element 2 of DateUtil.calElement for that date. The day wheel is read directly, so a
	 * null wheel or a malformed s throws inside the try, and s comes back unchanged.
	 */
	public String converTheData(String s,int day,int count,boolean ball){
		int c = 0;
		try{
			String[] data = s.split("-");
			int y = Integer.parseInt(data[0]);
			int m = Integer.parseInt(data[1]);
			int d = Integer.parseInt(data[2]);
			// These cases are m-1 for m = 1, 2, 4, 6, 8, 9, 11 or 13, whose earlier month gets 31
			// days; m 1 also steps back to December of the previous year. Example: "2020-06-15"
			// with count 29 becomes month 5, day 31+15-29 = 17.
			switch (m-1) {
//			先使用公历天数,然后记得改变月份,方便下面公式使用
			case 0:
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				if ((m-1)==0) {
					y = y-1;
					m = 12;
					d = (31+d)-count;
					break;
				}else {
					m = m-1;
					d = (31+d)-count;
					break;
				}
				
			default:
				// The remaining m are 3, 5, 7, 10 and 12: stepping back from March adds 27, and
				// from the others, whose earlier month has 30 days, adds 29.
				if ((m-1)==2) {
					m = m-1;
					d = (27+d)-count;
					break;
				}else {
					m = m-1;
					d = (29+d)-count;
					break;
				}
			}
			// A result of exactly zero is lifted to day 1.
			if (d == 0) {
				d = 1;
			}
			int leap_d = Integer.parseInt(String.valueOf(DateUtil.calElement(y, m, d)[2]));
			String leap_date = String.valueOf(y)+"-"+String.valueOf(m)+"-"+String.valueOf(d);
			// If the selected day (index+1) is below leap_d, the day moves down by the gap,
			// wrapping up by count if it goes negative; otherwise it moves up by the gap. Example:
			// d 17 and leap_d 20 give 17-10 = 7 for selection 10, and 25-20+17 = 22 for selection
			// 25. The result is not zero-padded, e.g. "2020-5-7".
			if ((wv_day.getCurrentItem()+1)<leap_d) {
				c = d-(leap_d-(wv_day.getCurrentItem()+1));
				if (c<0) {
					c = c + count;
					s = String.valueOf(y)+"-"+String.valueOf(m)+"-"+String.valueOf(c);
				}else {
					s = String.valueOf(y)+"-"+String.valueOf(m)+"-"+String.valueOf(Math.abs(d-(leap_d-(wv_day.getCurrentItem()+1))));
				}
			}else{
				s = String.valueOf(y)+"-"+String.valueOf(m)+"-"+String.valueOf((wv_day.getCurrentItem()+1)-leap_d+d);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Must run before the wheel-reading methods. changeDateString needs digits at offsets 0-3, 5-6
	 * and 8-9, or substring or Integer.valueOf throws.
	 */
	public void initDateTimePicker() {
		
		year = Integer.valueOf(changeDateString.substring(0, 4));
		month = Integer.valueOf(changeDateString.substring(5, 7))-1;
		day = Integer.valueOf(changeDateString.substring(8, 10));
		System.out.println("changeDateString"+changeDateString+"---"+month+"---"+day);

		  year_num = Integer.valueOf(changeDateString.substring(0, 4));
		  month_num = Integer.valueOf(changeDateString.substring(5, 7));
		  day_num = Integer.valueOf(changeDateString.substring(8, 10));

		Log.i("农历——————农历1","year = "+year_num+"   month = "+month_num+"   day = "+day_num);
		
		
		String chineseNumber[] = new String[] { "正月", "二月", "三月", "四月", "五月",
				"六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
		// Day labels with 30 entries, and chineseNumber2 with 29. The listeners capture both and
		// pick by whether the shown month has 29 days.
		String chineseNumber1[] = new String[] { "初一", "初二", "初三", "初四", "初五",
				"初六", "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五","十六", "十七", "十八", "十九", "二十","廿一", "廿二", "廿三", "廿四", "廿五","廿六", "廿七", "廿八", "廿九", "三十"};
		
		String chineseNumber2[] = new String[] { "初一", "初二", "初三", "初四", "初五",
				"初六", "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五","十六", "十七", "十八", "十九", "二十","廿一", "廿二", "廿三", "廿四", "廿五","廿六", "廿七", "廿八", "廿九"};
		
		String months_big[] = new String[] { "1", "3", "5", "7", "8", "10","12" };
		String months_little[] = new String[] { "4", "6", "9",
				"11" };

		List<String> list_big = Arrays.asList(months_big);
		List<String> list_little = Arrays.asList(months_little);


		// 年
		wv_year = (V2WheelView) view.findViewById(R.id.lunar_calendar_year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		  
		// The index is the offset from START_YEAR, e.g. 2020 with START_YEAR 1900 is item 120.
		wv_year.setCurrentItem(year-START_YEAR);// 初始化时显示的数据


		// 月
		wv_month = (V2WheelView) view.findViewById(R.id.lunar_calendar_month);
		// Month names follow the leap layout of the starting year; the year listener rebuilds them
		// for each newly selected year.
		wv_month.setAdapter(new ArrayWheelAdapter<String>(toArray(runMonth(DateUtil.leapMonth(year)))));
		wv_month.setCyclic(true);
		
		
		// Past the leap month the leap entry sits before month_num's entry, so the index is
		// month+1: leapMon 4 and month_num 6 select index 6, 六月. When month_num equals the leap
		// month, setMon chooses between the month and its leap twin.
		int leapMon = DateUtil.leapMonth(year_num);
		if (leapMon > 0) {
			if (leapMon == month_num) {
				setMon();
			}else if (leapMon < month_num) {
				wv_month.setCurrentItem(month+1);
			}else {
				wv_month.setCurrentItem(month);
			}
		}else {
			wv_month.setCurrentItem(month);
		}
		
		
		
		
		// 日
		wv_day = (V2WheelView) view.findViewById(R.id.lunar_calendar_day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		 
		String initMonth = wv_month.getAdapter().getItem(wv_month.getCurrentItem());
		// getNum returns 0 for the leap entry's name, so the leap month's length comes from
		// DateUtil.leapDays and any other month's from DateUtil.monthDays.
		int initDays = getNum(initMonth) == 0 ? DateUtil.leapDays(year) : DateUtil.monthDays(year, getNum(initMonth));
		if (initDays == 29) {
			wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber2));
		} else {
			wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber1));
		}
		int currentday = day;
		System.out.println("selday___1:"+day);
		// Day wheel indexes are zero-based, so day 1 is item 0.
		wv_day.setCurrentItem(currentday-1);
		 

		 

		
		// 添加"年"监听
		OnWheelV2ChangedListener wheelListener_year = new OnWheelV2ChangedListener() {
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// month_num is left as it was; only the month list and the day list are rebuilt
				// for the new year.
				year_num = START_YEAR + newValue;
				String m = "",d = "";
				if ((month_num + 1) < 10) {
					m = "0" + String.valueOf(month_num + 1);
				} else {
					m = String.valueOf(month_num + 1);
				}
				if ((day_num + 1) < 10) {
					d = "0" + String.valueOf(day_num + 1);
				} else {
					d = String.valueOf(day_num + 1);
				}
				
				
				selDate = String.valueOf(year_num) + "-" + m + "-"
						+ d;
				wv_month.setAdapter(new ArrayWheelAdapter<String>(toArray(runMonth(DateUtil.leapMonth(year_num)))));
				
				
				// The day list length follows the name now at the current month index, checked
				// against the new year's month lengths.
				String maxMonth = wv_month.getAdapter().getItem(wv_month.getCurrentItem());
				if (getNum(maxMonth) == 0) {
					System.out.println("r---");
					if (DateUtil.leapDays(year_num) == 29) {
						wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber2));
					} else {
						wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber1));
					}
				}else {
					if (DateUtil.monthDays(year_num, getNum(maxMonth)) == 29) {
						wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber2));
					} else {
						wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber1));
					}
				}
				if (timeSelectorActivity != null) {
                    timeSelectorActivity.showDate();
                }
				
				 
			}
		};
		// 添加"月"监听
		OnWheelV2ChangedListener wheelListener_month = new OnWheelV2ChangedListener() {
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// month_num is the lunar month number: from the inserted leap entry on, the index
				// is one ahead, and the leap entry gives the number of the month it repeats.
				int leap = DateUtil.leapMonth(year_num);
				month_num = (leap > 0 && newValue >= leap) ? newValue : newValue+1;
				String m = "",d = "";
				if ((month_num + 1) < 10) {
					m = "0" + String.valueOf(month_num);
				} else {
					m = String.valueOf(month_num);
				}
				if ((day_num + 1) < 10) {
					d = "0" + String.valueOf(day_num + 1);
				} else {
					d = String.valueOf(day_num + 1);
				}				
				selDate = String.valueOf(year_num) + "-" + m + "-"
						+ d;
				// Recomputes the day list as the year listener does, but with the year read from
				// the wheel instead of year_num.
				String maxMonth = wv_month.getAdapter().getItem(wv_month.getCurrentItem());
				if (getNum(maxMonth) == 0) {
					System.out.println("r---");
					if (DateUtil.leapDays(wv_year.getCurrentItem()+START_YEAR) == 29) {
						wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber2));
					} else {
						wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber1));
					}
				}else {
					if (DateUtil.monthDays(wv_year.getCurrentItem()+START_YEAR, getNum(maxMonth)) == 29) {
						wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber2));
					} else {
						wv_day.setAdapter(new ArrayWheelAdapter<String>(chineseNumber1));
					}
				}
				if (timeSelectorActivity != null) {
                    timeSelectorActivity.showDate();
                }
			}
		};
		// 添加"日"监听
		OnWheelV2ChangedListener wheeListener_day = new OnWheelV2ChangedListener() {
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// Only day_num changes here; the month and day lists stay as they are.
				day_num = newValue+1;
				String m = "",d = "";
				if ((month_num + 1) < 10) {
					m = "0" + String.valueOf(month_num);
				} else {
					m = String.valueOf(month_num);
				}
				if ((day_num + 1) < 10) {
					d = "0" + String.valueOf(day_num + 1);
				} else {
					d = String.valueOf(day_num + 1);
				}				
				selDate = String.valueOf(year_num) + "-" + m + "-"
						+ d;
				if (timeSelectorActivity != null) {
                    timeSelectorActivity.showDate();
                }
			}
		};
		 

		 
		// Attached only after all wheels are positioned, so the positioning above runs with no
		// listener installed.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_day.addChangingListener(wheeListener_day);

		 
		 
	}

	/**
	 * Chooses the month wheel entry when month_num is the leap month. If leap_st equals the solar
	 * date computed here, the regular month at index month is selected; otherwise the leap entry
	 * at month+1 is. From both callers leapMon equals month_num, so the converTheData branch is
	 * skipped and dd is the plain conversion. leap_st must be non-null on this path.
	 */
	public void setMon(){
		String dd = SolarLunarChange.lunarTosolar(year_num+"-"+(month_num<10?"0"+month_num:month_num)+"-"+(day_num<10?"0"+day_num:day_num));
		int leapMon = DateUtil.leapMonth(year_num);
		int leapCount = DateUtil.leapDays(wv_year.getCurrentItem()+START_YEAR);
		if (leapMon <= month_num-1) {
			if (leapMon == month_num-1) {
				dd = converTheData(dd, day_num, leapCount, true);
			}else {
				dd = converTheData(dd, day_num, leapCount, false);
			}
		}
		if (leap_st.equals(dd)) {
			wv_month.setCurrentItem(month);
		}else {
			wv_month.setCurrentItem(month+1);
		}
	}
	/**
	 * Restores the wheels to the date parsed from changeDateString. Outside the leap-month case,
	 * the month index is month, or month+1 past the leap entry.
	 */
	public void backCurrentData() {
		// Only positions are restored; the month and day adapters keep whatever lists the
		// listeners last set.
		wv_year.setCurrentItem(year-START_YEAR);
		int leapMon = DateUtil.leapMonth(year_num);
		if (leapMon == month_num) {
			setMon();
		}else if (leapMon > 0 && leapMon < month_num) {
			wv_month.setCurrentItem(month+1);
		}else {
			wv_month.setCurrentItem(month);
		}
		
		wv_day.setCurrentItem(day-1);
	}
	
	
	/**
	 * Month names for a year whose leap month is leapMonth. 0 gives 12 names; 1 to 12 give 13,
	 * with the leap entry right after the month it repeats, so for 4, index 4 is 闰四月. Any other
	 * value returns null.
	 */
	private List<String> runMonth(int leapMonth){
		String chineseNumber[] = null;
		
		List<String> list = null;
		switch (leapMonth) {
		case 0:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 1:
			chineseNumber = new String[] { "正月","闰一月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 2:
			chineseNumber = new String[] { "正月", "二月", "闰二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 3:
			chineseNumber = new String[] { "正月", "二月", "三月","闰三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 4:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月","闰四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 5:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月","闰五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 6:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月",
			"六月","闰六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 7:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月","闰七月", "八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 8:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月","闰八月", "九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 9:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月","闰九月", "十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 10:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月","闰十月", "冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 11:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月","闰冬月", "腊月"};
			list = Arrays.asList(chineseNumber);
			break;
		case 12:
			chineseNumber = new String[] { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月","闰腊月"};
			list = Arrays.asList(chineseNumber);
			break;

		default:
			break;
		}
		return list;
	}
	
	/**
	 * Maps a regular month name to 1 to 12. Leap names such as 闰四月 match none of the tests,
	 * because the last one compares against the bare "闰". They, like null, give 0, which callers
	 * read as the leap month.
	 */
	private int getNum(String name){
		int sum = 0;
		if (name != null) {
			if (name.equals("正月")) {
				sum = 1;
			}else if (name.equals("二月")) {
				sum = 2;
			}else if (name.equals("三月")) {
				sum = 3;
			}else if (name.equals("四月")) {
				sum = 4;
			}else if (name.equals("五月")) {
				sum = 5;
			}else if (name.equals("六月")) {
				sum = 6;
			}else if (name.equals("七月")) {
				sum = 7;
			}else if (name.equals("八月")) {
				sum = 8;
			}else if (name.equals("九月")) {
				sum = 9;
			}else if (name.equals("十月")) {
				sum = 10;
			}else if (name.equals("冬月")) {
				sum = 11;
			}else if (name.equals("腊月")) {
				sum = 12;
			}else if (name.equals("闰")) {
				sum = 0;
			}
		}
		return sum;
	}

	/**
	 * Copies the list into a new array of the same size; a null list throws.
	 */
	private String[] toArray(List<String> l){
		String[] r = new String[l.size()];
		for (int i = 0; i < l.size(); i++) {
			r[i] = l.get(i);
		}
		return r;
	}
	
	/**
	 * Joins raw wheel indexes plus one, without padding or leap handling. With a leap entry,
	 * indexes from it on give one more than the lunar month, so 六月 at index 6 yields 7.
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append((wv_year.getCurrentItem() + START_YEAR))
				.append("-")
				.append((wv_month.getCurrentItem() + 1))
				.append("-")
				.append((wv_day.getCurrentItem()+1));
		return sb.toString();
	}
}
