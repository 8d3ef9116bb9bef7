/*
 * Collects an account and password, checks their form, posts them to the server on a worker thread
 * and stores the returned user code in Config. Clicks and the register and forgot-password results
 * all lead into the Handler. Message 1 saves the fields to the "userinfo" preferences and starts
 * run, which posts the login request and answers with 2 on a reply or 3 on failure. Message 2
 * parses the reply, and a positive code leads to message 4, which saves auto-login and finishes
 * with RESULT_OK. Each click also records an event through the dao and MobclickAgent.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import client.Weathermes;

import com.umeng.analytics.MobclickAgent;
import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class LoginActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, Runnable {

	private Button mBackButton;
	private ImageView mUserLogoImageView;
	private EditText mAccountEditText;
	private EditText mPasswordEditText;
	private TextView mForgetPasswordTextView;
	private TextView id_regist;
	private Button mLoginButton;
	private List<Weathermes> lsList = new ArrayList<Weathermes>();

	private String pageName = "LoginActivity";
	/**
	 * One record object is reused for every click; only its event name changes before each insert.
	 */
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_login);
		
		 dao = new ShiJianCaiJiDao(getApplication());
		 eventRecord.setPageName(pageName);
		initParam();
		initClick();
	}

	/**
	 * Static, so the preferences and editor outlive this instance; initParam reassigns them each
	 * time the screen is created.
	 */
	private static SharedPreferences       userloginSharedPreferences;
    private static SharedPreferences.Editor userloginEditor;
        
	private void initParam() {
		userloginSharedPreferences = getSharedPreferences("userinfo",MODE_PRIVATE);
		userloginEditor = userloginSharedPreferences.edit();
		mBackButton = (Button) findViewById(R.id.id_login_back_btn);
		mUserLogoImageView = (ImageView) findViewById(R.id.id_user_logo_iv);
		mAccountEditText = (EditText) findViewById(R.id.id_account_et);
		mPasswordEditText = (EditText) findViewById(R.id.id_password_et);
		mForgetPasswordTextView = (TextView) findViewById(R.id.id_forger_password_tv);
		mLoginButton = (Button) findViewById(R.id.id_login_btn);
		id_regist = (TextView) findViewById(R.id.id_regist);
		id_regist.setOnClickListener(this);
			// Builds the loading dialog without showing it; message 1 shows it when a login
			// starts, and the result messages cancel it.
			showdialog();
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String num = tm.getLine1Number();
		// A 14-character line number loses its first three characters, leaving the 11 characters
		// the phone-number check in doLogin expects.
		if (num!=null && num.length() == 14) {
			mAccountEditText.setText(tm.getLine1Number().substring(3,14));
		}
		//设置初始账号密码
		String savedName = userloginSharedPreferences.getString("name", "");
		// A saved account name takes precedence over the SIM number, and the saved password is
		// filled in even when it is empty.
		if (savedName.length() > 0) {
			mAccountEditText.setText(savedName);
		}
		mPasswordEditText.setText(userloginSharedPreferences.getString("psw", ""));
	}

	private AlertDialog dialog;
	private void showdialog() {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.load_infomation, null);
		dialog = new AlertDialog.Builder(this)
				.setView(dialogView).create();
		
	}

	private void initClick() {
		mBackButton.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mUserLogoImageView.setOnClickListener(this);
		mForgetPasswordTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_login_back_btn:
			eventRecord.setEventName("click back");
			dao.insert(eventRecord);
			MobclickAgent.onEvent(this, "login_back");
			finish();
			break;
		case R.id.id_user_logo_iv:
			eventRecord.setEventName("click registration");
			dao.insert(eventRecord);
			MobclickAgent.onEvent(this, "registration");
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.id_login_btn:
			eventRecord.setEventName("click login");
			dao.insert(eventRecord);
			MobclickAgent.onEvent(this, "login");
			doLogin();
			break;
		case R.id.id_regist:
			eventRecord.setEventName("click registration");
			dao.insert(eventRecord);
			MobclickAgent.onEvent(this, "registration");
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.id_forger_password_tv:			
			eventRecord.setEventName("click forger password");
			dao.insert(eventRecord);
			MobclickAgent.onEvent(this, "forget_password");
			Intent intent = new Intent(this, ForgetPass.class);
			startActivityForResult(intent, 2);
			break;
		}
	}

	/**
	 * Validates before any network call. An account containing "@" skips the length check, any
	 * other account must be exactly 11 characters, and both kinds need a password of at least 6
	 * characters; for example, account "12345" fails as a phone number.
	 */
	private void doLogin() {
		String account = mAccountEditText.getText().toString();
		String password = mPasswordEditText.getText().toString();
		String emailAddr = "@";

		// The pattern is a plain "@", so find only asks whether that character occurs anywhere in
		// the account.
		Pattern p = Pattern.compile(emailAddr);
		Matcher m = p.matcher(account);
		boolean inputType = m.find();
		if (inputType) {
			if (account == null || password == null || account.equals("")
					|| password.equals("")) {
				Toast.makeText(LoginActivity.this, "用户名或密码为空", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (password.length() < 6) {
				Toast.makeText(LoginActivity.this, "请输入6位或以上密码",
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (account == null || password == null || account.equals("")
					|| password.equals("")) {
				Toast.makeText(LoginActivity.this, "用户名或密码为空", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (account.length() != 11) {
				Toast.makeText(LoginActivity.this, "请输入正确的电话号码",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (password.length() < 6) {
				Toast.makeText(LoginActivity.this, "请输入6位或以上密码",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Goes through the handler rather than starting the thread directly, so logins started
		// from onActivityResult follow the same path.
		mhandler.sendEmptyMessage(1);
	}

	/**
	 * Created on the main thread, so every message is handled there; run on the worker only sends
	 * message codes and leaves the reply in the json field.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
					dialog.show();
					// The typed values are saved before the request, so they are kept even when
					// the login fails.
					userloginEditor.putString("name", mAccountEditText.getText().toString());
			        userloginEditor.putString("psw", mPasswordEditText.getText().toString());
			        userloginEditor.commit();
					new Thread(LoginActivity.this).start();
				break;
			case 2:
				try {
					// Spaces and newlines are stripped before parsing; if the array holds several
					// objects, the code of the last one is the one kept.
					JSONArray jsonArray = new JSONArray(json.replace("\n", "").replace(
							" ", "").trim());
					for (int i = 0; i < jsonArray.length(); i++) {
						Config.userId = jsonArray.getJSONObject(i).getString(
								"code");
						Config.username = mAccountEditText.getText().toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty or non-positive code counts as a rejected login and clears both Config
				// fields, so values from an earlier session do not remain.
				if (Config.userId.equals("")
						|| Integer.valueOf(Config.userId) <= 0) {
					Config.userId = "";
					Config.username = "";
					Toast.makeText(LoginActivity.this, "账号或者密码不正确",
							Toast.LENGTH_SHORT).show();
					dialog.cancel();
				}
				else {
					MobclickAgent.onEventEnd(LoginActivity.this, "login");
					mhandler.sendEmptyMessage(4);
				}
				break;
			case 4:
				userloginEditor.putString("name", mAccountEditText.getText().toString());
		        userloginEditor.putString("psw", mPasswordEditText.getText().toString());
		        // Auto-login is marked only after a successful login, along with the same name and
		        // password written again.
		        userloginEditor.putString("isauto", "1");
		        userloginEditor.commit();
				// Only the element at index 1 is used, for the weather text and a "high/low"
				// temperature string; a list with fewer than two entries leaves the Config weather
				// values unchanged.
				for (int i = 0; i < lsList.size(); i++) {
					if (i == 1) {
						Config.weatherString = lsList.get(1).getstatus1();
						Config.temString = lsList.get(i).gettemperature1()
								+ "/" + lsList.get(i).gettemperature2();
					}
				}
				Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT)
						.show();
				dialog.cancel();
				// Clears that settings screen's static flag once a login succeeds.
				if (CarPresentSettingsActivity.carsetting){
					CarPresentSettingsActivity.carsetting = false;
				}
				setResult(RESULT_OK);
				LoginActivity.this.finish();
				break;
			case 3:
				Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
						.show();
				dialog.cancel();
				break;
			default:
				break;
			}
		}
	};

	private String json;

	@Override
	public void run() {
		try {
			// Reset first so that a failed call cannot leave an earlier reply behind for message 2
			// to parse.
			json = null;
			json = Func.setPost("userLogin?", "user="
					+ mAccountEditText.getText().toString() + "&pass="
					+ mPasswordEditText.getText().toString());
			// Any non-null reply counts as reached, even a rejection; only null or an exception
			// reports a connection failure through message 3.
			if (json != null)
				mhandler.sendEmptyMessage(2);
			else
				mhandler.sendEmptyMessage(3);
		} catch (Exception e) {
			mhandler.sendEmptyMessage(3);
		}
	}
	
	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// While the field has focus, its hint is parked in the view's tag and cleared; on focus
		// loss the hint is put back, which relies on focus having been gained first so that the
		// tag is set.
		EditText et = (EditText) v;
		if (hasFocus) {
			String hint = et.getHint().toString();
			et.setTag(hint);
			et.setHint("");
		} else {
			String hint = et.getTag().toString();
			et.setHint(hint);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Request 1 is registration and request 2 is password recovery; on state "1" both fill in
		// the returned credentials and log in at once through message 1, while state "0" does
		// nothing.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String state = data.getExtras().getString("state");
				String name = data.getExtras().getString("name");
				String psw = data.getExtras().getString("psw");
				if (state .equals("1")) {
					mAccountEditText.setText(name);
					mPasswordEditText.setText(psw);
					mhandler.sendEmptyMessage(1);
				} else if (state .equals("0")) {

				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				String state = data.getExtras().getString("state");
				String name = data.getExtras().getString("name");
				String psw = data.getExtras().getString("psw");
				System.out.println("forget____:"+state+"--"+name);
				if (state .equals("1")) {
					mAccountEditText.setText(name);
					mPasswordEditText.setText(psw);
					mhandler.sendEmptyMessage(1);
				} else if (state .equals("0")) {
					
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the false call in onPause, bracketing each period this screen is in front.
		Func.countByChannel(this, "LoginActivity",true,0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "LoginActivity",false,0);
	}


}
