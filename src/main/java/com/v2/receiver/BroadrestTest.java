package com.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadrestTest extends BroadcastReceiver {
	
	 private static Context context;

	@Override
	public void onReceive(Context con, Intent intent) {
		String action = "com.v2.receiver.BroadrestTest";

		if (intent.getAction().equals(action)) {
			System.out.println("短信宝定时短信BroadrestTest————————");
			context = con;
			
			Intent i = new Intent();
			i.setAction("com.v2.service.BroadcastTest");
			context.startService(i);
		}
	}


}
