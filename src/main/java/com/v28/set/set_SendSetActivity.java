/*
 * A settings screen for sending limits and general options, built from three seek bars and a set
 * of clickable rows. initParam reads the per-hour count, the per-day count and the interval from
 * the "isguide" preferences, fills in defaults when they are empty, and sets the bars and labels.
 * Each later bar change updates its field and rewrites all three values through
 * saveSharedPreference. The switch row stores send_switch, and the other rows log a tracking event
 * through the DAO and then open another screen or show a toast. initParam must run before
 * initClick because the listeners use the views it looks up.
 */
package com.v28.set;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.v2.activity.SignListActivity;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

/**
 * 发送通话 和 整体设置
 *
 */
public class set_SendSetActivity extends Activity implements View.OnClickListener {
    private SeekBar mHourSeekBar;
    private SeekBar mDayBar;
    private SeekBar mIntervalTimeBar;
    private Button mBackButton;

    private TextView mHourTextView;
    private TextView mDayTextView;
    private TextView mIntervalTimeTv;
    private RelativeLayout mSendHourSettingsLayout;
    private RelativeLayout mSensitiveWordSettingsLayout;
    private RelativeLayout mSensitiveUpdateLayout;
    private TextView mSendSwitchTextView;
    private LinearLayout mSendCountSettingsLayout;//发送通话数量设置
    private TextView wordupdatetext;
    private LinearLayout id_max_layout;
    private LinearLayout set_about;
    /**
     * These initial values never reach storage, because initParam always overwrites all three
     * before any listener is attached.
     */
    private String onehour = "75";
    private String oneday = "375";
    private String frequency = "20";
    private boolean mSendSwitch = true;
    private long execTime = 0;
    private RelativeLayout mSignLayout;
    private boolean maxSettings = false;
    private boolean is_mingan = true;
    /**
     * Static, so every instance shares the same preferences and editor, and they stay null until
     * initParam runs; saveSharedPreference and the switch row depend on that.
     */
    private static SharedPreferences issendsetSharedPreferences;
    private static SharedPreferences.Editor issendsetEditor;
    // 事件跟踪
    private String pageName = "set_SendSetActivity";
    /**
     * One tracker object is reused: each click handler sets a new event name on it and then
     * inserts it through dao.
     */
    private ShiJianCaiJi eventTracker = new ShiJianCaiJi();
    private ShiJianCaiJiDao dao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_layout_send_settings);
        dao = new ShiJianCaiJiDao(getApplication());
        eventTracker.setPageName(pageName);
        initParam();
        initClick();
    }

    /**
     * Always writes all three strings together, so moving one bar also stores the current values
     * of the other two; commit writes synchronously before returning.
     */
    private void saveSharedPreference() {
        issendsetEditor.putString("onehour", onehour);
        issendsetEditor.putString("oneday", oneday);
        issendsetEditor.putString("frequency", frequency);
        issendsetEditor.commit();
    }

    private void initParam() {
        // The launching intent must carry an extras bundle; a missing max_settings key reads as
        // false.
        maxSettings = this.getIntent().getExtras().getBoolean("max_settings");
        this.mSensitiveWordSettingsLayout = (RelativeLayout) findViewById(R.id.id_sensitive_word_settings_layout);
        mSignLayout = (RelativeLayout) findViewById(R.id.id_sign_layout);
        mBackButton = (Button) findViewById(R.id.id_send_settings_back_btn);
        mHourSeekBar = (SeekBar) findViewById(R.id.id_hour_seekbar);
        mHourTextView = (TextView) findViewById(R.id.id_hour_tv);
        mDayBar = (SeekBar) findViewById(R.id.id_day_seekbar);
        mIntervalTimeTv = (TextView) findViewById(R.id.id_frequency_tv);
        mIntervalTimeBar = (SeekBar) findViewById(R.id.id_frequency_seekbar);
        mDayTextView = (TextView) findViewById(R.id.id_day_tv);
        wordupdatetext = (TextView) findViewById(R.id.wordupdatetext);
        mSendHourSettingsLayout = (RelativeLayout) findViewById(R.id.id_send_count_switch_layout);
        mSendCountSettingsLayout = (LinearLayout) findViewById(R.id.id_send_count_settings_layout);
        id_max_layout = (LinearLayout) findViewById(R.id.id_max_layout);
        mSendSwitchTextView = (TextView) findViewById(R.id.id_send_switch_tv);
        set_about = (LinearLayout) findViewById(R.id.set_about);
        mSensitiveUpdateLayout = (RelativeLayout) findViewById(R.id.id_sensitive_update_layout);
        issendsetSharedPreferences = getSharedPreferences("isguide", MODE_PRIVATE);
        issendsetEditor = issendsetSharedPreferences.edit();
        // The three limits are stored as strings, and an empty string means nothing has been saved
        // yet.
        onehour = issendsetSharedPreferences.getString("onehour", "");
        oneday = issendsetSharedPreferences.getString("oneday", "");
        frequency = issendsetSharedPreferences.getString("frequency", "");
        // When send_switch has never been saved, it defaults to on.
        mSendSwitch = issendsetSharedPreferences.getBoolean("send_switch", true);
        if (mSendSwitch) {
            mSendSwitchTextView.setBackgroundResource(R.drawable.chx_on);
            mSendCountSettingsLayout.setVisibility(View.VISIBLE);
        } else {
            mSendSwitchTextView.setBackgroundResource(R.drawable.chx_off);
            mSendCountSettingsLayout.setVisibility(View.GONE);
        }
        // The stored text is parsed with Integer.valueOf, so a non-numeric value would throw here;
        // no seek bar listener is attached yet, so setProgress does not trigger a save.
        if (!onehour.equals("")) {
            mHourTextView.setText(onehour + "条/小时");
            mHourSeekBar.setProgress(Integer.valueOf(onehour));
        } else {
            onehour = "75";
            mHourTextView.setText("75条/小时");
            mHourSeekBar.setProgress(75);
        }
        if (!oneday.equals("")) {
            mDayTextView.setText(oneday + "条/天");
            mDayBar.setProgress(Integer.valueOf(oneday));
        } else {
            oneday = "375";
            mDayTextView.setText("375条/天");
            mDayBar.setProgress(375);
        }
        // frequency is kept in milliseconds and shown in minutes, so 1200000 / 60000 = 20; integer
        // division truncates, so 90000 would display as 1.
        if (!frequency.equals("")) {
            mIntervalTimeBar.setProgress(Integer.valueOf(frequency) / 60000);
            mIntervalTimeTv.setText(Integer.valueOf(frequency) / 60000 + "分钟/条");
        } else {
            // This default is 20 minutes in milliseconds and stays in memory only until a bar
            // change calls saveSharedPreference.
            frequency = "1200000";
            mIntervalTimeBar.setProgress(20);
            mIntervalTimeTv.setText("20分钟/条");
        }
        // Without max_settings the full settings page is shown; with it the title changes and the
        // sign, sensitive-word and update rows are hidden, leaving the limit controls.
        if (!maxSettings) {
            mBackButton.setText("设置");
            mSignLayout.setVisibility(View.VISIBLE);
        } else {
            mBackButton.setText("发送峰值提醒设置");
            mSignLayout.setVisibility(View.GONE);
            this.mSensitiveWordSettingsLayout.setVisibility(View.GONE);
            this.mSensitiveUpdateLayout.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        mBackButton.setOnClickListener(this);
        mSendHourSettingsLayout.setOnClickListener(this);
        this.mSensitiveWordSettingsLayout.setOnClickListener(this);
        mSensitiveUpdateLayout.setOnClickListener(this);
        mSignLayout.setOnClickListener(this);
        set_about.setOnClickListener(this);
        // Returns false, so the seek bar still handles the drag itself.
        mHourSeekBar.setOnTouchListener(new HourSeekBarTouchListener());
        mHourSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        mDayBar.setOnSeekBarChangeListener(new DaySeekBarChangeListener());
        mIntervalTimeBar.setOnSeekBarChangeListener(new IntervalTimeBar());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_send_settings_back_btn:
                eventTracker.setEventName("click back");
                dao.insert(eventTracker);
                // The result is set before finish so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.set_about:
                eventTracker.setEventName("click about");
                dao.insert(eventTracker);
                // Opens the about screen with isupdate set to "0".
                Intent intent7 = new Intent(set_SendSetActivity.this, com.v2.activity.AboutActivity.class).putExtra("isupdate", "0");
                startActivity(intent7);
                break;
            case R.id.id_sign_layout:
                eventTracker.setEventName("click sign setting");
                dao.insert(eventTracker);
                startActivity(new Intent(set_SendSetActivity.this, SignListActivity.class));
                break;
            case R.id.id_send_count_switch_layout:
                eventTracker.setEventName("click send count switch");
                dao.insert(eventTracker);
                // The on/off state comes from the panel's visibility, not from mSendSwitch.
                // mSendSwitch is read only at startup to pick the icon and panel visibility.
                if (mSendCountSettingsLayout.getVisibility() == View.GONE) {
                    Toast.makeText(this, "已开启", Toast.LENGTH_SHORT).show();
                    mSendCountSettingsLayout.setVisibility(View.VISIBLE);
                    mSendSwitchTextView.setBackgroundResource(R.drawable.chx_on);
                    issendsetEditor.putBoolean("send_switch", true);
                    issendsetEditor.commit();
                } else {
                    Toast.makeText(this, "已关闭，建议开启", Toast.LENGTH_SHORT).show();
                    mSendCountSettingsLayout.setVisibility(View.GONE);
                    mSendSwitchTextView.setBackgroundResource(R.drawable.chx_off);
                    issendsetEditor.putBoolean("send_switch", false);
                    issendsetEditor.commit();
                }
                break;
            case R.id.id_sensitive_word_settings_layout:
                // Only logs the event and shows a toast; no stored setting changes.
                eventTracker.setEventName("click sensitive word settings");
                dao.insert(eventTracker);
                Toast.makeText(this, "默认开启，不可修改", Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_sensitive_update_layout:
                // Same pattern as above: log, then a fixed toast, with no stored change.
                eventTracker.setEventName("click sensitive word update");
                dao.insert(eventTracker);
                Toast.makeText(this, "已是最新", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press sets RESULT_OK, not just back, and the event still goes to the default
        // handling.
        this.setResult(RESULT_OK);
        return super.onKeyDown(keyCode, event);
    }

    class HourSeekBarTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

    }

    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for every progress change after the listener is attached, programmatic ones
            // included, and each one is saved immediately.
            mHourTextView.setText(seekBar.getProgress() + "条/小时");
            onehour = seekBar.getProgress() + "";
            saveSharedPreference();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }

    private class DaySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same flow as the hour bar, writing the per-day count.
            mDayTextView.setText(seekBar.getProgress() + "条/天");
            oneday = seekBar.getProgress() + "";
            saveSharedPreference();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    private class IntervalTimeBar implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            System.out.println("拖动条___:" + seekBar.getProgress());
            mIntervalTimeTv.setText(seekBar.getProgress() + "分钟/条");
            // Converts the bar's minutes back to milliseconds for storage, so 5 becomes "300000";
            // progress 0 stores "0".
            frequency = (seekBar.getProgress() * 60000) + "";
            saveSharedPreference();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

}
