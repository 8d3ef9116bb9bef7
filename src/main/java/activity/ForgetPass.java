/*
 * Runs the first step of password recovery. The user types an 11-digit phone number and asks for a
 * verification code, or waits for an incoming SMS to fill it in. Then the user moves to
 * ForgetPassInput carrying the phone number and code. The code request goes from onClick to
 * handler message 1, which starts a worker thread running run(); the worker reports back through
 * handler messages 6 or 7. The shared field json carries the reply from the worker to the handler.
 * The caller receives state "1" with the phone number and new password, or state "0" when the user
 * leaves early.
 */
package activity;

import adapter.Message_ContentObserver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import client.Task;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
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
 * 忘记密码第一个页面
 * */
public class ForgetPass extends Activity implements View.OnClickListener,Runnable{
	
	private String json;
	private String rand1;
	private String rand2;
	private int time = 0;
	private EditText forget_phone_et1;
	private EditText forget_code_et2;
	private TextView forget_code_phone;
	private TextView forget_code_email;
	private TextView timeminus;
	private TextView timeminus1;
	private Button forget_back_btn;
	private Button forget_code_next;
	//数据采集********************
	private String pageName="ForgetPass";
	/**
	 * One event object is reused for every tracked action: its page name is set once in onCreate,
	 * and its event name is overwritten before each dao.insert.
	 */
	private ShiJianCaiJi pageEvent=new ShiJianCaiJi();
	private ShiJianCaiJiDao dao=null;
	//****************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_forgetpassword);
		//数据采集************
		dao=new ShiJianCaiJiDao(getApplication());
		pageEvent.setPageName(pageName);
		//********************
		init();
		
	}
	
	private void init()
	{
		forget_phone_et1 = (EditText)findViewById(R.id.forget_phone_et1);
		forget_code_et2 = (EditText)findViewById(R.id.forget_code_et2);
		forget_code_phone = (TextView)findViewById(R.id.forget_code_phone);
		forget_code_email = (TextView)findViewById(R.id.forget_code_email);
		timeminus = (TextView)findViewById(R.id.timeminus);
		timeminus1 = (TextView)findViewById(R.id.timeminus1);
		forget_code_email.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forget_code_email.setTextColor(Color.BLUE);
		forget_back_btn = (Button)findViewById(R.id.id_login_back_btn);
		forget_code_next = (Button)findViewById(R.id.forget_code_next);
		forget_code_next.setOnClickListener(this);
		//通过手机号获取验证码
		forget_code_phone.setOnClickListener(this);
		forget_code_email.setOnClickListener(this);
		forget_back_btn.setOnClickListener(this);
		
		//接收短信
		mescontent = new Message_ContentObserver(mhandler, this);
		// The observer gets mhandler and watches the whole SMS provider tree, since the second
		// argument true includes descendant URIs. It is unregistered in onDestroy.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, mescontent);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.id_login_back_btn:
				pageEvent.setEventName("click back");
				dao.insert(pageEvent);
				// Result code -1 is Activity.RESULT_OK. State "0" with an empty name and psw tells
				// the caller that no password was reset.
				setResult(-1,new Intent().putExtra("state", "0").putExtra("name", "").putExtra("psw", ""));
				finish();
				break;
				
			//通过手机号获取验证码
			case R.id.forget_code_phone:
				//数据采集************
				pageEvent.setEventName("click code");
				dao.insert(pageEvent);
				//********************
				if(forget_phone_et1.getText().toString().length()==11)
				{
					// Only input of exactly 11 characters is accepted. The listener is removed so
					// repeated taps cannot start parallel requests; the end of run() attaches it
					// again.
					mhandler.sendEmptyMessage(1);
					forget_code_phone.setOnClickListener(null);
        		}
				else
				{
					Toast.makeText(this, "输入11位手机号", Toast.LENGTH_SHORT).show();
        		}
				break;
				
			case R.id.forget_code_next:
				//数据采集************
				pageEvent.setEventName("click next");
				dao.insert(pageEvent);
				//********************
				//跳到下一个页面
				if(!forget_code_et2.getText().toString().equals("") && forget_phone_et1.getText().toString().length()==11)
				{
					// Reached only with a non-empty code and an 11-character phone. Request code 1
					// is the one onActivityResult checks for.
					Intent forgetpassinput = new Intent(this,ForgetPassInput.class);
					forgetpassinput.putExtra("phone", forget_phone_et1.getText().toString());//手机号
					forgetpassinput.putExtra("code", forget_code_et2.getText().toString());//验证码
					startActivityForResult(forgetpassinput, 1);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				else if(forget_phone_et1.getText().toString().length()!=11)
				{
					// Because this test comes after the combined check, an invalid phone is
					// reported before a missing code. For example, a 10-digit phone with an empty
					// code shows only the phone message.
					Toast.makeText(this, "输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, "输入验证码", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1)
		{
			// ForgetPassInput sends "ok" after a successful reset and "faile" from its back button
			// and back key. Only "ok" closes this page too, passing the new password on to the
			// caller.
			if(data.getExtras().getString("data").equals("ok"))
			{
				setResult(-1,
						new Intent().putExtra("state", "1").putExtra("name", forget_phone_et1.getText().toString()).putExtra("psw", data.getExtras().getString("psw")));
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//拦截返回键
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
			// Releasing the back key finishes with state "0" and returns false without giving the
			// event to the superclass. Every other key event goes through the normal dispatch.
			boolean xiamian=false;
				if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP)
				{
					//数据采集************
					pageEvent.setEventName("click KEYCODE_BACK");
					dao.insert(pageEvent);
					//********************
					setResult(-1,new Intent().putExtra("state", "0").putExtra("name", "").putExtra("psw", ""));
					finish();
				}
				else
				{
					xiamian=super.dispatchKeyEvent(event);
				}
			return xiamian;
			}
	//处理提示信息
		Handler mhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
					//验证手机号
					case 1:
						new Thread(ForgetPass.this).start();
					break;
					case 3:
						// When the countdown reaches 0, the countdown labels are hidden and both
						// code-request links appear again. The labels still receive the text "0秒".
						if(time==0){
							timeminus.setVisibility(View.GONE);
							timeminus1.setVisibility(View.GONE);
							forget_code_phone.setVisibility(View.VISIBLE);
							forget_code_email.setVisibility(View.VISIBLE);
						}
						timeminus.setText(time+"秒");
		                timeminus1.setText(time+"秒");
					break;
					case 6:
						Toast.makeText(ForgetPass.this, "连接失败请重试", Toast.LENGTH_SHORT).show();
					break;
					case 7:
						try {
							// Newlines are stripped before parsing. The reply must be a JSON array
							// of objects, each with "tips" and "code", and every tips text is
							// shown as a toast. Any parse error is printed and swallowed.
							System.out.println("json数据:"+json.replace("\n", "").trim().trim()+"结束...");
							JSONArray jsonArray = new JSONArray(json.replace("\n", "").trim().trim());
							for(int i=0;i<jsonArray.length();i++)
							{
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String returnContent = jsonObject.getString("tips");
								int returnCode=-1;
								if(!jsonObject.getString("code").equals(""))
								{
									returnCode = Integer.valueOf(jsonObject.getString("code"));
								}
							    Toast.makeText(ForgetPass.this, returnContent, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					break;
					case 10:
						outbox = (String) msg.obj;
						System.out.println("mes____:"+outbox);
						// A message with what 10 carries a String in obj. It fills the code field
						// only while that field is empty, so a code the user already typed is
						// kept.
						if(!outbox.equals(""))
						{
							if(forget_code_et2.getText().toString().equals(""))
							{
								forget_code_et2.setText(outbox);
							}
						}
					break;
				}
			}
		};
		Runnable runable = new Runnable() {
		    public void run() {
		      try {
		        // Each tick lowers time by one, refreshes the labels through message 3, and
		        // reposts itself after 1000 ms while time stays positive. For example, starting at
		        // 3 the labels show 2, 1 and 0, and posting stops after the third tick.
		        ForgetPass.this.time--;
		        mhandler.sendEmptyMessage(3);
		        if (ForgetPass.this.time > 0) {
		        	mhandler.postDelayed(this, 1000L);
		        }
		      }
		      catch (Exception localException) {
		        localException.printStackTrace();
		      }
		    }
		  };
	@Override
	public void run() {
		try
		{
			// json is written here on the worker thread and read by handler case 7. It is assigned
			// before message 7 is sent, so the handler sees this reply.
			json = null;
			//生成随机数
			rand1 = Task.getRandom();
			rand2 = Task.getRandom();
			String url = Config.Ip+"checkCode?";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("phone", forget_phone_et1.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("rand1", rand1));
			nameValuePairs.add(new BasicNameValuePair("rand2", rand2));
			nameValuePairs.add(new BasicNameValuePair("type", "2"));
			nameValuePairs.add(new BasicNameValuePair("connstr", Task.MD5(rand1+Config.ApiKey+rand2)));
			nameValuePairs.add(new BasicNameValuePair("wstr", Task.MD5(Task.MD5(rand1+Config.ApiKey+rand2)+Config.ApiKeyWrite)));
			
			// The request sends only the URL-encoded phone number and type=2. A null return is
			// treated as a connection failure (message 6); anything else goes to parsing (message
			// 7).
			json = Func.setPost("checkCode?", "phone="+URLEncoder.encode(forget_phone_et1.getText().toString(), "UTF-8")+"&type=2");
			
			if(json==null)
			{
				mhandler.sendEmptyMessage(6);
			}
			else
			{
				mhandler.sendEmptyMessage(7);
			}
			// Posted through mhandler so the listener is attached again on the UI thread once the
			// request has finished.
			mhandler.post(new Runnable() {
				public void run() {
					forget_code_phone.setOnClickListener(ForgetPass.this);//启动点击事件
				}
			});
		}catch(Exception e){
			
		}
	}
	private Message_ContentObserver mescontent;
	private String outbox;
	
	@Override
	public void onResume() {
		super.onResume();
		Func.countByChannel(this, "ForgetPass", true, 0);
	}
	@Override
	public void onPause() {
		super.onPause();
		Func.countByChannel(this, "ForgetPass", false, 0);
	}
	@Override
	protected void onDestroy() {
		// Stops SMS change callbacks, so that they no longer reach the handler of a destroyed
		// activity.
		getContentResolver().unregisterContentObserver(mescontent);
		super.onDestroy();
	}
}
