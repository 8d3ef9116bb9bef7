package com.example.jamesuiforcalendar.kankan.wheel.widget;

import android.view.View;

/**
 * 农历滚轮选择，与 com.v28.activity.fragment.customcare.utils.WheelMain 是同一个类。
 */
public class WheelMain extends com.v28.activity.fragment.customcare.utils.WheelMain {

	public WheelMain(View view, String change_date, boolean isnote, String data, String tag) {
		super(view, change_date, isnote, data, tag);
	}
}
