/*
 * Shows the SMS-send guide layout. Tapping getin writes an "onClick" event for page "SmsSendGuide"
 * via the DAO and finishes. On destroy, the "SmsSendGuide" key in the "isguide" preferences is set
 * to "0" if it is not already. Func.countByChannel is called with the shared "HomeFunctionGuide"
 * label, passing true on resume and false on pause.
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

public class SmsSendGuide extends Activity {

	public static boolean is_last = false;
	private LinearLayout getin;
	private String pageName = "SmsSendGuide";
	/**
	 * The same record goes to each insert; only its event name changes per click, and its page
	 * name is set in onCreate.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private static SharedPreferences isguideSharedPreferences;
	private static SharedPreferences.Editor isguideEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_send_guide);

		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);

		init();
	}

	private void init() {

		getin = (LinearLayout) findViewById(R.id.getin);
		getin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventRecord.setEventName("onClick");
				dao.insert(eventRecord);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		isguideSharedPreferences = getSharedPreferences("isguide", MODE_PRIVATE);
		isguideEditor = isguideSharedPreferences.edit();

		String isguide = isguideSharedPreferences.getString("SmsSendGuide", "");
		// The empty-string default for a missing key makes the first destroy write "0". Any later
		// destroy finds "0" and leaves the preferences untouched.
		if (!isguide.equals("0"))
		{
			isguideEditor.putString("SmsSendGuide", "0");
			isguideEditor.commit();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(SmsSendGuide.this, "HomeFunctionGuide", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(SmsSendGuide.this, "HomeFunctionGuide", false, 0);
	}
}
