/*
 * Shows the credits settings screen: tapping the share row starts ShareActivity, and the back
 * button closes the screen. initParam binds the three views and registers them in onCreate;
 * credit_change has no case in onClick, so its clicks do nothing.
 */
package com.v28.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvazo.phone.win.R;

/**
 * 设置积分界面
 */
public class SetCreditActivity extends Activity implements View.OnClickListener {
	private Button credit_back, credit_change;
	private LinearLayout set_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) { // 创建窗口
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setcreditactivity);
		initParam();
	}

	/** 设置积分对象 **/
	private void initParam() {
		credit_back = (Button) findViewById(R.id.credit_back);
		credit_change = (Button) findViewById(R.id.credit_change);
		set_share = (LinearLayout) findViewById(R.id.set_share);

		set_share.setOnClickListener(this);
		credit_back.setOnClickListener(this);
		credit_change.setOnClickListener(this);
	}

	/** 设置单击事件 **/
	public void onClick(View v) {
		switch (v.getId()) {
		/** 分享积分设置 **/
		case R.id.set_share:
			// A new ShareActivity is started on each tap, leaving this screen on the back stack.
			Intent intent = new Intent(this, ShareActivity.class);
			startActivity(intent);

			break;
		/** 页面返回指令设置 **/
		case R.id.credit_back:
			this.finish();
			break;
		}
	}
}
