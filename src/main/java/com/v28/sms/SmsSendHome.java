package com.v28.sms;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.v2.fragment.SmsSendHomeFragment;
import com.alvazo.phone.win.R;

/**
 * 单独打开的短信发送页：装入与 HomeActivity 相同的 SmsSendHomeFragment（短信发送 / 发送列表两页）。
 * 调用者先把收件人放进 SmsSendFragment.mList，发送和排队都由 SmsSendFragment 完成。
 */
public class SmsSendHome extends FragmentActivity implements View.OnClickListener {
	private Button mBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_send_home);
		mBackButton = (Button) findViewById(R.id.id_sms_send_home_back_btn);
		mBackButton.setOnClickListener(this);
		if (savedInstanceState == null) {
			Bundle bundle = new Bundle();
			bundle.putString("sms_contact", "");
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.id_sms_send_home_frame, SmsSendHomeFragment.newInstance(bundle))
					.commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_sms_send_home_back_btn) {
			finish();
		}
	}
}
