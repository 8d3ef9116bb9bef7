/*
 * Shows a one-screen call-settings guide that closes when the getin area is tapped, logging a
 * click event first. When the activity is destroyed it stores "0" under CallSettingGuide in the
 * private "isguide" preferences, marking the guide as seen. onResume and onPause report to
 * Func.countByChannel under the HomeFunctionGuide label, with true on resume and false on pause.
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

/**
 * 用户引导：通话设置
 */
public class CallSettingGuide extends Activity{
    public static boolean is_last = false;

    // 用户引导
    private static SharedPreferences isguideSharedPreferences;
    private static SharedPreferences.Editor isguideEditor;
    private LinearLayout	getin		= null; 						// 按钮
    /**
     * 埋点
     */
    private String pageName = "CallSettingGuide" ;
    private ShiJianCaiJi event = new ShiJianCaiJi() ;
    private ShiJianCaiJiDao dao = null ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_setting_guide);

        dao = new ShiJianCaiJiDao(getApplication()) ;
        event.setPageName(pageName) ;

        init();
    }

    private void init() {
        getin = (LinearLayout) findViewById(R.id.getin);
        getin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                event.setEventName("onClick") ;
                dao.insert(event) ;

                finish();
            }
        });
    }

    /**
     * 首次登陆
     */
    @Override
    protected void onDestroy() {
        // 标记为非首次登陆
        isguideSharedPreferences = getSharedPreferences("isguide",
                MODE_PRIVATE);
        isguideEditor = isguideSharedPreferences.edit();
        // Writes only if the stored value is not already "0"; on first run the default "" triggers
        // the write, and commit saves it synchronously.
        if (!isguideSharedPreferences.getString("CallSettingGuide", "")
                .equals("0")) {
            isguideEditor.putString("CallSettingGuide", "0");
            isguideEditor.commit();
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Reports HomeFunctionGuide, not this class's pageName, and onPause reports the matching
        // false call.
        Func.countByChannel(this, "HomeFunctionGuide", true, 0);
    };

    public void onPause() {
        super.onPause();
        Func.countByChannel(this, "HomeFunctionGuide", false, 0);
    };
}
