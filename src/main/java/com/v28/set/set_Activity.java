package com.v28.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

/**
 * 个人中心：发送设置、签名、套餐、日志、积分和关于
 */
public class set_Activity extends Activity implements View.OnClickListener {
	private Button mBackButton;
	private Button mSendSetButton;
	private Button mSignButton;
	private Button mPackageButton;
	private Button mLogButton;
	private Button mCreditButton;
	private Button mAboutButton;
	/** "1" 表示有新版本，交给关于页面显示 */
	private String isupdate = "0";
	// 事件跟踪
	private String pageName = "set_Activity";
	private ShiJianCaiJi eventTracker = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_28_setting);
		dao = new ShiJianCaiJiDao(getApplication());
		eventTracker.setPageName(pageName);
		// HomeActivity 传 "isupdate"，HomePage 不传
		if (getIntent().getStringExtra("isupdate") != null) {
			isupdate = getIntent().getStringExtra("isupdate");
		}
		mBackButton = (Button) findViewById(R.id.id_set_back_btn);
		mSendSetButton = (Button) findViewById(R.id.id_set_send_btn);
		mSignButton = (Button) findViewById(R.id.id_set_sign_btn);
		mPackageButton = (Button) findViewById(R.id.id_set_package_btn);
		mLogButton = (Button) findViewById(R.id.id_set_log_btn);
		mCreditButton = (Button) findViewById(R.id.id_set_credit_btn);
		mAboutButton = (Button) findViewById(R.id.id_set_about_btn);
		mBackButton.setOnClickListener(this);
		mSendSetButton.setOnClickListener(this);
		mSignButton.setOnClickListener(this);
		mPackageButton.setOnClickListener(this);
		mLogButton.setOnClickListener(this);
		mCreditButton.setOnClickListener(this);
		mAboutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_set_back_btn:
			eventTracker.setEventName("click back");
			dao.insert(eventTracker);
			finish();
			break;
		case R.id.id_set_send_btn:
			eventTracker.setEventName("click send settings");
			dao.insert(eventTracker);
			// set_SendSetActivity 读 getExtras().getBoolean("max_settings")，必须带上
			startActivity(new Intent(this, set_SendSetActivity.class).putExtra("max_settings", false));
			break;
		case R.id.id_set_sign_btn:
			eventTracker.setEventName("click sign");
			dao.insert(eventTracker);
			startActivity(new Intent(this, set_SignListActivity.class));
			break;
		case R.id.id_set_package_btn:
			eventTracker.setEventName("click package");
			dao.insert(eventTracker);
			startActivity(new Intent(this, MyPackage.class));
			break;
		case R.id.id_set_log_btn:
			eventTracker.setEventName("click log");
			dao.insert(eventTracker);
			startActivity(new Intent(this, ChaKanRiZhi.class));
			break;
		case R.id.id_set_credit_btn:
			eventTracker.setEventName("click credit");
			dao.insert(eventTracker);
			startActivity(new Intent(this, SetCreditActivity.class));
			break;
		case R.id.id_set_about_btn:
			eventTracker.setEventName("click about");
			dao.insert(eventTracker);
			startActivity(new Intent(this, AboutActivity.class).putExtra("isupdate", isupdate));
			break;
		default:
			break;
		}
	}
}
