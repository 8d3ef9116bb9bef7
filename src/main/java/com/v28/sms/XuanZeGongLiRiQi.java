/*
 * Android screen for picking a repeating Gregorian-calendar time. The user chooses a cycle kind
 * from "每年", "每月", "每周" and "每日", then a month and day or a weekday, then an hour, minute and
 * second. onCreate reads an optional "data" date string and builds the date wheels through
 * GregorianCalendar(), then the time wheels through initTime(). Wheel listeners and toBackTaday
 * keep the shared fields year_c, month_c and day_c up to date, and they rebuild the month and day
 * wheels when needed. The OK button writes everything into the launching intent as the result and
 * finishes.
 */
package com.v28.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.v2.ui.OnWheelV2ChangedListener;
import com.v2.ui.V2WheelMain;
import com.v2.ui.V2WheelView;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.Cal_SpecialCalendar;

public class XuanZeGongLiRiQi extends Activity implements OnClickListener {
	private Button btn_today, btn_ok;
	
	private  V2WheelMain wheelMain;	
	private FrameLayout riQiKongJian = null;
	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();
	private int year_c,month_c,day_c;
	
	private V2WheelView ww_h;
	private V2WheelView ww_m;
	private V2WheelView ww_s;
	
	private V2WheelView ww_Y;
	private V2WheelView ww_M;
	private V2WheelView ww_D;
	private int h_c,m_c,s_c;
	/**
	 * Placeholder values that initTime overwrites with the current clock time before any wheel
	 * uses them.
	 */
	private int h1=9,m1=9,s1=9;
	
	/**
	 * Each entry's index equals its numeric value, so setCurrentItem(h1) selects hour h1 and
	 * getCurrentItem() returns the hour itself. The minute and second arrays work the same way.
	 */
	private String[] h ={"0时","1时","2时","3时","4时","5时","6时",
	"7时","8时","9时","10时","11时","12时","13时","14时","15时","16时","17时","18时",
	"19时","20时","21时","22时","23时"};
	
	private String[] m ={"00分","01分","02分","03分","04分","05分","06分",
			"07分","08分","09分","10分","11分","12分","13分","14分","15分","16分",
			"17分","18分","19分","20分","21分","22分","23分","24分","25分","26分",
			"27分","28分","29分","30分","31分","32分","33分","34分","35分","36分",
			"37分","38分","39分","40分","41分","42分","43分","44分","45分","46分",
			"47分","48分","49分","50分","51分","52分","53分","54分","55分","56分",
			"57分","58分","59分"};
	
	private String[] s ={"00秒","01秒","02秒","03秒","04秒","05秒","06秒",
			"07秒","08秒","09秒","10秒","11秒","12秒","13秒","14秒","15秒","16秒",
			"17秒","18秒","19秒","20秒","21秒","22秒","23秒","24秒","25秒","26秒",
			"27秒","28秒","29秒","30秒","31秒","32秒","33秒","34秒","35秒","36秒",
			"37秒","38秒","39秒","40秒","41秒","42秒","43秒","44秒","45秒","46秒",
			"47秒","48秒","49秒","50秒","51秒","52秒","53秒","54秒","55秒","56秒",
			"57秒","58秒","59秒"};
	
	/**
	 * Year strings from 1900 to 2049, used only for the indexOf lookup in toBackTaday.
	 */
	private List<String> YS = null;		
	private String currentDate = "";//当前日期
	private String data="";
	private String dataString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_gong_li_xuan_ze);	
		// Expected as a "year-month-day" string, or empty to mean today; toBackTaday splits it on
		// "-".
		data=getIntent().getStringExtra("data");
		 btn_today=(Button) findViewById(R.id.btn_today);
		 btn_ok=(Button) findViewById(R.id.btn_cantact_ok);
		 btn_today.setOnClickListener(this);
		 btn_ok.setOnClickListener(this);
		// The date wheels are built before the time wheels, and toBackTaday inside
		// GregorianCalendar needs data to be set already.
		GregorianCalendar();
		initTime();
	}
	public void initTime() {
		 ww_h = (V2WheelView) findViewById(R.id.id_v2_hour_wv);
		 ww_m = (V2WheelView) findViewById(R.id.id_v2_minute_wv);
		 ww_s = (V2WheelView) findViewById(R.id.id_v2_second_wv);
			//时间控件数据 时、分、秒
			String time = Task.getTodayDate().substring(11, 16)+":"+"00";
			h1= Integer.valueOf(time.substring(0, 2));
			// Maps 24 back to 0 so the index stays inside the 24-entry hour array.
			if (h1==24) {
				h1=0;
			}
			m1=Integer.valueOf(time.substring(3,5));
			s1=Integer.valueOf(time.substring(6,8));
			initWheel(R.id.id_v2_hour_wv,h,h1);
			initWheel(R.id.id_v2_minute_wv,m,m1);
			initWheel(R.id.id_v2_second_wv,s,s1);
		
	}
	/**
	 * This overload also selects item t and always makes the wheel cyclic, unlike the two-argument
	 * overload below.
	 */
	private void initWheel(int id, String[] strContents,int t) {
		V2WheelView wheel=getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCurrentItem(t);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	private void GregorianCalendar() {
		ww_Y = (V2WheelView) findViewById(R.id.passw_3);
		ww_M = (V2WheelView) findViewById(R.id.passw_1);
		ww_D = (V2WheelView) findViewById(R.id.passw_2);
		riQiKongJian = (FrameLayout) findViewById(R.id.riQiKongJian);
		
		YS = new ArrayList<String>();
		for (int i = 1900; i <= 2049; i++) {
			YS.add(String.valueOf(i));
		}
		 String[] SYS = {"每年","每月","每周","每日"};
		initWheel(R.id.passw_3, SYS);
		String[] M = {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
		initWheel(R.id.passw_1, M);
		
		toBackTaday();
		
		ww_Y.addChangingListener(new OnWheelV2ChangedListener() {					
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// year_c is re-read from currentDate on every change, which undoes any value that
				// sendBackFinished wrote into it.
				year_c = Integer.valueOf(currentDate.split("-")[0]);
				// In weekly mode the day frame is hidden and the month wheel is reused for seven
				// weekday labels. Otherwise the month labels come back and the day wheel is
				// rebuilt for month_c.
				if(ww_Y.getCurrentItemValue().trim().equals("每周")){
					riQiKongJian.setVisibility(View.GONE);
					String[] zhouQi = {"周日","周一","周二","周三","周四","周五","周六"};
					initWheel(R.id.passw_1, zhouQi);	
				}else{
					riQiKongJian.setVisibility(View.VISIBLE);
					 String[] M = {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
					initWheel(R.id.passw_1, M);					
					changedM(year_c, month_c);
				}
			}
		});
		
		ww_M.addChangingListener(new OnWheelV2ChangedListener() {
			
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				// In weekly mode the index of ww_M is a weekday, so month_c must not be taken from
				// it.
				if(!ww_Y.getCurrentItemValue().trim().equals("每周")){
					// Wheel indexes are zero-based, so index 1 becomes month 2.
					month_c = newValue+1;
					changedM(year_c, month_c);
				}
			}
		});
		ww_D.addChangingListener(new OnWheelV2ChangedListener() {
			
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				day_c = newValue+1;
			}
		});
	}
	
	private void toBackTaday() {
		// An empty data string selects today's date, formatted without zero padding, e.g. month 3
		// as "3".
		if (data.equals("")) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			currentDate = sdf.format(date); // 当期日期
		} else {
			currentDate = data;
		}
		// parseInt accepts both padded and unpadded parts, so "03" and "3" both give 3.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

		int index_y = YS.indexOf(String.valueOf(year_c));
		ww_Y.setCurrentItem(index_y);
		ww_M.setCurrentItem(month_c - 1);
		changedM(year_c, month_c);
	}
	private void changedM(int y,int m) {
		int c=0;
		// The number of days comes from CS, using the year's leap flag and the month. One label
		// with the suffix "日" is built per day.
		int days = CS.getDaysOfMonth(CS.isLeapYear(y), m);
		String[] ms = new String[days];
		for (int i = 1; i <= days; i++) {
			ms[c] = String.valueOf(i)+"日";
			c++;
		}
		initWheel(R.id.passw_2, ms);
		// Restores the remembered day after the day list is replaced.
		ww_D.setCurrentItem(day_c - 1);
	}
	private V2WheelView getWheel(int id) {
		return (V2WheelView) findViewById(id);
	}
	private void initWheel(int id, String[] strContents) {
		V2WheelView wheel=getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		// Only the cycle-kind wheel (passw_3) is non-cyclic, so its four options do not wrap
		// around.
		if (id==R.id.passw_3) {
			wheel.setCyclic(false);
		}else {
			wheel.setCyclic(true);
		}
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_today:
			// Clearing data makes toBackTaday fall back to the current date instead of the
			// incoming one.
			data="";
			toBackTaday();
			break;
		case R.id.btn_cantact_ok:
			sendBackFinished();
			break;
		default:
			break;
		}
	}
	
	private void sendBackFinished() {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
       // The year comes from the system clock, not from any wheel.
       year_c=Integer.parseInt(sdf.format(new Date()));
	    // Pads month and day values below 10 with a zero. For example, month_c=3 and day_c=9
	    // produce "-03-09" after the year.
	    dataString = new StringBuilder()
		.append(((year_c) < 10 ? "0" + (year_c) : (year_c))).append("-")
		.append(((month_c) < 10 ? "0" + (month_c) : (month_c)))
		.append("-")
		.append(((day_c) < 10 ? "0" + (day_c) : (day_c))).append("")
		.toString();
	    System.out.println("mon="+ww_M.getCurrentItem()+"day="+ww_D.getCurrentItem()+"结束");
	    System.out.println("date____:" + dataString + " 24:00");
	    System.out.println("year="+year_c+"month="+month_c+"day="+day_c+"结束");
			String a = month_c<10?"0"+month_c:String.valueOf(month_c);
			String b = day_c<10?"0"+day_c:String.valueOf(day_c);
			// These indexes equal hour, minute and second because of how the label arrays are laid
			// out.
			h_c=ww_h.getCurrentItem();
			m_c=ww_m.getCurrentItem();
			s_c=ww_s.getCurrentItem();
		  String time = new StringBuilder()
		   .append(((h_c) < 10 ? "0" + (h_c) : (h_c))).append(":")
			.append(((m_c) < 10 ? "0" + (m_c) : (m_c))).append(":")
			.append(((s_c) < 10 ? "0" + (s_c) : (s_c))).append("")
			.toString();
		  String zhouJi = "";
		  // A weekday label is sent only in weekly mode; in every other mode the value is an empty
		  // string.
		  if(ww_Y.getCurrentItemValue().trim().equals("每周")){
			  zhouJi = ww_M.getCurrentItemValue();	
		  }
		  // The extras are added to the intent that started this screen, so the caller gets back
		  // its own extras plus these.
		  XuanZeGongLiRiQi.this.setResult(RESULT_OK, getIntent()
				  .putExtra("data_time", dataString+" "+ time).putExtra("sele_fes",true)
				  .putExtra("fesname","").putExtra("xuanHuanLeiXing", "按公历循环")
				  .putExtra("xunHuanZhouQi", ww_Y.getCurrentItemValue()).putExtra("xunHuanZhouJi", zhouJi)
				  .putExtra("isCycle", true));
		    XuanZeGongLiRiQi.this.finish();

		}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// In this branch the time comes from the returned "time" extra, while the date
				// part reuses the dataString field as it currently stands.
				String time = data.getExtras().getString("time");
				
				  String zhouJi = "";
				  if(ww_Y.getCurrentItemValue().trim().equals("每周")){
					  zhouJi = ww_M.getCurrentItemValue();	
				  }
				XuanZeGongLiRiQi.this.setResult(RESULT_OK, getIntent()
						.putExtra("data_time", dataString+" "+ time).putExtra("sele_fes",true)
						.putExtra("fesname","").putExtra("xuanHuanLeiXing", "按公历循环")
						.putExtra("xunHuanZhouQi", ww_Y.getCurrentItemValue()).putExtra("xunHuanZhouJi", zhouJi)
						.putExtra("isCycle", true));
				XuanZeGongLiRiQi.this.finish();
			}
			break;
		}
		// Runs for every request code, after any result this branch has set.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
