/*
 * Shows three cyclic wheels for picking an hour, minute and second, preset to the current clock
 * time, and returns the picked time to the caller as an "HH:mm:ss" string in the "time" extra.
 * onCreate builds the wheels, and onClick sends the OK button through sendBackFinished, where
 * toBackTime reads the wheel positions. When the "shiFoXunHuan" extra is "true" the time goes back
 * at once; otherwise it goes back only if DoDateTime.getTime accepts it together with the caller's
 * "time" extra, else a toast is shown and the dialog stays open.
 */
package com.v2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.Toast;

import client.Task;

import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.v2.common.DoDateTime;
import com.v2.ui.V2WheelView;
import com.alvazo.phone.win.R;

public class SelectTimeDialog extends Activity implements View.OnClickListener {

	private V2WheelView ww_h, ww_m, ww_s;

	private Button btn_ok, btn_today;

	/**
	 * Current time as "HH:mm:00", used only to preset the wheels.
	 */
	private String time = "";
	/**
	 * The "time" extra from the launching intent, prefixed to the picked time when it is checked
	 * in sendBackFinished.
	 */
	private String time1 = "";

	private int h1 = 9, m1 = 9, s1 = 9;

	/**
	 * Wheel indexes read by toBackTime; since each label array starts at 0, an index is also the
	 * hour, minute or second value.
	 */
	private int h_c, m_c, s_c;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_layout_select_time_dialog);
		time1 = getIntent().getStringExtra("time");
		// Takes characters 11 to 15 of the date string and appends ":00"; the parsing below
		// expects two-digit fields at offsets 0, 3 and 6, e.g. "14:35" becomes "14:35:00".
		time = Task.getTodayDate().substring(11, 16) + ":" + "00";
		System.out.println("time___" + time1);
		ww_h = (V2WheelView) findViewById(R.id.id_v2_hour_wv);
		ww_m = (V2WheelView) findViewById(R.id.id_v2_minute_wv);
		ww_s = (V2WheelView) findViewById(R.id.id_v2_second_wv);
		btn_today = (Button) findViewById(R.id.btn_today);
		btn_ok = (Button) findViewById(R.id.btn_cantact_ok);
		btn_today.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

		String[] h = new String[] { "0时", "1时", "2时", "3时", "4时", "5时", "6时", "7时",
				"8时", "9时", "10时", "11时", "12时", "13时", "14时", "15时", "16时",
				"17时", "18时", "19时", "20时", "21时", "22时", "23时" };

		String[] m = new String[] { "00分", "01分", "02分", "03分", "04分", "05分",
				"06分", "07分", "08分", "09分", "10分", "11分", "12分", "13分", "14分",
				"15分", "16分", "17分", "18分", "19分", "20分", "21分", "22分", "23分",
				"24分", "25分", "26分", "27分", "28分", "29分", "30分", "31分", "32分",
				"33分", "34分", "35分", "36分", "37分", "38分", "39分", "40分", "41分",
				"42分", "43分", "44分", "45分", "46分", "47分", "48分", "49分", "50分",
				"51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分", "59分" };
		String[] s = new String[] { "00秒", "01秒", "02秒", "03秒", "04秒", "05秒",
				"06秒", "07秒", "08秒", "09秒", "10秒", "11秒", "12秒", "13秒", "14秒",
				"15秒", "16秒", "17秒", "18秒", "19秒", "20秒", "21秒", "22秒", "23秒",
				"24秒", "25秒", "26秒", "27秒", "28秒", "29秒", "30秒", "31秒", "32秒",
				"33秒", "34秒", "35秒", "36秒", "37秒", "38秒", "39秒", "40秒", "41秒",
				"42秒", "43秒", "44秒", "45秒", "46秒", "47秒", "48秒", "49秒", "50秒",
				"51秒", "52秒", "53秒", "54秒", "55秒", "56秒", "57秒", "58秒", "59秒" };

		// Integer.valueOf throws NumberFormatException if these characters are not digits.
		h1 = Integer.valueOf(time.substring(0, 2));
		if (h1 == 24) {
			h1 = 0;
		}
		m1 = Integer.valueOf(time.substring(3, 5));
		s1 = Integer.valueOf(time.substring(6, 8));

		initWheel(R.id.id_v2_hour_wv, h, h1);
		initWheel(R.id.id_v2_minute_wv, m, m1);
		initWheel(R.id.id_v2_second_wv, s, s1);
	}

	private void toBackTime() {
		h_c = ww_h.getCurrentItem();
		m_c = ww_m.getCurrentItem();
		s_c = ww_s.getCurrentItem();
	}


	private V2WheelView getWheel(int id) {
		return (V2WheelView) findViewById(id);
	}


	private void initWheel(int id, String c[], int t) {
		V2WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(c));
		wheel.setCurrentItem(t);

		// Cyclic wheels wrap around, so scrolling past 23 hours or 59 minutes returns to 0.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/* 点击事件 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_cantact_ok:
			sendBackFinished();
			break;
		case R.id.btn_today:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Must call toBackTime first so that h_c, m_c and s_c hold the current wheel positions.
	 */
	private void sendBackFinished() {
		toBackTime();
		// Pads each field to two digits, e.g. 7, 5 and 30 give "07:05:30".
		String date = (h_c < 10 ? "0" + h_c : h_c) + ":"
				+ (m_c < 10 ? "0" + m_c : m_c) + ":"
				+ (s_c < 10 ? "0" + s_c : s_c);

		if (getIntent().getStringExtra("shiFoXunHuan") != null
				&& getIntent().getStringExtra("shiFoXunHuan").equals("true")) {
			/* 若是循环则直接发结束 */
			setResult(Activity.RESULT_OK,
					getIntent().putExtra("time", date));
			finish();
			return;
		}
		// Here the picked time is joined to the caller's "time" extra with a space; a result is
		// set only when getTime returns a positive value.
		if (DoDateTime.getTime("0", time1 + " " + date) > 0) {
			System.out.println("date___:" + date);
			setResult(Activity.RESULT_OK,
					getIntent().putExtra("time", date));
			finish();
		} else {
			Toast.makeText(this, "时间已过期", Toast.LENGTH_LONG).show();
		}

	}

}
