package com.example.jamesuiforcalendar.shao.pwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;

import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.alvazo.phone.win.R;

/**
 * 时间选择对话框。传入 "time"(HH:mm:ss)作为初始时间；确定后返回所选的时 H、分 M、秒 S，
 * 取消则不返回数据。
 */
public class TimeSelectorDialog extends Activity implements View.OnClickListener {

	protected WheelView ww_h, ww_m, ww_s;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_time_dialog);

		ww_h = (WheelView) findViewById(R.id.time_hour_wv);
		ww_m = (WheelView) findViewById(R.id.time_minute_wv);
		ww_s = (WheelView) findViewById(R.id.time_second_wv);
		findViewById(R.id.btn_cantact_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		// 初始时间 HH:mm:ss，或 HH:mm（EditNoteActivity 传来的备忘时间，秒为 0）
		String[] time = getIntent().getStringExtra("time").split(":");
		initWheel(ww_h, numbers(24, "时"), Integer.parseInt(time[0]));
		initWheel(ww_m, numbers(60, "分"), Integer.parseInt(time[1]));
		initWheel(ww_s, numbers(60, "秒"), time.length > 2 ? Integer.parseInt(time[2]) : 0);
	}

	/** "00"+unit 到 (count-1)+unit，两位数字 */
	private String[] numbers(int count, String unit) {
		String[] s = new String[count];
		for (int i = 0; i < count; i++) {
			s[i] = (i < 10 ? "0" + i : "" + i) + unit;
		}
		return s;
	}

	private void initWheel(WheelView wheel, String[] contents, int current) {
		wheel.setAdapter(new StrericWheelAdapter(contents));
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		wheel.setCurrentItem(current);
	}

	/** 返回给调用者的数据 */
	protected Bundle getResultBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("H", ww_h.getCurrentItem());
		bundle.putInt("M", ww_m.getCurrentItem());
		bundle.putInt("S", ww_s.getCurrentItem());
		return bundle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cantact_ok:
			setResult(RESULT_OK, new Intent().putExtras(getResultBundle()));
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
