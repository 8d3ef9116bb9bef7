/*
 * Settings menu screen: each row's click is routed through one onClick switch, either to another
 * screen or, for three rows, to More_Edit with a "type" extra of "8", "9" or "10". Login state is
 * taken from Config.userId, where an empty string means logged out. The login/logout button either
 * starts LoginActivity for a result or clears the user id and stores "autologin" as "no" in the
 * "userinfo" preferences. init must run from onCreate before any click, because it creates the
 * preference editor that the logout branch uses.
 */
package activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.PhoneVector;

import com.v28.set.ShareActivity;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import shareactivity.More_Edit;

public class More extends Activity implements View.OnClickListener {
	private RelativeLayout per_message, per_sign,back_up_down,more_suggest,message_notic,more_about,contact_doctor,id_share_layout_btn;
	private RelativeLayout mChangeSmsBaoLayout;
	/**
	 * Public and static, so other classes can reach the button, but it is reassigned on every init
	 * and holds this activity's view.
	 */
	public static TextView id_login_logout;
	private static SharedPreferences  userloginSharedPreferences;
	/**
	 * Created in init from the "userinfo" preferences; the logout branch commits through it.
	 */
	private static SharedPreferences.Editor userloginEditor;
	/**
	 * Set true just before this screen starts a login, and false on logout.
	 */
	public static boolean is_more = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_more);
		init();
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.per_message:
			intent = new Intent(More.this, More_PerMessage.class);
			startActivity(intent);
			break;
		case R.id.per_sign:
			intent = new Intent(More.this, More_Edit.class);
			intent.putExtra("type", "8");
			startActivity(intent);
			break;
		case R.id.back_up_down:
			intent = new Intent(More.this, MoreBackUp.class);
			startActivity(intent);
			break;
		case R.id.message_notic:
			intent = new Intent(More.this, More_Edit.class);
			intent.putExtra("type", "10");
			startActivity(intent);
			break;
		case R.id.contact_doctor:
			startActivity(new Intent(More.this, ContactDoctorActivity.class));
			break;
		case R.id.more_suggest:
			// The suggestion row needs a login: with a user id it opens More_Edit with type "9";
			// otherwise it opens LoginActivity only when PhoneVector reports a connection, and
			// does nothing when offline.
			if (!Config.userId.equals("")) {
				intent = new Intent(More.this, More_Edit.class);
				intent.putExtra("type", "9");
				startActivity(intent);
			} else {
				if (PhoneVector.isConnect(this)){
					startActivity(new Intent(this, LoginActivity.class));
					Toast.makeText(More.this, "请登录", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.more_about:
			intent = new Intent(More.this, More_About.class);
			startActivity(intent);
			break;
		case R.id.id_share_layout_btn:
			startActivity(new Intent(this, ShareActivity.class));
			break;
		case R.id.id_change_sms_bao_btn:
			// commit writes synchronously, so "welcome" is stored as "2" before HomeActivity
			// starts and this screen finishes.
			SharedPreferences sp = getSharedPreferences("start_type",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("welcome", "2");
			editor.commit();
			startActivity(new Intent(More.this,HomeActivity.class));
			this.finish();
			break;
		case R.id.id_login_logout:
			// An empty user id means logged out, so the button starts a login; otherwise it logs
			// out.
			if (Config.userId.equals("")) {
				if (PhoneVector.isConnect(More.this)) {
					Config.is_backup = true;
					is_more = true;
					// Request code 1 matches the check in onActivityResult, which switches the
					// button to its logout look.
					startActivityForResult(new Intent(More.this,LoginActivity.class), 1);
					Toast.makeText(More.this, "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(More.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Logout clears the in-memory id and restores the login label and its background,
				// then stores "autologin" as "no" so the next start does not log in again.
				Config.userId = "";
				id_login_logout.setText("登陆");
				is_more = false;
				userloginEditor.putString("autologin", "no");
				userloginEditor.commit();
				Toast.makeText(More.this, "注销成功", Toast.LENGTH_SHORT).show();
				id_login_logout.setBackgroundResource(R.drawable.btn_ensure_bg);
			}
			break;	
		}
	}

	private void init() {
		per_message = (RelativeLayout) findViewById(R.id.per_message);
		per_sign = (RelativeLayout) findViewById(R.id.per_sign);
		back_up_down= (RelativeLayout) findViewById(R.id.back_up_down);
		more_suggest= (RelativeLayout) findViewById(R.id.more_suggest);
		message_notic= (RelativeLayout) findViewById(R.id.message_notic);
		more_about= (RelativeLayout) findViewById(R.id.more_about);
		contact_doctor= (RelativeLayout) findViewById(R.id.contact_doctor);
		id_share_layout_btn= (RelativeLayout) findViewById(R.id.id_share_layout_btn);
		mChangeSmsBaoLayout = (RelativeLayout) findViewById(R.id.id_change_sms_bao_btn);
		per_message.setOnClickListener(this);
		per_sign.setOnClickListener(this);
		back_up_down.setOnClickListener(this);
		more_suggest.setOnClickListener(this);
		message_notic.setOnClickListener(this);
		more_about.setOnClickListener(this);
		contact_doctor.setOnClickListener(this);
		id_share_layout_btn.setOnClickListener(this);
		mChangeSmsBaoLayout.setOnClickListener(this);
		id_login_logout = (TextView) findViewById(R.id.id_login_logout);
		id_login_logout.setOnClickListener(this);
		System.out.println("Config.userId___:" + Config.userId);
		userloginSharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		userloginEditor = userloginSharedPreferences.edit();
		// Starting while already logged in shows the same label and gray background that
		// onActivityResult sets after a login.
		if (!Config.userId.equals("")) {
			id_login_logout.setText("注销");
			id_login_logout.setBackgroundResource(R.drawable.gray_btn_bg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Even on RESULT_OK the button changes only if Config.userId is now non-empty; other
		// request codes are ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (!Config.userId.equals("")) {
				id_login_logout.setText("注销");
				id_login_logout.setBackgroundResource(R.drawable.gray_btn_bg);
			}
		} 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Called with true on resume and false on pause, both under the page name "More", so each
		// visible period is reported as a pair.
		Func.countByChannel(this, "More", true, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "More", false, 0);
	}
}
