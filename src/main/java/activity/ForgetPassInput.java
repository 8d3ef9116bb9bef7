/*
 * Runs the second step of password recovery. It takes the phone number and verification code that
 * ForgetPass passes in, lets the user type a new password twice, and submits all three to the
 * server on a worker thread. The same pattern as the first step applies: onClick sends message 1,
 * the handler starts run(), and run() reports back with message 6 (no reply) or message 7 (reply
 * text in obj). A positive server code returns RESULT_OK with data "ok" and the new password. Both
 * back paths return data "faile".
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import client.Task;

import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 忘记密码 第二个页面
 * 
 * */
public class ForgetPassInput extends Activity implements View.OnClickListener,Runnable{
	
	private String json;
	private String rand1;
	private String rand2;
	private EditText forgetinput_ed1;
	private EditText forgetinput_ed2;
	private Button forgetinput_yes;
	private Button mForgetPassworkBackButton;
	private String phonenum = "";
	private String code = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_forgetpasswordinput);
		init();
	}
	
	private void init()
	{
		forgetinput_ed1 = (EditText)findViewById(R.id.forgetinput_ed1);
		forgetinput_ed2 = (EditText)findViewById(R.id.forgetinput_ed2);
		forgetinput_yes = (Button)findViewById(R.id.forgetinput_yes);
		
		mForgetPassworkBackButton = (Button)findViewById(R.id.forget_password_back_btn);
		mForgetPassworkBackButton.setOnClickListener(this);
		
		Intent intent = this.getIntent();
		// These extras come from ForgetPass and are used unchanged in the setPass request.
		phonenum = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
		
		forgetinput_yes.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.forget_password_back_btn:
				setResult(-1,new Intent().putExtra("data", "faile").putExtra("psw", ""));
				finish();
				break;
			case R.id.forgetinput_yes:
				// The password needs at least 6 characters and must equal the confirmation field.
				// On failure both problems are checked on their own, so "abc" against "abd" shows
				// both toasts.
				if(forgetinput_ed1.getText().toString().length()>=6 && forgetinput_ed1.getText().toString().equals(forgetinput_ed2.getText().toString()))
				{
					
					mhandler.sendEmptyMessage(1);
				}
				else
				{
					if(forgetinput_ed1.getText().toString().length()<6)
					{
						Toast.makeText(this, "请确保密码6位以上", Toast.LENGTH_SHORT).show();
					}
					if(!forgetinput_ed1.getText().toString().equals(forgetinput_ed2.getText().toString()))
					{
						Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
	
	//拦截返回键
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
		boolean xiamian=false;
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP)
			{
				// Like the back button, this returns data "faile", which ForgetPass ignores; this
				// path also adds an empty name extra.
				setResult(-1,new Intent().putExtra("data", "faile").putExtra("name", "").putExtra("psw", ""));
				finish();
			}
			else
			{
				xiamian=super.dispatchKeyEvent(event);
			}
		return xiamian;
		}
		
		Handler mhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
					//修改密码
					case 1:
						new Thread(ForgetPassInput.this).start();
					break;
					case 6:
						Toast.makeText(ForgetPassInput.this, "连接失败请重试", Toast.LENGTH_SHORT).show();
					break;
					case 7:
						try {
							// The reply is treated as a single JSON object and wrapped in brackets
							// to form a one-element array. For example, {"code":"1","tips":"..."}
							// becomes [{"code":"1","tips":"..."}].
							JSONArray jsonArray = new JSONArray("["+((String)msg.obj).replace("\n", "").trim().trim()+"]");
							int returnCode = -1;
							for(int i=0;i<jsonArray.length();i++)
							{
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String returnContent = jsonObject.getString("tips");
								if(!jsonObject.getString("code").equals(""))
								{
									// An empty code leaves returnCode at -1. With several objects,
									// the last non-empty code wins.
									returnCode = Integer.valueOf(jsonObject.getString("code"));
								}
								Toast.makeText(ForgetPassInput.this, returnContent, Toast.LENGTH_SHORT).show();
							}
							// Only a positive code finishes the page with the new password. Zero,
							// a negative code or no code leaves the page open after the toast.
							if(returnCode>0)
							{
								setResult(RESULT_OK,new Intent().putExtra("data", "ok").putExtra("psw", forgetinput_ed1.getText().toString()));
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					break;
				}
			}
		};

		@Override
		public void run() {
			try
			{
				String url = Config.IpW+"setPass?";
				json = null;
				rand1 = Task.getRandom();
				rand2 = Task.getRandom();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("phone", phonenum));
				nameValuePairs.add(new BasicNameValuePair("pass", forgetinput_ed1.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("code", code));//验证码
				nameValuePairs.add(new BasicNameValuePair("rand1", rand1));
				nameValuePairs.add(new BasicNameValuePair("rand2", rand2));
				nameValuePairs.add(new BasicNameValuePair("connstr", Task.MD5(rand1+Config.ApiKey+rand2)));
				nameValuePairs.add(new BasicNameValuePair("wstr", Task.MD5(Task.MD5(rand1+Config.ApiKey+rand2)+Config.ApiKeyWrite)));
				
				// Each value is URL-encoded as UTF-8 before being joined into the form body.
				String result = Func.setPost("setPass?", "phone="+URLEncoder.encode(phonenum, "UTF-8")+"&pass="+URLEncoder.encode(forgetinput_ed1.getText().toString(), "UTF-8")+"&code="+URLEncoder.encode(code, "UTF-8"));
				
				if(result==null)
				{
					mhandler.sendEmptyMessage(6);
				}
				else
				{
					// The reply travels in the message's obj, not in the json field, so case 7
					// reads only this request's text.
					mhandler.sendMessage(mhandler.obtainMessage(7, result));
				}
			}catch(Exception e){
			}		
		}
		
		@Override
		public void onResume() {
			super.onResume();
			Func.countByChannel(this, "ForgetPassInput", true, 0);
		}
		@Override
		public void onPause() {
			super.onPause();
			Func.countByChannel(this, "ForgetPassInput", false, 0);
		}
}
