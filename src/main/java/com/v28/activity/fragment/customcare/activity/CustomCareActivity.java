/*
 * Hosts three care tabs, BirthdayFragment, KeepFestivalListFragment and CustomCareFragment, in a
 * MyViewPager with a sliding underline and tab colours. It also shows an overall care coefficient
 * in tv_count. onCreate has to run InitWidth and InitTextView before InitViewPager, which animates
 * ivBottomLine and colours the tab views. statisticsCount computes the coefficient on create and
 * again through the handler after each return from a pause. Tab taps, exits and the back key are
 * logged through one shared ShiJianCaiJi record whose page name is set once in onCreate.
 */
package com.v28.activity.fragment.customcare.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v2.activity.MyContactActivity;
import com.v2.adapter.MyFragmentPagerAdapter;
import com.v2.common.ContactDao;
import com.v2.ui.MyViewPager;
import com.v28.activity.fragment.customcare.fragment.BirthdayFragment;
import com.v28.activity.fragment.customcare.fragment.CustomCareFragment;
import com.v28.activity.fragment.customcare.fragment.KeepFestivalListFragment;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.guide.FestivalGuide;
import com.v28.guide.NotesGuide;
import com.alvazo.phone.win.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 关怀主页面
 */
public class CustomCareActivity extends FragmentActivity {
    private TextView ivBottomLine;
    private TextView tvTabActivity, tvTabGroups, tvTabFriends, tv_count;
    private Button id_contact_info_edit_btn;
    private Button iv_main_left;
    /**
     * The index of the selected page. onPageSelected reads it as the previous page before
     * overwriting it.
     */
    private int currIndex = 0;
    private int bottomLineWidth;
    private int offset = 0;
    private MyViewPager mPager;// 页卡内容
    private ArrayList<Fragment> fragmentsList;
    private BirthdayFragment notesFragment;
    private Resources resources;
    /**
     * The underline's x-positions for tabs 1 and 2, set to one third and two thirds of the screen
     * width. For example, 1080 px gives 360 and 720, and tab 0 sits at 0.
     */
    private int position_one, position_two;
    private CustomCareFragment customCareFragment;
    private KeepFestivalListFragment keepFestivalListFragment;
    private SharedPreferences isguideSharedPreferences;
    private Animation animation = null;
    /**
     * Separates a real resume after onPause from the first onResume that follows onCreate, which
     * already computed the count.
     */
    private boolean hasPause = false;

    // 页面事件统计
    private String pageName = "CustomCareActivity";
    private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;

    /**
     * Any message triggers a recount, and the message content is ignored.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            statisticsCount();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        setContentView(R.layout.activity_care_home);
        resources = getResources();

        dao = new ShiJianCaiJiDao(this.getApplication());
        eventRecord.setPageName(pageName);

        isguideSharedPreferences = getApplication().getSharedPreferences("isguide", MODE_PRIVATE);
        InitWidth();
        InitTextView();
        InitViewPager();
        statisticsCount();
    }

    @Override
    protected void onPause() {
        hasPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (hasPause) {
            hasPause = false;
            // The recount is posted to run 300 ms later instead of inside onResume.
            handler.sendMessageDelayed(new Message(), 300);
        }
        super.onResume();
    }

    private void InitTextView() {
        tvTabActivity = (TextView) findViewById(R.id.id_group_tab_tv);
        tvTabGroups = (TextView) findViewById(R.id.id_contact_tab_tv);
        tvTabFriends = (TextView) findViewById(R.id.id_history_tab_tv);
        tv_count = (TextView) findViewById(R.id.tv_count);
        id_contact_info_edit_btn = (Button) findViewById(R.id.id_contact_info_edit_btn);

        id_contact_info_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventRecord.setEventName("to CareCoefficientActivity");
                dao.insert(eventRecord);
                Intent intent = new Intent(CustomCareActivity.this.getApplication(), CareCoefficientActivity.class);
                startActivity(intent);
            }
        });

        tvTabActivity.setOnClickListener(new MyOnClickListener(0));
        tvTabGroups.setOnClickListener(new MyOnClickListener(1));
        tvTabFriends.setOnClickListener(new MyOnClickListener(2));
        iv_main_left = (Button) findViewById(R.id.id_select_contact_back_btn);
        iv_main_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventRecord.setEventName("CustomCareActivity finish");
                dao.insert(eventRecord);
                finish();
            }
        });
    }

    /**
     * Computes the coefficient as distinct targeted contacts × 100 / (number of tasks × number of
     * contacts). Festival targets are split on commas, and care targets are counted as whole
     * strings. For example, festival tasks targeting "1,2" and "3", one care task targeting "5",
     * and 10 contacts give (3+1)×100/((2+1)×10) = 13.3%.
     */
    public void statisticsCount() {
        List<DuanXinFaSongRenWu> lt;
        List<DuanXinFaSongRenWu> renWuDao = new DuanXinFaSongRenWuDao(this.getApplication())
                .genJuZiDuanBianLi("RenWuLeiXing", "节日");
        int cc = 0;
        String strArrays[];
        Map<String, String> map1 = new HashMap<String, String>();
        for (DuanXinFaSongRenWu l : renWuDao) {
            if (l.getMuBiaoLianXiRen() != null && !l.getMuBiaoLianXiRen().equals("")) {
                // A target list is split only if the whole string is not already a key. Each
                // comma-separated entry is then added once, so "1,2" adds 1 and 2.
                if (!map1.containsKey(l.getMuBiaoLianXiRen())) {
                    strArrays = l.getMuBiaoLianXiRen().split(",");
                    for (String ss : strArrays) {
                        if (!map1.containsKey(ss)) {
                            map1.put(ss, ss);
                        }
                    }
                }
            }
        }
        cc += map1.size();
        double count1 = (cc * 100d) / ((renWuDao.size()) * (MyContactActivity.allList.size()));
        lt = new DuanXinFaSongRenWuDao(this.getApplication()).genJuZiDuanBianLi("RenWuLeiXing", "关怀");
        int c = 0;

        Map<String, String> map = new HashMap<String, String>();
        // Care targets are not split, so "1,2" here counts as one distinct entry.
        for (DuanXinFaSongRenWu lm : lt) {
            if (lm.getMuBiaoLianXiRen() != null && !lm.getMuBiaoLianXiRen().equals("")) {
                if (!map.containsKey(lm.getMuBiaoLianXiRen())) {
                    map.put(lm.getMuBiaoLianXiRen(), lm.getMuBiaoLianXiRen());
                }
            }
        }

        // With no tasks or no contacts the divisor is 0. Then 0/0 gives NaN and a positive count
        // over 0 gives Infinity, and the check below handles both.
        double count = ((c + map.size() + cc) * 100d) / ((lt.size() + renWuDao.size()) * (MyContactActivity.allList
                .size()));
        DecimalFormat fnum = new DecimalFormat("#.0");
        // String.format renders NaN as "NaN", which is matched here together with Infinity, and
        // both are shown as 0.0%.
        if (String.format("%.1f", count).equals("NaN") || Double.isInfinite(count)) {
            tv_count.setText("关怀系数:0.0%");
        } else {
            tv_count.setText("关怀系数:" + String.format("%.1f", count) + "%");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the event is logged and contacts are reloaded, and then super handles the key
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            eventRecord.setEventName("keycode back");
            eventRecord.setPageName(pageName);
            dao.insert(eventRecord);
            ContactDao.updateContact(this.getApplication());
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InitViewPager() {
        mPager = (MyViewPager) findViewById(R.id.id_contact_vp);
        // A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
        // created.
        mPager.setOffscreenPageLimit(2);
        fragmentsList = new ArrayList<Fragment>();
        keepFestivalListFragment = new KeepFestivalListFragment();
        customCareFragment = new CustomCareFragment();
        notesFragment = new BirthdayFragment();
        // The order here fixes the tab indices: 0 is birthday, 1 is festival and 2 is care.
        // MyOnClickListener, onPageSelected and initGuide all use these indices.
        fragmentsList.add(notesFragment);
        fragmentsList.add(keepFestivalListFragment);
        fragmentsList.add(customCareFragment);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.setCurrentItem(currIndex);
        // The page-change listener is attached only at the end of this method, so the first page's
        // guide is started here directly.
        initGuide(currIndex);
        // A zero-distance animation with fillAfter puts the underline at tab 0's position.
        animation = new TranslateAnimation(0, 0, 0, 0);
        tvTabActivity.setTextColor(resources.getColor(R.color.c_color));
        tvTabGroups.setTextColor(resources.getColor(R.color.dark));
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        ivBottomLine.startAnimation(animation);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitWidth() {
        ivBottomLine = (TextView) findViewById(R.id.id_tag_now_tv);
        LinearLayout.LayoutParams rll = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
        ivBottomLine.setLayoutParams(rll);
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the underline within one tab's third. For example, a 1080 px screen and a 200 px
        // line give (360 − 200) / 2 = 80.
        offset = (int) ((screenW / 3.00 - bottomLineWidth) / 2);
        Log.i("MainActivity", "offset=" + offset);
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
    }

    /**
     * Tapping a tab only moves the pager. The underline and colour changes follow in
     * onPageSelected.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            eventRecord.setEventName("page click");
            dao.insert(eventRecord);
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            initGuide(index);
            switch (index) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        tvTabGroups.setTextColor(getResources().getColor(R.color.dark));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        tvTabFriends.setTextColor(getResources().getColor(R.color.dark));
                    }
                    tvTabActivity.setTextColor(getResources().getColor(R.color.sky_blue));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        tvTabActivity.setTextColor(getResources().getColor(R.color.dark));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        tvTabFriends.setTextColor(getResources().getColor(R.color.dark));
                    }
                    tvTabGroups.setTextColor(getResources().getColor(R.color.sky_blue));
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                        tvTabActivity.setTextColor(getResources().getColor(R.color.dark));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        tvTabGroups.setTextColor(getResources().getColor(R.color.dark));
                    }
                    tvTabFriends.setTextColor(getResources().getColor(R.color.sky_blue));
                    break;
                default:
                    break;

            }
            // Updated only after the switch, because each branch needs the old index to choose the
            // start position.
            currIndex = index;
            animation.setFillAfter(true);
            animation.setDuration(150);
            ivBottomLine.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * For pages 0 and 1, launches the matching guide activity unless the "isguide" preferences
     * store "0" for its key. A missing key reads as "", so it also launches the guide.
     */
    public void initGuide(int id) {
        switch (id) {
            case 0:
                if (!isguideSharedPreferences.getString("NotesGuide", "").equals("0")) {
                    Intent guide = new Intent(getApplication(), NotesGuide.class);
                    startActivity(guide);
                }
                break;
            case 1:
                if (!isguideSharedPreferences.getString("FestivalGuide", "").equals("0")) {
                    Intent guide = new Intent(getApplication(), FestivalGuide.class);
                    startActivity(guide);
                }
                break;
            case 2:
                isguideSharedPreferences.getString("CustomCareGuide", "").equals("0");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
