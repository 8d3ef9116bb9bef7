package activity;

import adapter.Message_ContentObserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.v28.bean.ShiJianCaiJi;
import com.v28.db.caiji.ShiJianCaiJiDao;
import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册Activity
 */
public class RegisterActivity extends Activity implements View.OnClickListener, Runnable
{
	/** 创建短信读取数据监听类对象 */
	private Message_ContentObserver mescontent;
	/** 返回按钮 */
	private Button mBackButton;
	/** 账号编辑框 */
	private EditText mAccountEditText;
	/** 密码编辑框 */
	private EditText mPasswordEditText;
	/** 验证码输入框 */
	private EditText mVerificationCodeEditText;
	/** 注册按钮 */
	private Button mRegiButton;
	/** 获取到验证码布局 */
	private LinearLayout mVcLayout;
	/** 输入框布局 */
	private LinearLayout mInputLayout;
	/** 用户信息 */
	private static SharedPreferences userloginSharedPreferences;
	/** 用户信息编辑器 */
	private static SharedPreferences.Editor userloginEditor;
	/** 注册的json请求数据 */
	private String json;
	/** 从短信中读取到的验证码 */
	private String outbox;
	/** 创建一次性对话框用户提示用户 */
	private AlertDialog dialog;
	/** 判断是否已经注册 */
	private boolean isregist = false;
	/** 判断当前时间是否可以再次请求验证码 */
	private int time = 0;
	/** 判断当前时间是否可以点击获取验证码 */
	private boolean isGetVc = true;
	
	private String pageName = "RegisterActivity";
	private ShiJianCaiJi eventRecord = new ShiJianCaiJi();
	private ShiJianCaiJiDao dao = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_1_register);

		dao = new ShiJianCaiJiDao(getApplication());
		eventRecord.setPageName(pageName);
		
		mescontent = new Message_ContentObserver(mhandler, this);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mescontent);
		
		initParam();
		initClick();
	}
	
	/** 初始化参数和布局 **/
	private void initParam()
	{
		initdialog();
		mBackButton = (Button)findViewById(R.id.id_regi_back_btn);
		mAccountEditText = (EditText)findViewById(R.id.id_account_et);
		mPasswordEditText = (EditText)findViewById(R.id.id_password_et);
		mVerificationCodeEditText = (EditText)findViewById(R.id.id_verification_code_et);
		mRegiButton = (Button)findViewById(R.id.id_regi_btn);
		mVcLayout = (LinearLayout)findViewById(R.id.id_vc_layout);
		mInputLayout = (LinearLayout)findViewById(R.id.id_input_layout);
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String num = tm.getLine1Number();
		if (num!=null && num.length() == 14) {
			mAccountEditText.setText(tm.getLine1Number().substring(3, 14));
		}

        /**
         * SharedPreferences保存用户名和密码
         */
		userloginSharedPreferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userloginEditor = userloginSharedPreferences.edit();
	}
	
	/** 设置点击监听 **/
	private void initClick()
	{
		mBackButton.setOnClickListener(this);
		mRegiButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.id_regi_back_btn:
			eventRecord.setEventName("click back");
			dao.insert(eventRecord);
			setResult(Activity.RESULT_OK, new Intent().putExtra("state", "0").putExtra("name", "").putExtra("psw", ""));
			finish();
			break;
		case R.id.id_regi_btn:
			eventRecord.setEventName("click register");
			dao.insert(eventRecord);
			
			if (!isregist) doRegi();			
			else {
				if (mVerificationCodeEditText.getText().toString().equals("输入你接收到的验证码")) {
					Toast.makeText(this, "等待本机获取验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread(this).start();	
			}
			break;
			default:
				break;
		}
	}
	
	/** 物理返回 **/
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result ;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) 
		{
			eventRecord.setEventName("click KEYCODE_BACK");
			dao.insert(eventRecord);
			setResult(Activity.RESULT_OK, new Intent().putExtra("state", "0").putExtra("name", "").putExtra("psw", ""));
			finish();
			result = false;
		} 
		else 
		{
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	@Override
	public void run() 
	{
		try {
			String result = Func.setPost("userReg?","user="
								+mAccountEditText.getText().toString()
								+"&channel="
								+RegisterActivity.this.getResources().getString(R.string.Package)
								+"&pass="
								+mPasswordEditText.getText().toString()
								+"&re=&code="
								+mVerificationCodeEditText.getText().toString());
			if (result == null) 
			{
				mhandler.sendEmptyMessage(4);
			}
			else
			{
				mhandler.sendMessage(mhandler.obtainMessage(5, result));
			}
		} catch (Exception e) {
		}
	}
	
	Handler mhandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				try 
				{				
					String json_ = json.replace("\n", "");
					String jsonString = json_.replace(" ", "").trim();
					JSONArray jsonArray = new JSONArray(jsonString);
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Config.userId = jsonObject.getString("code");
						Config.username = (mAccountEditText.getText().toString());
					}
					if (Integer.valueOf(Config.userId) > 0) 
					{
						userloginEditor.putString("name", mAccountEditText.getText().toString());
						userloginEditor.putString("psw", mPasswordEditText.getText().toString());
						userloginEditor.commit();
						Toast.makeText(RegisterActivity.this, "注册成功，已自动登录", Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_OK, new Intent()
						.putExtra("state", "1")
						.putExtra("name", mAccountEditText.getText().toString())
						.putExtra("psw", mPasswordEditText.getText().toString()));
						finish();
					} 
					else 
					{
						mhandler.sendEmptyMessage(2);
						Config.userId = "";
						Config.username = "";
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}				
				finish();
				break;
			case 2:
				Toast.makeText(RegisterActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				setResult(Activity.RESULT_OK, new Intent().putExtra("state", "-1").putExtra("name", mAccountEditText.getText().toString()).putExtra("psw", mPasswordEditText.getText().toString()));
				finish();
				break;
			case 4:
				Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				isregist = false;
				try 
				{					
					String returnContent = "";
					String json_ = ((String) msg.obj).replace("\n", "").trim();
					String jsonString = json_.trim();
					JSONArray jsonArray = new JSONArray(jsonString);					
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						returnContent = jsonObject.getString("tips");						
					}		
					
					Toast.makeText(RegisterActivity.this, returnContent, Toast.LENGTH_SHORT).show();
					if (returnContent.equals("用户注册成功")) 
					{
						Toast.makeText(RegisterActivity.this, "注册成功，已自动登录", Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_OK, new Intent()
						.putExtra("state", "1")
						.putExtra("name", mAccountEditText.getText().toString())
						.putExtra("psw", mPasswordEditText.getText().toString()));
						finish();
					}
						
				} catch (Exception e) 
				{
					e.printStackTrace();
				}	
				break;
			case 6:
				isGetVc = true;
				Toast.makeText(RegisterActivity.this, "返回验证码错误", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Log.i("获取验证码", "成功 ");
				try 
				{					
					String trip = "";
					String json_ = json.replace("\n", "");
					String jsonString = json_.replace(" ", "").trim();
					JSONArray jsonArray = new JSONArray(jsonString);					
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						jsonObject.getString("code");
						trip = jsonObject.getString("tips");						
					}
					
					Log.i("trip", "trip = "+trip);
					Toast.makeText(RegisterActivity.this, trip, Toast.LENGTH_SHORT).show();
					if (trip.equals("号码已占用")) 
					{
						isGetVc = true;
						break;
					}							
					mInputLayout.setVisibility(View.GONE);
					mVcLayout.setVisibility(View.VISIBLE);
					mRegiButton.setText("完成注册");			
					isregist = true;
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				break;
				
			case 10:
				outbox = (String) msg.obj;
				Log.i("获取到的验证码", "outbox = "+outbox);
				if (!outbox.equals("")) 
				{
					mVerificationCodeEditText.setText(outbox);				
					mInputLayout.setVisibility(View.GONE);
					mVcLayout.setVisibility(View.VISIBLE);
					mRegiButton.setText("完成注册");
					isregist = true;
				}		
				break;
			}
		};
	};
	
	/** 获取验证码 **/
	private void getVc()
	{	
		if (time == 0 && isGetVc) 
		{
			isGetVc = false;
			json = null;
			new Thread()
			{
				public void run() 
				{
					json = Func.setPost("checkCode?","phone="+mAccountEditText.getText().toString());
					if (json == null) 
					{
						mhandler.sendEmptyMessage(6);
					}
					else
					{
						mhandler.sendEmptyMessage(7);
					}
				};
			}.start();
		}
		else 
		{
			Toast.makeText(this, "正在获取验证码，请稍等...", Toast.LENGTH_SHORT).show();
		}
	}	
	
	/** 初始化dialog组件 **/
	private void initdialog()
	{		
		LayoutInflater mInflater = LayoutInflater.from(this);
		View dialogView = mInflater.inflate(R.layout.load_infomation, null);
		dialog = new AlertDialog.Builder(this).setView(dialogView).create();
	}
	
	/** 注册 **/
	private void doRegi()
	{
		String account  = mAccountEditText.getText().toString();
		String password = mPasswordEditText.getText().toString();	
		if(account == null || password == null || account.equals("") || password.equals(""))
		{
			Toast.makeText(this, "手机号或密码为空", Toast.LENGTH_SHORT).show();
		}
		else 
		{
			if(account.length()!= 11)
			{
				Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				if (password.length() < 6) 
				{
					Toast.makeText(RegisterActivity.this, "请输入6位或以上密码", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					getVc();
				}				
			}
			
			
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		common.Func.countByChannel(RegisterActivity.this, "RegisterActivity",  true,  0);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		common.Func.countByChannel(RegisterActivity.this, "RegisterActivity",  false,  0);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(mescontent);
		super.onDestroy();
	}

}
