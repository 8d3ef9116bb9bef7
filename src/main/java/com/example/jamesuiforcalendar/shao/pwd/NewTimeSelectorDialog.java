package com.example.jamesuiforcalendar.shao.pwd;

import android.os.Bundle;
import android.view.View;

import com.example.jamesuiforcalendar.kankan.wheel.widget.StrericWheelAdapter;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.alvazo.phone.win.R;

/**
 * 提醒时间选择对话框。传入 "time"(HH:mm:ss)和提醒方式 "des"(0 提前一天，1 当天提醒)；
 * 确定后返回时 H、分 M 和提醒方式 T。
 */
public class NewTimeSelectorDialog extends TimeSelectorDialog {

	private WheelView ww_t;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ww_s.setVisibility(View.GONE);
		ww_t = (WheelView) findViewById(R.id.time_type_wv);
		ww_t.setVisibility(View.VISIBLE);
		ww_t.setAdapter(new StrericWheelAdapter(new String[] { "提前一天", "当天提醒" }));
		ww_t.setCurrentItem(getIntent().getIntExtra("des", 0));
	}

	@Override
	protected Bundle getResultBundle() {
		Bundle bundle = super.getResultBundle();
		bundle.remove("S");
		bundle.putInt("T", ww_t.getCurrentItem());
		return bundle;
	}
}
