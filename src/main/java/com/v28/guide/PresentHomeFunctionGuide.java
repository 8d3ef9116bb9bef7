/*
 * Shows the present-home guide layout. Tapping getin records an "onClick" event and finishes the
 * activity. When the activity is destroyed, the "PresentHomeFunctionGuide" key in the "isguide"
 * preferences is set to "0". PresentHome reads that key and opens this guide only while it differs
 * from "0", so the guide appears until it has been destroyed once. The lifecycle hooks report true
 * on resume and false on pause to Func.countByChannel under "HomeFunctionGuide".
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

public class PresentHomeFunctionGuide extends Activity {

	public static boolean is_last = false;
	private LinearLayout getin;
	private String pageName = "PresentHomeFunctionGuide";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private static SharedPreferences isguideSharedPreferences;
	private static SharedPreferences.Editor isguideEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_home_guide);

		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);

		init();
	}

	private void init() {

		getin = (LinearLayout) findViewById(R.id.getin);
		getin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event name is set on the shared record right before the insert, and the page
				// name was fixed in onCreate.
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

		String isguide = isguideSharedPreferences.getString("PresentHomeFunctionGuide", "");
		// This runs on any destroy, not only the getin tap, so leaving the screen another way also
		// marks the guide as seen. An absent key reads as "", which triggers the write.
		if (!isguide.equals("0"))
		{
			isguideEditor.putString("PresentHomeFunctionGuide", "0");
			isguideEditor.commit();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(PresentHomeFunctionGuide.this, "HomeFunctionGuide", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(PresentHomeFunctionGuide.this, "HomeFunctionGuide", false, 0);
	}
}
