/*
 * Shows the care-coefficient ranking screen, with a title, a nickname label, a coefficient label
 * and a ranking list. Tapping the title records a "finish" event through ShiJianCaiJiDao and then
 * closes the screen.
 */
package com.v28.activity.fragment.customcare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

/**
 * @Description: 关怀系数排名
 */
public class CareCoefficientActivity extends Activity implements View.OnClickListener {
    private TextView tv_coefficient_title;
    private TextView tv_nick, tv_coefficient;
    private ListView lv_ranking;

    // 页面事件统计
    private String pageName = "CareCoefficientActivity";
    /**
     * A single reusable record. Its event and page names are set just before each insert.
     */
    private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_coefficient);
        // The dao is created before the views are wired, so the title click can log as soon as it
        // is possible.
        dao = new ShiJianCaiJiDao(this.getApplication());
        initViews();
        initData();
    }

    public void initViews() {
        tv_coefficient_title = (TextView) findViewById(R.id.tv_coefficient_title);
        tv_coefficient_title.setOnClickListener(this);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_coefficient = (TextView) findViewById(R.id.tv_coefficient);
        lv_ranking = (ListView) findViewById(R.id.lv_ranking);
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coefficient_title:
                // The event is inserted before finish(), so every exit through the title is
                // recorded.
                eventRecord.setEventName("CareCoefficientActivity finish");
                eventRecord.setPageName(pageName);
                dao.insert(eventRecord);
                finish();
                break;
            default:
                break;
        }
    }

}
