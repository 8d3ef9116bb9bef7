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

/**
 * 循环发送的周期选择框。确定返回 "result" 0、"type"（1 每月、2 每周、3 每天）、
 * "W"（每月为 1-31 日，每周为 1-7，周日为 1）和 "H"（1-24，即 01:00..24:00）；
 * 取消或返回键返回 "result" 1。
 */
public class SendLoopDialog extends Activity implements View.OnClickListener {
	private static final String[] TYPES = { "每月", "每周", "每天" };
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private WheelView ww_type, ww_W, ww_H;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_loop_dialog);
		// Msg_Chat_Activity 总是读 extras，返回键也要带上 result
		setResult(RESULT_CANCELED, new Intent().putExtra("result", 1));

		ww_type = (WheelView) findViewById(R.id.send_loop_type_wv);
		ww_W = (WheelView) findViewById(R.id.send_loop_day_wv);
		ww_H = (WheelView) findViewById(R.id.send_loop_hour_wv);
		findViewById(R.id.send_loop_ok_btn).setOnClickListener(this);
		findViewById(R.id.send_loop_cancel_btn).setOnClickListener(this);

		String[] hours = new String[24];
		for (int i = 1; i <= 24; i++) {
			hours[i - 1] = (i < 10 ? "0" + i : String.valueOf(i)) + ":00";
		}
		initWheel(ww_type, TYPES, 0);
		ww_type.setCyclic(false);
		initWheel(ww_H, hours, 8);
		changedType();
		ww_type.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				changedType();
			}
		});
	}

	/** 每月选几日，每周选周几，每天不用选 */
	private void changedType() {
		switch (ww_type.getCurrentItem()) {
		case 0:
			String[] days = new String[31];
			for (int i = 1; i <= 31; i++) {
				days[i - 1] = i + "日";
			}
			initWheel(ww_W, days, 0);
			ww_W.setVisibility(View.VISIBLE);
			break;
		case 1:
			initWheel(ww_W, WEEKS, 0);
			ww_W.setVisibility(View.VISIBLE);
			break;
		default:
			ww_W.setVisibility(View.GONE);
			break;
		}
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
		case R.id.send_loop_ok_btn:
			setResult(RESULT_OK, new Intent().putExtra("result", 0)
					.putExtra("type", ww_type.getCurrentItem() + 1)
					.putExtra("W", ww_W.getCurrentItem() + 1)
					.putExtra("H", ww_H.getCurrentItem() + 1));
			finish();
			break;
		case R.id.send_loop_cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
