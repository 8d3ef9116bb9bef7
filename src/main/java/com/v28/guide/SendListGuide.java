/*
 * Presents the send-list guide layout with a single getin control. The control logs an "onClick"
 * event through the event DAO and then closes the activity. Destroying the activity stores "0"
 * under "SendListGuide" in the "isguide" preferences, marking this guide as shown. Resume and
 * pause pass true and false to Func.countByChannel under the common "HomeFunctionGuide" label.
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

public class SendListGuide extends Activity {

	public static boolean is_last = false;
	private LinearLayout getin;
	private String pageName = "SendListGuide";
	/**
	 * Reused for every insert: the page name is assigned once in onCreate, and the event name is
	 * assigned before each insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private static SharedPreferences isguideSharedPreferences;
	private static SharedPreferences.Editor isguideEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_list_guide);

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

		String isguide = isguideSharedPreferences.getString("SendListGuide", "");
		// Runs on every destroy, however the screen was left. Because the default for a missing
		// key is "", the first destroy writes "0" and later ones skip the commit.
		if (!isguide.equals("0"))
		{
			isguideEditor.putString("SendListGuide", "0");
			isguideEditor.commit();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(SendListGuide.this, "HomeFunctionGuide", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(SendListGuide.this, "HomeFunctionGuide", false, 0);
	}

}
