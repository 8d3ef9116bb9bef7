package com.v28.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.v2.ui.OnWheelV2ChangedListener;
import com.v2.ui.V2WheelView;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import tools.SolarLunarChange;

/**
 * 选择农历日期：循环周期（每年、每月）、农历月日和发送时间，按 XuanZeGongLiRiQi 的结果格式
 * 返回给调用者。返回的日期是农历 "yyyy-MM-dd"（今天所在的农历年），调用者再用
 * SolarLunarChange.lunarTosolar 换成公历。
 */
public class XuanZeNongLiRiQi extends Activity implements OnClickListener {
	private Button btn_today, btn_ok;

	private V2WheelView ww_Y;
	private V2WheelView ww_M;
	private V2WheelView ww_D;
	private V2WheelView ww_h;
	private V2WheelView ww_m;
	private V2WheelView ww_s;

	/** 农历年、月、日 */
	private int year_c, month_c, day_c;

	private static final String[] ZHOU_QI = { "每年", "每月" };
	private static final String[] YUE = { "正月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "冬月", "腊月" };
	private static final String[] SHI = { "初", "十", "廿", "三" };
	private static final String[] SHU = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	private String data = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_nong_li_xuan_ze);
		data = getIntent().getStringExtra("data");
		if (data == null) {
			data = "";
		}
		btn_today = (Button) findViewById(R.id.btn_today);
		btn_ok = (Button) findViewById(R.id.btn_cantact_ok);
		btn_today.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		lunarCalendar();
		initTime();
	}

	private void initTime() {
		ww_h = (V2WheelView) findViewById(R.id.id_v2_hour_wv);
		ww_m = (V2WheelView) findViewById(R.id.id_v2_minute_wv);
		ww_s = (V2WheelView) findViewById(R.id.id_v2_second_wv);
		String[] time = new SimpleDateFormat("HH:mm").format(new Date()).split(":");
		initWheel(R.id.id_v2_hour_wv, numbers(24, "时"), Integer.parseInt(time[0]));
		initWheel(R.id.id_v2_minute_wv, numbers(60, "分"), Integer.parseInt(time[1]));
		initWheel(R.id.id_v2_second_wv, numbers(60, "秒"), 0);
	}

	/** "00时" 到 "23时" 这样的两位数标签 */
	private String[] numbers(int count, String unit) {
		String[] s = new String[count];
		for (int i = 0; i < count; i++) {
			s[i] = (i < 10 ? "0" + i : String.valueOf(i)) + unit;
		}
		return s;
	}

	private void lunarCalendar() {
		ww_Y = (V2WheelView) findViewById(R.id.passw_3);
		ww_M = (V2WheelView) findViewById(R.id.passw_1);
		ww_D = (V2WheelView) findViewById(R.id.passw_2);
		initWheel(R.id.passw_3, ZHOU_QI, 0);
		ww_Y.setCyclic(false);
		initWheel(R.id.passw_1, YUE, 0);

		toBackTaday();

		ww_M.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				month_c = newValue + 1;
				changedM();
			}
		});
		ww_D.addChangingListener(new OnWheelV2ChangedListener() {
			@Override
			public void onChanged(V2WheelView wheel, int oldValue, int newValue) {
				day_c = newValue + 1;
			}
		});
	}

	/**
	 * 把 data（公历 yyyy-M-d，空则今天）换成农历，放到月、日滚轮上
	 */
	private void toBackTaday() {
		String solar = data.equals("") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : data;
		String[] lunar = SolarLunarChange.solarTolunar(solar).split("-");
		year_c = Integer.parseInt(lunar[0]);
		month_c = Integer.parseInt(lunar[1]);
		day_c = Integer.parseInt(lunar[2]);
		ww_M.setCurrentItem(month_c - 1);
		changedM();
	}

	/**
	 * 按农历 year_c 年 month_c 月的天数（29 或 30）重建日滚轮，超出时取月末
	 */
	private void changedM() {
		int days = DateUtil.monthDays(year_c, month_c);
		String[] ds = new String[days];
		for (int i = 1; i <= days; i++) {
			if (i == 10) {
				ds[i - 1] = "初十";
			} else if (i == 20) {
				ds[i - 1] = "二十";
			} else if (i == 30) {
				ds[i - 1] = "三十";
			} else {
				ds[i - 1] = SHI[i / 10] + SHU[(i - 1) % 10];
			}
		}
		if (day_c > days) {
			day_c = days;
		}
		initWheel(R.id.passw_2, ds, day_c - 1);
	}

	private void initWheel(int id, String[] strContents, int t) {
		V2WheelView wheel = (V2WheelView) findViewById(id);
		wheel.setAdapter(new StrericWheelAdapter(strContents));
		wheel.setCurrentItem(t);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_today:
			data = "";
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
		String dataString = year_c + "-" + (month_c < 10 ? "0" + month_c : String.valueOf(month_c))
				+ "-" + (day_c < 10 ? "0" + day_c : String.valueOf(day_c));
		int h = ww_h.getCurrentItem();
		int m = ww_m.getCurrentItem();
		int s = ww_s.getCurrentItem();
		String time = (h < 10 ? "0" + h : String.valueOf(h)) + ":"
				+ (m < 10 ? "0" + m : String.valueOf(m)) + ":"
				+ (s < 10 ? "0" + s : String.valueOf(s));
		// 与 XuanZeGongLiRiQi 相同的结果（沿用启动它的 intent）；农历只有每年、每月，没有周几。
		// isCycle 让 DuanXinFaSongActivity 建循环任务而不是一次性定时任务。
		setResult(RESULT_OK, getIntent()
				.putExtra("data_time", dataString + " " + time).putExtra("sele_fes", true)
				.putExtra("fesname", "").putExtra("xuanHuanLeiXing", "按农历循环")
				.putExtra("xunHuanZhouQi", ww_Y.getCurrentItemValue().trim()).putExtra("xunHuanZhouJi", "")
				.putExtra("isCycle", true));
		finish();
	}
}
