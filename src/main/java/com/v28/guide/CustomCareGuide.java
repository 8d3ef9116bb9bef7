/*
 * Guide activity: tapping the getin view records an onClick event for page CustomCareGuide through
 * ShiJianCaiJiDao, then finishes the activity. onDestroy stores "0" under the CustomCareGuide key
 * in the isguide preferences, and writes only if the key does not hold that value yet. onResume
 * and onPause report the visit to Func.countByChannel under the HomeFunctionGuide name.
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

public class CustomCareGuide extends Activity {
	public static boolean is_last = false;
	private LinearLayout getin;
	/**
	 * Static, so every instance of this activity shares it; onDestroy sets it before use.
	 */
	private static SharedPreferences isguideSharedPreferences;
	private static SharedPreferences.Editor isguideEditor;


	// 用于统计时统计页面
    private String pageName = "CustomCareGuide";
    // 记录事件
    private ShiJianCaiJi event = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_care_guide);
		// The DAO gets the application context, not the activity.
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
				// The event object is reused, so every tap inserts another record with page
				// CustomCareGuide and event onClick.
				dao.insert(event);
				CustomCareGuide.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		isguideSharedPreferences = getSharedPreferences("isguide",
				MODE_PRIVATE);
		isguideEditor = isguideSharedPreferences.edit();
		// Writes only when the stored value differs from "0"; an absent key reads as empty text
		// and is written.
		if (!(isguideSharedPreferences.getString("CustomCareGuide", "")
				.equals("0"))) {
			isguideEditor.putString("CustomCareGuide", "0");
			// commit saves synchronously, before super.onDestroy is called.
			isguideEditor.commit();
		}
		super.onDestroy();
	}
	
	/**
     * 重写ativity生命周期OnResume，进入页面时统计一次
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // true here and false in onPause mark the start and end of the visit.
        Func.countByChannel(this,"HomeFunctionGuide",true,0);
    }

    /**
     * 重写ativity生命周期OnPause
     */
    @Override
    public void onPause()
    {
        super.onPause();
        Func.countByChannel(this,"HomeFunctionGuide", false, 0);

    }
}
