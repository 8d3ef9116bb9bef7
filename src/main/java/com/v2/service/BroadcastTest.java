package com.v2.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import client.Linkman;

import data.DB_Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BroadcastTest extends BaseService {

	private Context context;

	PendingIntent sentPI;
	private String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	private String datasendString = "";
	private BroadcastReceiver broadcastReceiver;

	@Override
	public void onStart(Intent intent, int startId) {

		context = BroadcastTest.this;

		List<Linkman> linkmans = DB_Constant.getInstance(context).getdata1bytype("7", true, "1");
				System.out.println("linkmans___:"+linkmans.size());
				if (linkmans.size()>0) {
					
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat dateFormat = new SimpleDateFormat( 
					 "yyyy-MM-dd HH:mm:ss");
					System.out.println("tiame1___:"+dateFormat.format(date));
					datasendString = dateFormat.format(date);
					getsendback();
					Messsage(linkmans.get(0).getnum1().replace(" ", ""),
							linkmans.get(0).getnum3());
					DB_Constant.getInstance(context).upDateIsSendtest(linkmans.get(0).getnum17());
				}
				super.onStart(intent, startId);
	}

	// 发送短信
	public void Messsage(String number, String message) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			if (message.length() <= 70) {
				System.out.println("send1___");
				smsManager.sendTextMessage(number, null, message, sentPI, null);
			} else {
				System.out.println("send2___");
				ArrayList<String> smsDivs = smsManager.divideMessage(message);
				smsManager.sendMultipartTextMessage(number, null, smsDivs,
						new ArrayList<PendingIntent>(Collections.nCopies(smsDivs.size(), sentPI)), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 发送异常与发送失败一样记录到本地
			DB_Constant.getInstance(context).savedata1(new Linkman("-1", "9", datasendString, "", "", "", "", "", "",
					"", "", "", "", "", "", "", ""));
		}
	}

	private void getsendback() {
		// 创建一个意图，这个意图包含了一个广播，短信发送后系统会发出该广播
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		sentIntent.putExtra("data", datasendString);
		sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 拦截当发送消息后发送的结果 发送成功还是失败, 服务运行期间只注册一次
		if (broadcastReceiver != null) {
			return;
		}
		broadcastReceiver = new android.content.BroadcastReceiver() {
			// 短信发送结果的广播在这个里面进行处理
			public void onReceive(Context _context, Intent _intent) {
				datasendString = _intent.getStringExtra("data");
				int result = getResultCode();
				switch (result) {
				case Activity.RESULT_OK:

					Linkman linkman = new Linkman("1", "9", datasendString, "", "", "", "", "", "",
							"", "", "", "", "", "", "", "");

					DB_Constant.getInstance(BroadcastTest.this.context).savedata1(linkman);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				case SmsManager.RESULT_ERROR_RADIO_OFF:
				case SmsManager.RESULT_ERROR_NULL_PDU:
					// 发送失败记录到本地
					Linkman linkman1 = new Linkman("-1", "9", datasendString, "", "", "", "", "", "",
							"", "", "", "", "", "", "", "");

					DB_Constant.getInstance(BroadcastTest.this.context).savedata1(linkman1);
					break;
				}
			}
		};
		// 创建一个捕捉广播的接收者
		context.registerReceiver(broadcastReceiver, new IntentFilter(SENT_SMS_ACTION));
	}

	@Override
	public void onDestroy() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}
}
