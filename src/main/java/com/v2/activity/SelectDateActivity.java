/*
 * Activity that lets the user pick a date and a time and returns them to its caller as a
 * "yyyy-MM-dd HH:mm:ss" string in the "data_time" extra. The date comes from one of three panels
 * switched by the radio group: Gregorian year/month/day wheels, a lunar picker run by V2WheelMain,
 * or a list of festivals sorted from today onward. The field data carries the chosen Gregorian
 * date as "yyyy-MM-dd" between the Gregorian and lunar panels, so each switch rebuilds the panel
 * being shown from it. sendBackFinished reads whichever panel is visible plus the three time
 * wheels, checks the result with DoDateTime.getTime and only then finishes.
 */
package com.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.v2.common.DoDateTime;
import com.v2.ui.OnWheelV2ChangedListener;
import com.v2.ui.V2WheelMain;
import com.v2.ui.V2WheelView;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tools.Cal_LunarChange;
import tools.Cal_SpecialCalendar;
import tools.SolarLunarChange;

public class SelectDateActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	private Button btn_ok;
	private Button btn_today;
	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();
	private V2WheelView ww_M;
	private V2WheelView ww_Y;
	private V2WheelView ww_D;
	private V2WheelView ww_h;
	private V2WheelView ww_m;
	private V2WheelView ww_s;
	
	private int h_c;
	private int m_c;
	private int s_c;
	/**
	 * Gregorian selection, kept current by the wheel listeners in GregorianCalendar; month_c and
	 * day_c are 1-based, while the wheel indexes are 0-based.
	 */
	private int year_c;
	private int month_c;
	private int day_c;
	/**
	 * Year labels "1900" to "2049"; the year wheel index equals the index in this list, so a year
	 * must fall in that range for indexOf to find it.
	 */
	private List<String> YS = null;
	private String currentDate = "";
	private V2WheelMain wheelMain;
    private RadioGroup mSelectTimegRadioGroup;
    private TextView mSelectObjectTextView;
    private FrameLayout  mSolarCalendarLayout,
    					 mLunarCalendarLayout,
    					 mFestivalLayout;
    /**
     * Set by the Today button so that toBackTaday also rebuilds the lunar picker for the new date.
     */
    private boolean isBack = false;
    /**
     * data holds the Gregorian date that is shared between panels; lauchdata holds its lunar
     * conversion passed to V2WheelMain.
     */
    private String data = "", lauchdata = "";
    
    /**
     * Placeholders only; initTime overwrites all three from the current clock before they are
     * used.
     */
    private int h1 = 9, m1 = 9, s1 = 9;

    /**
     * Festival names paired by index with festivalDate; both hold 49 entries, and sortDate moves
     * them together so the pairs stay matched.
     */
    private String[] festivalData = new String[]{"元旦", "腊八节", "大寒", "小年", "除夕", "春节", "立春", 
	    						  "元宵节", "雨水", "龙抬头", "惊蛰", "妇女节", "植树节", "春分", 
	    						  "愚人节", "清明节", "谷雨", "劳动节", "青年节", "立夏", "母亲节", "情人节",
	    						  "小满", "儿童节", "端午节", "芒种", "父亲节", "夏至", "建党节", "大暑", 
	    						  "建军节", "七夕", "立秋", "中元节", "处暑", "中秋节", "教师节", "秋分",
	    						  "国庆节", "重阳节", "寒露", "霜降", "万圣节", "立冬", "小雪", "大雪", 
	    						  "冬至", "平安夜", "圣诞节"};
    private String[] sortfestivalName  = new String[festivalData.length];
    private String[] sortfestivalDate = new String[festivalData.length];
    
    /**
     * Must stay in ascending MM-dd order, because sortDate stops at the first entry not earlier
     * than today.
     */
    private String[] festivalDate = new String[]{"01-01", "01-08", "01-20", "01-23", "01-30", "01-31", "02-04", 
						 "02-14", "02-19", "03-02", "03-05", "03-08", "03-12", "03-21", 
						 "04-01", "04-05", "04-20", "05-01", "05-04", "05-05", "05-11", "05-14", "05-21",
						 "06-01", "06-02", "06-06", "06-15", "06-21", "07-01", "07-23", 
						 "08-01", "08-02", "08-07", "08-10", "08-23", "09-08", "09-10", "09-23",
						 "10-01", "10-02", "10-08", "10-23", "11-01", "11-07", "11-22", 
						 "12-07", "12-22", "12-24", "12-25"};
    
    /**
     * Each label's index equals its value (index 0 is hour 0, minute 00, second 00), so
     * sendBackFinished reads the wheel position directly as the number.
     */
    private String[] h = new String[]{"0时","1时","2时","3时","4时","5时","6时","7时","8时","9时","10时",
			   "11时","12时","13时","14时","15时","16时","17时","18时","19时",
			   "20时","21时","22时","23时"};
	private String[] m = new String[]{"00分","01分","02分","03分","04分","05分","06分","07分","08分","09分","10分",
			   "11分","12分","13分","14分","15分","16分","17分","18分","19分",
			   "20分","21分","22分","23分","24分","25分","26分","27分","28分","29分","30分",
			   "31分","32分","33分","34分","35分","36分","37分","38分","39分","40分",
			   "41分","42分","43分","44分","45分","46分","47分","48分","49分","50分",
			   "51分","52分","53分","54分","55分","56分","57分","58分","59分"};
	private String[] s = new String[]{"00秒","01秒","02秒","03秒","04秒","05秒","06秒","07秒","08秒","09秒","10秒",
			   "11秒","12秒","13秒","14秒","15秒","16秒","17秒","18秒","19秒",
			   "20秒","21秒","22秒","23秒","24秒","25秒","26秒","27秒","28秒","29秒","30秒",
			   "31秒","32秒","33秒","34秒","35秒","36秒","37秒","38秒","39秒","40秒",
			   "41秒","42秒","43秒","44秒","45秒","46秒","47秒","48秒","49秒","50秒",
			   "51秒","52秒","53秒","54秒","55秒","56秒","57秒","58秒","59秒"};
    
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.v2_layout_select_date_dialog);
		
		// An empty value makes toBackTaday start from today; any other value is parsed there as
		// year-month-day split on "-".
		data = getIntent().getStringExtra("data");
		
		
        mSolarCalendarLayout = (FrameLayout) findViewById(R.id.gregorian_calendar_layout);
        mLunarCalendarLayout = (FrameLayout) findViewById(R.id.lunar_calendar_layout);
        mFestivalLayout = (FrameLayout) findViewById(R.id.festival_layout);
		
		btn_today = (Button)findViewById(R.id.btn_today);
		btn_ok = (Button) findViewById(R.id.btn_cantact_ok);	
		btn_today.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
		mSelectTimegRadioGroup = (RadioGroup) findViewById(R.id.id_select_time_radiogroup);
		mSelectTimegRadioGroup.setOnCheckedChangeListener(this);
		
		mSelectObjectTextView = (TextView) findViewById(R.id.id_select_object_tv);
		
		// sortDate must run before the festival wheel is filled from sortfestivalName;
		// LunarCalendar runs first on the incoming data, and GregorianCalendar then sets the
		// wheels and, through toBackTaday, normalises data.
		sortDate();
		LunarCalendar();
		GregorianCalendar();
		
		// The time wheels must exist before sendBackFinished reads ww_h, ww_m and ww_s.
		initTime();
		
		initWheel(R.id.id_festival_wv, sortfestivalName);
		// Defaults to the first sorted festival, which is the next one from today; fesnameString
		// keeps this value in the result unless the festival panel was used.
		dataString = sortfestivalDate[0];
		fesnameString = sortfestivalName[0];
	}
	public void initTime(){
		ww_h = (V2WheelView) findViewById(R.id.id_v2_hour_wv);
		ww_m = (V2WheelView) findViewById(R.id.id_v2_minute_wv);
		ww_s = (V2WheelView) findViewById(R.id.id_v2_second_wv);
    	
    	// Takes characters 11 to 15 of the time stamp as "HH:mm" and appends ":00", so the second
    	// wheel always starts at 0.
    	time = Task.getTodayDate().substring(11, 16)+":"+"00";
    	h1 = Integer.valueOf(time.substring(0, 2));
    	// The hour wheel only has 0 to 23, so an hour of 24 is mapped to 0.
    	if(h1 == 24)
    		h1 = 0;
    	m1 = Integer.valueOf(time.substring(3, 5));
    	s1 = Integer.valueOf(time.substring(6, 8));
    	
    	initWheel(R.id.id_v2_hour_wv, h, h1);
		initWheel(R.id.id_v2_minute_wv, m, m1);
		initWheel(R.id.id_v2_second_wv, s, s1);
	}
	private void initWheel(int id, String[] strContents, int t) {
		V2WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		// Unlike the two-argument initWheel, this one also sets the starting position.
		wheel.setCurrentItem(t);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
    
	private void sortDate(){
        Date date1 = new Date(System.currentTimeMillis());//格式化
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
		
        // Turns "MM-dd" into a number such as 1005 for a comparison with each festival date
        // converted the same way ("10-08" becomes 1008).
        final String tiString = dateFormat1.format(date1).replace("-", "");
        int k = 0, i;
        // k is the index of the first festival on or after today; if none remains this year, k
        // stays 0 and the order is unchanged. For example, with today at 10-05, k is 40 ("10-08").
        for(i = 0; i < festivalDate.length; i++){
        	double m = Double.valueOf((festivalDate[i].replace("-", "")));
        	if(m >= Double.valueOf(tiString)){ 
        		k = i;
        		break;
        	}
        }
        
        for(i = 0; i < festivalDate.length; i++){
        	if(i >= k){
        		sortfestivalDate[i - k] = festivalDate[i];
        		sortfestivalName[i - k] = festivalData[i];
        	} else {
        		// Entries before k go to the tail in reverse: index 0 lands at 48, index 1 at 47,
        		// and so on, while entries from k onward shift down to start at 0.
        		sortfestivalDate[(festivalDate.length - i - 1)] = festivalDate[i];
        		sortfestivalName[(festivalDate.length - i - 1)] = festivalData[i];
        	}
        }

	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.id_gregorian_calendar_rdobtn:
			// Takes the solar date from the lunar picker so that the Gregorian wheels open on the
			// same day.
			data =  wheelMain.getSolar();
			System.out.println("data农历="+data+"结束......");
			GregorianCalendar();
			
			mSelectObjectTextView.setText("选择日期");
			mSolarCalendarLayout.setVisibility(View.VISIBLE);
			mLunarCalendarLayout.setVisibility(View.GONE);
			mFestivalLayout.setVisibility(View.GONE);
			break;
			
		case R.id.id_lunar_calendar_rdobtn:
			String m, d;
			if(month_c < 10)
				m = "0"+String.valueOf(month_c);
			else
				m = String.valueOf(month_c);
			if(day_c <10)
				d = "0"+String.valueOf(day_c);
			else
				d = String.valueOf(day_c);
			// Pads the Gregorian fields into "yyyy-MM-dd", e.g. year 2001, month 3, day 7 gives
			// "2001-03-07", which LunarCalendar then converts.
			data = String.valueOf(year_c) + "-" + String.valueOf(m)
					 + "-" + String.valueOf(d);
			
			System.out.println("data公历="+data+"结束....");

			LunarCalendar();
			
			mSelectObjectTextView.setText("选择日期");
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.VISIBLE);
			mFestivalLayout.setVisibility(View.GONE);
			
			break;
			
		case R.id.id_festival_rdobtn:
			mSelectObjectTextView.setText("选择节日");
			mSolarCalendarLayout.setVisibility(View.GONE);
			mLunarCalendarLayout.setVisibility(View.GONE);
			mFestivalLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	private void LunarCalendar(){
		
		// Cal_LunarChange.main returns the text "null" when it can't convert; the code then falls
		// back to the first ten characters of today's time stamp.
		lauchdata = Cal_LunarChange.main(data);
		
		if(lauchdata.equals("null"))
			lauchdata = Task.getTodayDate().substring(0, 10);
		
		// A new V2WheelMain replaces the previous one on each call, so wheelMain always reflects
		// the latest data.
		wheelMain = new V2WheelMain(mLunarCalendarLayout, false, lauchdata,data);

		wheelMain.initDateTimePicker();
		wheelMain.getLunar();
	}
	private void GregorianCalendar() {
		// Listeners must be added only once; later calls only refill the wheels and set their
		// positions, so the check is made before the fields are assigned.
		boolean first = ww_Y == null;

		ww_Y = (V2WheelView) findViewById(R.id.passw_3);
		ww_M = (V2WheelView) findViewById(R.id.passw_1);
		ww_D = (V2WheelView) findViewById(R.id.passw_2);
		YS = new ArrayList<String>();
		// The list is rebuilt on each call, but its contents are always the same 150 years.
		for (int i = 1900; i <= 2049; i++) {
			YS.add(String.valueOf(i));
		}
		String[] SYS  = new String[0];
		String[] SYS1 = YS.toArray(SYS);
		initWheel(R.id.passw_3, SYS1);
		initWheel(R.id.passw_1, new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
				"9月", "10月", "11月", "12月" });
		toBackTaday();
		if(first){
		ww_Y.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// A year or month change calls changedM, which rebuilds the day wheel so that
				// February and 30-day months show the right number of days.
				year_c = Integer.valueOf(YS.get(newValue));
				changedM(year_c, month_c);
			}
		});
		ww_M.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// Wheel index 0 is January.
				month_c = newValue+1;
				changedM(year_c, month_c);
			}
		});

		ww_D.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// Only the day field changes; the day count depends on year and month alone.
				day_c = newValue+1;
			}
		});
		}
	}

	private void toBackTaday(){
		// "yyyy-M-d" gives unpadded parts such as "2001-3-7"; Integer.parseInt reads padded and
		// unpadded parts alike.
		if(data.equals("")){
			Date date = new Date();//格式化
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			currentDate = sdf.format(date);
		}else {
			currentDate = data;
		}
		System.out.println("currentDate="+currentDate+"结束...");
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		int index_y = YS.indexOf(String.valueOf(year_c));
		ww_Y.setCurrentItem(index_y);
		ww_M.setCurrentItem(month_c - 1);
		changedM(year_c, month_c);
		String m, d;
		if(month_c < 10)
			m = "0"+String.valueOf(month_c);
		else
			m = String.valueOf(month_c);
		if(day_c <10)
			d = "0"+String.valueOf(day_c);
		else
			d = String.valueOf(day_c);
		// data is rewritten in zero-padded form so that later readers see the same layout whatever
		// the source.
		data = String.valueOf(year_c) + "-" + String.valueOf(m)
				 + "-" + String.valueOf(d);
		// After Today is pressed, the lunar picker is rebuilt once here and the flag is cleared.
		if(isBack){
			isBack = false;
			LunarCalendar();
		}
		// While the Gregorian panel is shown, the hidden lunar picker is refreshed too, so
		// switching to it later starts from the same date.
		if(mSolarCalendarLayout.getVisibility() == View.VISIBLE)
			LunarCalendar();
	}
	
	// 改变月份，日期也相应改变
	private void changedM(int y, int m) {
		
		int c = 0;
		// The day count comes from CS using the leap-year check for y; month m is 1-based.
		int days = CS.getDaysOfMonth(CS.isLeapYear(y), m);// 算出月的天数
		String[] ms = new String[days];
		for (int i = 1; i <= days; i++) {
			ms[c] = String.valueOf(i) + "日";
			c++;
		}
		initWheel(R.id.passw_2, ms);
		// day_c is reused unless the month is shorter, so the previous day stays selected where it exists.
		if(day_c > days)
			day_c = days;
		// Selects the clamped day, e.g. day 31 when switching to a 30-day month ends on index 29.
		ww_D.setCurrentItem(day_c - 1);
	}

	/**
	 * Returns wheel by Id
	 * 
	 * @param id
	 *            the wheel Id
	 * @return the wheel with passed Id
	 */
	private V2WheelView getWheel(int id) {
		return (V2WheelView) findViewById(id);
	}

	private void initWheel(int id, String[] strContents) {
		V2WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_today:
			
			// Clearing data makes toBackTaday use the current date; isBack makes it rebuild the
			// lunar picker as well.
			data = "";
			isBack = true;
			toBackTaday();
			break;
			
		case R.id.btn_cantact_ok:
			sendBackFinished();
			break;
	}
	}
	private String dataString = "", fesnameString = "";
	private String time = "";
	private void sendBackFinished() {
		// The visible panel decides where the date comes from; the festival branch is taken
		// whenever neither calendar panel is visible.
		if(mSolarCalendarLayout.getVisibility() == View.VISIBLE){
			dataString = (year_c<10? ("0"+String.valueOf(year_c)):String.valueOf(year_c))
					+ "-" + (month_c<10? ("0"+String.valueOf(month_c)):String.valueOf(month_c))
					+ "-" + (day_c<10? ("0"+String.valueOf(day_c)):String.valueOf(day_c));

			
			} else if(mLunarCalendarLayout.getVisibility() == View.VISIBLE){
			// The lunar picker is read as a solar "y-m-d" date, and the parsed parts replace
			// year_c, month_c and day_c.
			String [] dg = wheelMain.getSolar().split("-");
			year_c = Integer.valueOf(dg[0]);
			month_c = Integer.valueOf(dg[1]);
			day_c = Integer.valueOf(dg[2]);
			
			int leapMon = DateUtil.leapMonth(year_c);
			int leapCount = DateUtil.leapDays(year_c);
			
			dataString = (year_c<10? ("0"+String.valueOf(year_c)):String.valueOf(year_c))
					+ "-" + (month_c<10? ("0"+String.valueOf(month_c)):String.valueOf(month_c))
					+ "-" + (day_c<10? ("0"+String.valueOf(day_c)):String.valueOf(day_c));
	
				// When the selected month number matches the year's leap month from DateUtil, the
				// date is converted again with SolarLunarChange and wheelMain.converTheData.
				if(leapMon == month_c){
				String dd = SolarLunarChange.lunarTosolar(year_c+"-"
						+(month_c<10? ("0"+String.valueOf(month_c)):String.valueOf(month_c))+
						"-"+(day_c<10? ("0"+String.valueOf(day_c)):String.valueOf(day_c)));
					
					String ds = wheelMain.converTheData(dd, day_c, leapCount, true);
					String m;
			
					// The converted month is moved back by one, with "01" as the floor, and padded
					// to two digits, e.g. a month field of 5 becomes "04".
					if(Integer.parseInt(ds.split("-")[1]) -1 == 0)
						m = "01";
					else if(Integer.parseInt(ds.split("-")[1]) -1 < 10)
						m = "0"+String.valueOf(Integer.parseInt(ds.split("-")[1]) -1);
					else m = String.valueOf(Integer.parseInt(ds.split("-")[1]) -1);
					// The day field is moved forward by one and left unpadded, e.g. 10 becomes
					// "11".
					dataString = ds.split("-")[0]+"-"+m+"-"+(Integer.parseInt(ds.split("-")[2]) +1);
					}
			} else {
				// In festival mode dataString takes the MM-dd of the selected festival.
				mFestivalLayout.getVisibility();
				int fi = getWheel(R.id.id_festival_wv).getCurrentItem();
				dataString = sortfestivalDate[fi];
				fesnameString = sortfestivalName[fi];
			}
		
			System.out.println("mon="+ww_M.getCurrentItem()+"day="+ww_D.getCurrentItem()+
								"结束");
			System.out.println("date____:"+dataString+" 24:00");
			System.out.println("year="+year_c+"month="+month_c+"day="+day_c+"结束");
			String mm = (month_c<10)?("0"+month_c):String.valueOf(month_c);
			String dd = (day_c<10)?("0"+day_c):String.valueOf(day_c);
			
			SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy");
			Date date1 = new Date(System.currentTimeMillis());//格式化
			// A festival already past this year falls in the next year.
			if(mFestivalLayout.getVisibility() == View.VISIBLE
					&& dataString.compareTo(new SimpleDateFormat("MM-dd").format(date1)) < 0){
				Calendar nextYear = Calendar.getInstance();
				nextYear.add(Calendar.YEAR, 1);
				date1 = nextYear.getTime();
			}
			
			// Wheel positions equal hour, minute and second values because the label arrays start
			// at 0.
			h_c = ww_h.getCurrentItem();
			m_c = ww_m.getCurrentItem();
			s_c = ww_s.getCurrentItem();
			
			// Each field is padded to two digits, e.g. 9, 5 and 0 give "09:05:00".
			String timeString = (h_c<10? ("0"+String.valueOf(h_c)):String.valueOf(h_c)) + ":"
					+ (m_c<10? ("0"+String.valueOf(m_c)):String.valueOf(m_c)) + ":"
					+ (s_c<10? ("0"+String.valueOf(s_c)):String.valueOf(s_c));
		
			// Festival dates carry no year, so the year of date1 is put in front, e.g. "2024-10-01
			// 09:30:00". The result is only returned when DoDateTime.getTime reports a value above
			// zero. Otherwise a toast says the time has expired and the activity stays open.
			if(DoDateTime.getTime("0", 
						(mFestivalLayout.getVisibility() == View.VISIBLE)? 
							(dateFormat2.format(date1)+"-"+dataString+" "+timeString):
							(dataString+" "+timeString)) > 0){
				boolean seleFes = false;
				if(mFestivalLayout.getVisibility() == View.VISIBLE) 
						seleFes = true;
				// sele_fes tells the caller whether a festival was picked, and fesname is always
				// sent, including the default name when another panel was used.
				setResult(Activity.RESULT_OK, 
						getIntent().putExtra("data_time", 
								(mFestivalLayout.getVisibility() == View.VISIBLE)? 
										(dateFormat2.format(date1)+"-"+dataString+" "+timeString):
										(dataString+" "+timeString)
								)
							.putExtra("sele_fes", seleFes)
						    .putExtra("fesname", fesnameString));
				finish();
			} else Toast.makeText(this, "时间已过期", Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				// Handles request code 0 only: the returned "time" extra takes the place of the
				// time wheels, and there is no DoDateTime check.
				String time = data.getExtras().getString("time");
				boolean seleFes = false;
				if(mFestivalLayout.getVisibility() == View.VISIBLE) 
						seleFes = true;
				
				 // The year prefix for a festival is the current year, taken at the moment the
				 // result arrives.
				 SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy");
				 Date date1 = new Date(System.currentTimeMillis());//格式化
				 System.out.println("date11___:"+
							((mFestivalLayout.getVisibility() == View.VISIBLE)? 
									(dateFormat2.format(date1)+"-"+dataString+" "+time ):
										(dataString+" "+time )));
				 setResult(Activity.RESULT_OK, 
							getIntent().putExtra("data_time", 
									(mFestivalLayout.getVisibility() == View.VISIBLE)? 
											(dateFormat2.format(date1)+"-"+dataString+" "+time ):
												(dataString+" "+time )
									)
								.putExtra("sele_fes", seleFes)
							    .putExtra("fesname", fesnameString));
									finish();
				}
				break;
			}
		// Runs for every request code, after the case above.
		super.onActivityResult(requestCode, resultCode, data);
		}
}
