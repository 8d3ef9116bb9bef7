/*
 * Guide activity: tapping the getin view records an onClick event for page HomeFunctionGuide
 * through ShiJianCaiJiDao, then finishes the activity. When the activity is destroyed, it stores
 * "0" in the isguide preferences under the key homeGuide, not under the class name. onResume and
 * onPause report the visit to Func.countByChannel under the HomeFunctionGuide name.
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

public class HomeFunctionGuide extends Activity {
	public static boolean is_last = false;
	private LinearLayout getin;
	/**
	 * Static and shared by all instances; reassigned in onDestroy each time before use.
	 */
	private static SharedPreferences isguideSharedPreferences;
	private static SharedPreferences.Editor isguideEditor;


	// 用于统计时统计页面
    private String pageName = "HomeFunctionGuide";
    // 记录事件
    private ShiJianCaiJi event = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_guide);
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
				// The same event object is reused, so every tap inserts one more record with
				// identical names.
				dao.insert(event);
				HomeFunctionGuide.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		isguideSharedPreferences = getSharedPreferences("isguide",
				MODE_PRIVATE);
		isguideEditor = isguideSharedPreferences.edit();
		// The key here is homeGuide; any reader of this flag must use that exact key. A missing
		// key reads as empty text and gets written.
		if (!(isguideSharedPreferences.getString("homeGuide", "").equals("0"))) {
			isguideEditor.putString("homeGuide", "0");
			// commit writes synchronously, before super.onDestroy runs.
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
        // true on resume and false on pause bracket the time the guide is visible.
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
