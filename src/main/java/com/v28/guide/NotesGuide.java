/*
 * Shows a one-screen guide. Its only control, the getin view, logs a click event to the event
 * table and closes the screen. When the activity is destroyed, by that click or any other way, it
 * writes "0" under its own key in the "isguide" preferences. Resume and pause each call
 * Func.countByChannel under the shared "HomeFunctionGuide" label, passing true and false
 * respectively.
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

public class NotesGuide extends Activity {

	public static boolean is_last = false;
	private LinearLayout getin;
	private String pageName = "NotesGuide";
	/**
	 * One record object is passed to every insert: onCreate sets the page name once, and each
	 * click sets the event name just before inserting.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	private static SharedPreferences isguideSharedPreferences;
	private static SharedPreferences.Editor isguideEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes_guide);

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

		String isguide = isguideSharedPreferences.getString("NotesGuide", "");
		// A missing key reads as the empty string, so the first destroy writes "0". Later destroys
		// find "0" and skip the write.
		if (!isguide.equals("0"))
		{
			isguideEditor.putString("NotesGuide", "0");
			isguideEditor.commit();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(NotesGuide.this, "HomeFunctionGuide", true, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(NotesGuide.this, "HomeFunctionGuide", false, 0);
	}
}
