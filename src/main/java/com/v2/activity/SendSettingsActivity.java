/*
 * Shows and stores the send limits: messages per hour, messages per day, and the gap between
 * messages. All of these are kept in the "isguide" SharedPreferences file. initParam loads the
 * stored values, fills in defaults for any missing one, and sets the seek bars and labels;
 * initClick then attaches the listeners. Every seek bar change writes all three limits back at
 * once. The send-count switch keeps its own boolean key. Each click is logged as an event through
 * ShiJianCaiJiDao, and the "max_settings" extra hides the sign and sensitive-word rows.
 */
package com.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

/* 发送设置 */
public class SendSettingsActivity extends Activity implements View.OnClickListener {

	private Button mBackButton;
	private SeekBar mHourSeekBar;
	private TextView mHourTextView;
	private SeekBar mDayBar;
	private TextView mDayTextView;
	private RelativeLayout mSendHourSettingsLayout;
	private LinearLayout mSendCountSettingsLayout;
	private TextView mSendSwitchTextView;

	/**
	 * Default limits, held as strings because they are stored as strings; frequency is in
	 * milliseconds.
	 */
	private String onehour = "75";
	private String oneday = "375";
	/**
	 * Static, so every instance shares the last preferences and editor that initParam opened.
	 */
	private static SharedPreferences issendsetSharedPreferences;
	private static SharedPreferences.Editor issendsetEditor;
	private String frequency = "300000";
	private TextView mIntervalTimeTv;
	private SeekBar mIntervalTimeBar;
	private RelativeLayout mSensitiveWordSettingsLayout;

	/* 发送次数开关 */
	private boolean mSendSwitch = true;
	private long execTime = 0l;
	/* 判断是否最大化设置 */
	private boolean maxSettings = false;
	private RelativeLayout mSignLayout;


	private RelativeLayout mSensitiveUpdateLayout;
	private TextView wordupdatetext;


	private String pageName = "SendSettingsActivity";
	/**
	 * One event object, tagged with this page name and given a new event name before each insert.
	 */
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_send_settings);
		dao = new ShiJianCaiJiDao(getApplication());
		event.setPageName(pageName);

		// initParam must run before initClick: its setProgress calls happen before any change
		// listener exists, so loading values does not write them straight back.
		initParam();
		initClick();
	}


	/* 保存设置 */
	private void saveSharedPreference() {
		// Writes all three values together, so each caller must have set the field it changed
		// first.
		issendsetEditor.putString("onehour" , onehour);
		issendsetEditor.putString("oneday" , oneday);
		issendsetEditor.putString("frequency" , frequency);
		issendsetEditor.commit();
	}

	/* 初始化参数 */
	private void initParam() {
		// Bundle.getBoolean returns false when the key is absent; getExtras() is null if the
		// intent has no extras at all.
		maxSettings = getIntent().getExtras().getBoolean("max_settings");
		mSensitiveWordSettingsLayout = (RelativeLayout) findViewById(R.id.id_sensitive_word_settings_layout);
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
		mSendSwitchTextView = (TextView) findViewById(R.id.id_send_switch_tv);

		mSensitiveUpdateLayout = (RelativeLayout) findViewById(R.id.id_sensitive_update_layout);

		issendsetSharedPreferences = getSharedPreferences(
				"isguide", MODE_PRIVATE);
		issendsetEditor = issendsetSharedPreferences.edit();

		// An empty string marks a value that was never saved, and the checks below replace it with
		// its default.
		onehour = issendsetSharedPreferences.getString("onehour", "");
		oneday = issendsetSharedPreferences.getString("oneday", "");
		frequency = issendsetSharedPreferences.getString("frequency", "");
		mSendSwitch = issendsetSharedPreferences.getBoolean("send_switch", true);

		/* 发送次数开关 */
		if(mSendSwitch){
			mSendCountSettingsLayout.setVisibility(View.VISIBLE);
			mSendSwitchTextView.setBackgroundResource(R.drawable.chx_on);
		}else{
			mSendCountSettingsLayout.setVisibility(View.GONE);
			mSendSwitchTextView.setBackgroundResource(R.drawable.chx_off);
		}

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

		if (!frequency.equals("")) {
			// Maps milliseconds to bar progress as (ms - 6000) / 1000, e.g. 300000 gives 294,
			// which matches the default branch below; the label shows whole seconds.
			mIntervalTimeBar.setProgress((Integer.valueOf(frequency) - 6000) / 1000);
			mIntervalTimeTv.setText(	Integer.valueOf(frequency) / 1000 + "秒/条");
		} else {
			frequency = "300000";
			mIntervalTimeBar.setProgress(294);
			mIntervalTimeTv.setText(	"300秒/条");
		}

		// In max-settings mode only the send-limit controls stay visible, and the title changes.
		if(!maxSettings){
			mBackButton.setText("发送设置");
			mSignLayout.setVisibility(View.VISIBLE);
			mSensitiveWordSettingsLayout.setVisibility(View.VISIBLE);
			mSensitiveUpdateLayout.setVisibility(View.VISIBLE);
		}else{
			mBackButton.setText("发送峰值提醒设置");
			mSignLayout.setVisibility(View.GONE);
			mSensitiveWordSettingsLayout.setVisibility(View.GONE);
			mSensitiveUpdateLayout.setVisibility(View.GONE);
		}
	}

	private void initClick() {
		mBackButton.setOnClickListener(this);
		mSendHourSettingsLayout.setOnClickListener(this);
		mSensitiveWordSettingsLayout.setOnClickListener(this);
		mSensitiveUpdateLayout.setOnClickListener(this);
		mSignLayout.setOnClickListener(this);

		// Returning false lets the seek bar handle the touch itself.
		mHourSeekBar.setOnTouchListener(new HourSeekBarTouchListener());
		mHourSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
		mDayBar.setOnSeekBarChangeListener(new DaySeekBarChangeListener());
		mIntervalTimeBar.setOnSeekBarChangeListener(new IntervalTimeBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_send_settings_back_btn:
			event.setEventName("click back");
			dao.insert(event);
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.id_sign_layout:/* 签名设置 */
			event.setEventName("click sign setting");
			dao.insert(event);
			startActivity(new Intent(SendSettingsActivity.this , SignListActivity.class));
			break;

		case R.id.id_send_count_switch_layout:/* 发送次数开关 */
			event.setEventName("click send count switch");
			dao.insert(event);
			// The layout's visibility serves as the switch state; each toggle flips it and commits
			// the matching "send_switch" value.
			if(mSendCountSettingsLayout.getVisibility() == View.GONE){
				Toast.makeText(SendSettingsActivity.this, "已开启", Toast.LENGTH_SHORT).show();
				mSendCountSettingsLayout.setVisibility(View.VISIBLE);
				mSendSwitchTextView.setBackgroundResource(R.drawable.chx_on);
				issendsetEditor.putBoolean("send_switch", true);
				issendsetEditor.commit();
			}else{
				Toast.makeText(SendSettingsActivity.this, "已关闭，建议开启", Toast.LENGTH_SHORT).show();
				mSendCountSettingsLayout.setVisibility(View.GONE);
				mSendSwitchTextView.setBackgroundResource(R.drawable.chx_off);
				issendsetEditor.putBoolean("send_switch", false);
				issendsetEditor.commit();
			}
			break;

		case R.id.id_sensitive_word_settings_layout:/* 敏感词设置 */
			event.setEventName("click sensitive word settings");
			dao.insert(event);

			Toast.makeText(SendSettingsActivity.this, "默认开启，不可修改",Toast.LENGTH_SHORT).show();
			break;

		case R.id.id_sensitive_update_layout:/* 更新敏感词库 */
			event.setEventName("click sensitive word update");
			dao.insert(event);

			break;

		default:
			break;

		}
	}

	/* 不拦截触摸事件 */
	class HourSeekBarTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

	}

	private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Fires for both user and programmatic changes, and each call commits all three limits
			// to preferences.
			mHourTextView.setText((seekBar.getProgress()) + "条/小时");
			onehour = (seekBar.getProgress()) + "";
			saveSharedPreference();
		}

	}

	private class DaySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			mDayTextView.setText((seekBar.getProgress()) + "条/天");
			oneday = (seekBar.getProgress()) + "";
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
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			// Inverse of the mapping in initParam: the label is 6 + progress seconds and frequency
			// is 6000 + 1000 * progress ms, e.g. 294 gives "300秒/条" and "300000".
			mIntervalTimeTv.setText((6 + seekBar.getProgress()) + "秒/条");
			frequency = 6000 + (1000*seekBar.getProgress() )+ "";
			saveSharedPreference();
			Log.i("拖动条", "现在是= " + seekBar.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// RESULT_OK is set for every key press before normal handling, so leaving with the back
		// key returns OK just like the back button does.
		setResult(RESULT_OK);
		return super.onKeyDown(keyCode, event);
	}
}
