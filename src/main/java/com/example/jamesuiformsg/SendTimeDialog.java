package com.example.jamesuiformsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;

import com.example.jamesuiforcalendar.kankan.wheel.widget.OnWheelChangedListener;
import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.alvazo.phone.win.R;

import java.util.Calendar;

import tools.Cal_SpecialCalendar;

/**
 * 定时发送的时间选择框：年、月、日、时、分。确定返回 "result" 0 和 Y、M、D、H、F（分）；
 * 取消或返回键返回 "result" 1。
 */
public class SendTimeDialog extends Activity implements View.OnClickListener {
	private WheelView ww_Y, ww_M, ww_D, ww_H, ww_F;
	private Cal_SpecialCalendar CS = new Cal_SpecialCalendar();
	/** 年滚轮的第一年（今年） */
	private int firstYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_time_dialog);
		// Msg_Chat_Activity 总是读 extras，返回键也要带上 result
		setResult(RESULT_CANCELED, new Intent().putExtra("result", 1));

		ww_Y = (WheelView) findViewById(R.id.send_time_year_wv);
		ww_M = (WheelView) findViewById(R.id.send_time_month_wv);
		ww_D = (WheelView) findViewById(R.id.send_time_day_wv);
		ww_H = (WheelView) findViewById(R.id.send_time_hour_wv);
		ww_F = (WheelView) findViewById(R.id.send_time_minute_wv);
		findViewById(R.id.send_time_ok_btn).setOnClickListener(this);
		findViewById(R.id.send_time_cancel_btn).setOnClickListener(this);

		Calendar now = Calendar.getInstance();
		firstYear = now.get(Calendar.YEAR);
		String[] years = new String[2049 - firstYear + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = (firstYear + i) + "年";
		}
		initWheel(ww_Y, years, 0);
		ww_Y.setCyclic(false);
		initWheel(ww_M, labels(1, 12, "月"), now.get(Calendar.MONTH));
		initWheel(ww_H, labels(0, 23, "时"), now.get(Calendar.HOUR_OF_DAY));
		initWheel(ww_F, labels(0, 59, "分"), now.get(Calendar.MINUTE));
		changedDays(now.get(Calendar.DAY_OF_MONTH) - 1);

		OnWheelChangedListener days = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				changedDays(ww_D.getCurrentItem());
			}
		};
		ww_Y.addChangingListener(days);
		ww_M.addChangingListener(days);
	}

	/** 按所选年月的天数重建日滚轮，超出月末取月末 */
	private void changedDays(int dayIndex) {
		int y = firstYear + ww_Y.getCurrentItem();
		int days = CS.getDaysOfMonth(CS.isLeapYear(y), ww_M.getCurrentItem() + 1);
		initWheel(ww_D, labels(1, days, "日"), Math.min(dayIndex, days - 1));
	}

	private String[] labels(int from, int to, String unit) {
		String[] s = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			s[i - from] = (i < 10 ? "0" + i : String.valueOf(i)) + unit;
		}
		return s;
	}

	private void initWheel(WheelView wheel, String[] contents, int current) {
		wheel.setAdapter(new StrericWheelAdapter(contents));
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		wheel.setCurrentItem(current);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_time_ok_btn:
			setResult(RESULT_OK, new Intent().putExtra("result", 0)
					.putExtra("Y", firstYear + ww_Y.getCurrentItem())
					.putExtra("M", ww_M.getCurrentItem() + 1)
					.putExtra("D", ww_D.getCurrentItem() + 1)
					.putExtra("H", ww_H.getCurrentItem())
					.putExtra("F", ww_F.getCurrentItem()));
			finish();
			break;
		case R.id.send_time_cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
