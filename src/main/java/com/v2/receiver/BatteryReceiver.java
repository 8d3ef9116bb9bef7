package com.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver {
	private static Context context;

	@Override
	public void onReceive(Context con, Intent intent) {
		String action_interfaceBroadcast = "com.v2.receiver.BatteryReceiver";

		if (action_interfaceBroadcast.equals(intent.getAction())) {
			context=con;
			}
		}
}
