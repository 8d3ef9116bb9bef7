package com.v2.service;

import android.content.Intent;

/**
 * Started at launch (WelcomFirst) and at boot (Boot_Set_Broadcast): starts the send engine,
 * BroadcastService, and stops.
 */
public class InitService extends BaseService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, BroadcastService.class));
		stopSelf();
		return START_NOT_STICKY;
	}
}
