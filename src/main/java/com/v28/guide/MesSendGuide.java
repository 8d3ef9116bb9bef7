/*
 * Guide activity: tapping the getin view records an onClick event for page MesSendGuide through
 * ShiJianCaiJiDao, then finishes the activity. When the activity is destroyed, it stores "0" under
 * the MesSendGuide key in the isguide preferences, unless the key already holds it. onResume and
 * onPause report the visit to Func.countByChannel, passing the HomeFunctionGuide name.
 */
package com.v28.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Func;

public class MesSendGuide extends Activity {
	public static boolean is_last = false;
	private LinearLayout getin;
	/**
	 * Static, so all instances share it; onDestroy sets it before each read.
	 */
	private static SharedPreferences isguideSharedPreferences;
	private static SharedPreferences.Editor isguideEditor;


	// 用于统计时统计页面
	private String pageName = "MesSendGuide";
	// 记录事件
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mes_send_guide);
		dao = new ShiJianCaiJiDao(getApplication());
		event.setPageName(pageName);
		init();
	}

	private void init() {
		getin = (LinearLayout) findViewById(R.id.getin);
		getin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				event.setEventName("onClick");
				// The same event object is reused, so every tap inserts another record with page
				// MesSendGuide.
				dao.insert(event);
				MesSendGuide.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		isguideSharedPreferences = getSharedPreferences("isguide",
				MODE_PRIVATE);
		isguideEditor = isguideSharedPreferences.edit();
		// A missing key returns empty text, so the first destroy always writes "0".
		if (!(isguideSharedPreferences.getString("MesSendGuide", "").equals("0"))) {
			isguideEditor.putString("MesSendGuide", "0");
			// commit is synchronous, so the value is saved before teardown continues.
			isguideEditor.commit();
		}
		super.onDestroy();
	}

	/**
	 * 重写ativity生命周期OnResume，进入页面时统计一次
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Marks the start of the visit; onPause sends false to mark its end.
		Func.countByChannel(this, "HomeFunctionGuide", true, 0);
	}

	/**
	 * 重写ativity生命周期OnPause
	 */
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "HomeFunctionGuide", false, 0);

	}
}
