/*
 * Composes a text message for one or more comma-separated numbers, optionally prefixed with a name
 * and suffixed with a signature, then either sends it at once through SmsManager or stores it for
 * a chosen time. init wires every control to onClick, fills seldata with the current "yyyy-MM-dd
 * HH:mm" and registers a receiver for SENT_SMS_ACTION, which onDestroy unregisters. Immediate
 * single-part sends carry sentPI, so the receiver writes the send result into edit. The time
 * picker result in onActivityResult rewrites only the hour and minute of seldata, which the
 * timed-send branch then stores through DBTimerMsm and Task.
 */
package activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import client.Task;

import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.v2.client.TimerMsm;
import com.v2.common.DoDateTime;
import com.v2.data.DBTimerMsm;
import com.alvazo.phone.win.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 定时发短信
 */
public class Test_Mes1 extends Base_Activity {

	private TextView list, nick, sign, sel, seldata, send,timesend;
	/**
	 * Toggled by the nick and sign controls; each send reads them to decide whether to prefix the
	 * name and append signString.
	 */
	private boolean is_nick = false;
	private boolean is_sign = false;
	/**
	 * num and name may hold comma-separated lists whose entries are paired by position when
	 * sending.
	 */
	private String num="",name="";//发送的号码
	private EditText edit;//短信内容
	private String signString="";//签名
	private String msm="";//短信内容
	PendingIntent sentPI;//发短信后执行
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";//发短信的action
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";//短信发送后的action
	private String getbackString="";
	private BroadcastReceiver sendMessage;
	
	String dataString="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_mes1);
		init();
	}

	private void init() {
		list = (TextView) findViewById(R.id.list);
		nick = (TextView) findViewById(R.id.nick);
		sign = (TextView) findViewById(R.id.sign);
		sel = (TextView) findViewById(R.id.sel);
		seldata = (TextView) findViewById(R.id.data);
		send = (TextView) findViewById(R.id.send);
		timesend= (TextView) findViewById(R.id.timesend);
		edit=(EditText) findViewById(R.id.edit);
		list.setOnClickListener(this);
		nick.setOnClickListener(this);
		sign.setOnClickListener(this);
		sel.setOnClickListener(this);
		seldata.setOnClickListener(this);
		send.setOnClickListener(this);
		timesend.setOnClickListener(this);
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		seldata.setText(dateFormat.format(date));
		
		
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		sentIntent.putExtra("data", Task.getTodayDatess());
		// The "data" extra is computed once when init runs, so every send result reports that same
		// value rather than the send time.
		sentPI = PendingIntent.getBroadcast(this, 0, sentIntent,0);

		// 注册广播接收函数
		sendMessage = new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				Bundle b = _intent.getExtras();
				// Scans all extras for the "data" key and copies its value into dataString before
				// the result is shown.
				Object[] lstName = b.keySet().toArray();
				for (int i = 0; i < lstName.length; i++) {
				String keyName = lstName[i].toString();
					if (keyName.equals("data")) {
						dataString = b.get(keyName).toString();
					}
					}
				// 判断短信是否发送成功
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					System.out.println("sendoksendoksendoksendok");
					getbackString="sendoksendoksendoksendok";
					edit.setText(dataString+"-"+getbackString);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					System.out.println("sendfailsendfailsendfail1");
					getbackString="sendfailsendfailsendfail1";
					edit.setText(dataString+"-"+getbackString);
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					getbackString="sendfailsendfailsendfail1";
					edit.setText(dataString+"-"+getbackString);
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					getbackString="sendfailsendfailsendfail1";
					edit.setText(dataString+"-"+getbackString);
					break;
				}
			}
		};
		registerReceiver(sendMessage, new IntentFilter(SENT_SMS_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(sendMessage);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nick:
			is_nick = !is_nick;
			if (is_nick)
				nick.setText("取消称谓");
			else
				nick.setText("添加称谓");
			break;
		case R.id.list:
			Intent intent2=new Intent(this, MesList.class);
			startActivity(intent2);
			break;
		case R.id.data:
			String time ="12:12:00";
			Intent intent = new Intent(this, TimeSelectorDialog.class);
			intent.putExtra("time", time);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.sel://选择联系人
		name="demo";
		num="13000000000";
		sel.setText(num);
			break;
		case R.id.sign:
			is_sign = !is_sign;
			if (is_sign)
			{
				signString="[维客]";
				sign.setText("取消签名");
			}
			else
			{
				signString="";
				sign.setText("添加签名");
			}
			break;
		case R.id.send:
			if(edit.getText().toString().equals(""))
			{
				Toast.makeText(this, "请输入完整内容", Toast.LENGTH_SHORT).show();
			}
			else if(num.equals(""))
			{
				Toast.makeText(this, "请输入完整内容", Toast.LENGTH_SHORT).show();
			}
			else
			{
				
				msm=edit.getText().toString();
				boolean sent = true;
				if(num.contains(","))
				{
					
					String [] numStrings=num.split(",");
					String [] nameStrings=name.split(",");
					for(int n=0;n<numStrings.length;n++)
					{
						// Rebuilt from the raw text for each recipient so prefixes and signatures
						// do not pile up; with is_nick set, name needs at least as many entries as
						// num.
						msm=edit.getText().toString();
						if (is_nick)
							msm=nameStrings[n]+","+msm;
						if (is_sign)
							msm=msm+signString;
						// Messsage is called before the && so every number is attempted even after
						// a failure; sent ends true only if all attempts succeeded.
						sent = Messsage(numStrings[n], msm) && sent;
					}
				}
				else
				{
					if (is_nick)
						msm=name+","+msm;
					if (is_sign)
						msm=msm+signString;
					sent = Messsage(num, msm);
				}
				Toast.makeText(this, sent ? "发送成功,请到列表查看" : "发送失败", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.timesend:
			if(edit.getText().toString().equals(""))
			{
				Toast.makeText(this, "请输入完整内容", Toast.LENGTH_SHORT).show();
			}
			else if(num.equals(""))
			{
				Toast.makeText(this, "请输入完整内容", Toast.LENGTH_SHORT).show();
			}
			else if(DoDateTime.getTime("0", seldata.getText().toString())>0)
			{
				// The record keeps the unmodified text, with is_sign and is_nick stored as "1"/"0"
				// flags instead of the composed message.
				TimerMsm mess=new TimerMsm("",name,num,seldata.getText().toString(),"1","0",is_sign?"1":"0",is_nick?"1":"0",edit.getText().toString(),"","","");				
				DBTimerMsm.insert("data1",mess,this);
				// The second argument is "4" followed by the day, hour and minute digits:
				// "2014-04-13 09:30" gives substring "13 09:30" and then "4130930".
				new Task(this, 4+seldata.getText().toString().substring(8,16).replace(":","").replace(" ",""), seldata.getText().toString(),"3","");
				Toast.makeText(this, "发送成功,请到列表查看", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, "时间已过期", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
	
	/**
	 * 发送短信 (可对长短信进行处理)
	 */
	private boolean Messsage(String number, String message) {
		try
        {
			SmsManager smsManager = SmsManager.getDefault();
			// Up to 70 characters go out as one part with sentPI; longer text is split by
			// divideMessage and sent without callbacks, so the receiver hears nothing for it.
			if (message.length()<=70) {
				System.out.println("send1___");
				// 直接发送
				smsManager.sendTextMessage(number, null, message, sentPI, null);
			} else {
				System.out.println("send2___");
				// 拆分短信内容（手机短信长度限制）
				ArrayList<String> smsDivs = smsManager
						.divideMessage(message);
				smsManager.sendMultipartTextMessage(number, null, smsDivs,null,null);
			}			
		}catch(Exception e)
		{
			// Any exception from SmsManager becomes false, which the send branch turns into the
			// failure toast.
			return false;
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 选择时间
			try {
				if (data != null && data.getExtras() != null) {
					// getInt yields 0 for a missing key, so absent values become "00"; h 9 and m 5
					// give "09:05".
					int h = data.getExtras().getInt("H");
					int m = data.getExtras().getInt("M");
					String hString = "";
					if (h < 10)
						hString = "0" + h;
					else
						hString = "" + h;
					String mString = "";
					if (m < 10)
						mString = "0" + m;
					else
						mString = "" + m;
					String time = hString + ":" + mString;
					// The date part is kept; only the hour and minute come from the picker. The
					// result keeps the 16-character layout that the timesend id relies on.
					seldata.setText(seldata.getText().toString().substring(0, 11)+time);
				}
			} catch (Exception e) {

			}
			break;

		case 2:// 选择姓名
			if (resultCode == RESULT_OK)
			{
				// A non-empty returned name replaces both name and num, and the label then shows
				// the name rather than the number.
				if(!data.getExtras().getString("name").equals(""))
				{
					name=data.getExtras().getString("name");
					num=data.getExtras().getString("num");
					sel.setText(name);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
