/*
 * Drives an About screen. onCreate opens the event-recording DAO. initParam reads the stored name
 * and password and the "isupdate" intent extra, binds the views, and shows either an update notice
 * or the current version. initClick then sends every clickable view to onClick, which records a
 * named event for each handled tap before it closes the screen, starts an update, or opens another
 * screen. The static is_getupdate flag stops a second tap from starting another Update while an
 * update is being fetched.
 */
package com.v2.activity;

import activity.More_About;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.Task;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.v28.set.ShareActivity;
import com.alvazo.phone.win.R;

import service.Update;

//关于
public class AboutActivity extends Activity implements OnClickListener {
	/**
	 * Static, so every instance of this activity shares it; onClick sets it to true before
	 * creating Update and skips the update path while it stays true.
	 */
	public static boolean is_getupdate = false;// 是否在获取更新

	private Button mBackButton;
	private RelativeLayout mPhoneImageView;
	private TextView currentVersionTv, tv_sms, tv_test;
	private LinearLayout mFeedBackLayoutBtn;// 意见反馈
	private LinearLayout mShareLayoutBtn;// 分享
	private LinearLayout aboutmsm;

	/**
	 * These are static fields, so the preferences handle of the most recently created instance is
	 * visible to all instances.
	 */
	private static SharedPreferences userloginSharedPreferences;
	private static Editor userloginEditor;
	private String name = "", psw = "";
	private LinearLayout mCheckUpdateLayoutBtn;// 检查更新
	private String isupdate = "";

	private String pageName = "AboutActivity";
	/**
	 * One event object is reused: each onClick branch overwrites its event name and inserts it, so
	 * the page name set in onCreate goes with every record.
	 */
	private ShiJianCaiJi event = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_layout_about);
		dao = new ShiJianCaiJiDao(getApplication());
		event.setPageName(pageName);
		initParam();
		initClick();
	}

	private void initParam() {
		userloginSharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userloginEditor = userloginSharedPreferences.edit();
		name = userloginSharedPreferences.getString("name", "");
		psw = userloginSharedPreferences.getString("psw", "");
		// Only the exact string "1" marks a newer version; any other string falls to the
		// up-to-date branch.
		isupdate = getIntent().getStringExtra("isupdate");
		mBackButton = (Button) findViewById(R.id.id_about_back_btn);
		mFeedBackLayoutBtn = (LinearLayout) findViewById(R.id.id_feedback_layout_btn);
		mShareLayoutBtn = (LinearLayout) findViewById(R.id.id_v2_share_layout_btn);
		aboutmsm = (LinearLayout) findViewById(R.id.aboutmsm);
		mPhoneImageView = (RelativeLayout) findViewById(R.id.id_phone_iv);
		mCheckUpdateLayoutBtn = (LinearLayout) findViewById(R.id.id_check_update_layout_btn);
		currentVersionTv = (TextView) findViewById(R.id.id_version_tv);
		tv_sms = (TextView) findViewById(R.id.tv_sms);
		tv_sms.setOnClickListener(this);
		if (isupdate.equals("1")) {
			currentVersionTv.setText("有新版本");
			// Opaque ARGB red, so the update notice stands out from the version text.
			currentVersionTv.setTextColor(0xffff0000);
		} else {
			currentVersionTv.setText("已是最新版" + Task.getVersion(this));
		}

		tv_test = (TextView) findViewById(R.id.tv_test);
		tv_test.setOnClickListener(this);
	}

	private void initClick() {
		mBackButton.setOnClickListener(this);
		mFeedBackLayoutBtn.setOnClickListener(this);
		mShareLayoutBtn.setOnClickListener(this);
		mPhoneImageView.setOnClickListener(this);
		mCheckUpdateLayoutBtn.setOnClickListener(this);
		aboutmsm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.id_about_back_btn:
			event.setEventName("click back");
			dao.insert(event);
			finish();
			break;
		case R.id.id_check_update_layout_btn:
			// 检查更新
			event.setEventName("click check update");
			dao.insert(event);
			// Example: with isupdate "1" and is_getupdate false, the first tap sets the flag,
			// shows a toast and creates Update. A second tap breaks out at once while the flag
			// stays true.
			if (isupdate.equals("1")) {
				if (is_getupdate) {
					break;
				}
				is_getupdate = true;
				Toast.makeText(this, "正在获取请稍候", Toast.LENGTH_SHORT).show();
				// Update receives the flag value, which is always true at this point.
				new Update(this, is_getupdate);
			} else {
				Toast.makeText(this, "已是最新版", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.aboutmsm:
			event.setEventName("click aboutmsm");
			dao.insert(event);
			startActivity(new Intent(this, More_About.class));
			break;
		case R.id.id_feedback_layout_btn:
			event.setEventName("click feedback");
			dao.insert(event);
			startActivity(new Intent(this, FeedBackActivity.class));// 意见反馈
			break;
		case R.id.id_v2_share_layout_btn:
			event.setEventName("click share");
			dao.insert(event);
			startActivity(new Intent(this, ShareActivity.class));// 分享
			break;
		case R.id.tv_sms:
			event.setEventName("click sms");
			dao.insert(event);
			intent = new Intent(AboutActivity.this, SmsInvitationSendActivity.class);
			startActivity(intent);
			break;
		}
	}

}
