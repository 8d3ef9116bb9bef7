package com.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import client.Task;

public class BroadrestTest1 extends BroadcastReceiver {
	
	 private static Context context;
	 private static SharedPreferences issendsetSharedPreferences;
		private static String frequency="";

	@Override
	public void onReceive(Context con, Intent intent) {
		String action = "com.v2.receiver.BroadrestTest1";

		if (intent.getAction().equals(action)) {
			System.out.println("短信宝定时短信BroadrestTest1111————————");
			context = con;
			issendsetSharedPreferences = context.getSharedPreferences("isguide", Context.MODE_PRIVATE);
			frequency = issendsetSharedPreferences.getString("frequency", "");
			if (frequency.equals("")) {
				frequency = "6000";
			}
			System.out.println("frequencyfrequency___:" + frequency);
			new Task(context, Long.valueOf(frequency));
			Intent i = new Intent();
			i.setAction("com.v2.service.BroadcastTest1");
			context.startService(i);
		}
	}


}
