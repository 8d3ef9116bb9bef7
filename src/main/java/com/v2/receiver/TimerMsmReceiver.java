package com.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
* 广播的接收 
*/ 
public class TimerMsmReceiver extends BroadcastReceiver { 

 private static Context context;

 @Override 
 public void onReceive(Context con, Intent intent) { 
        
    String action_interfaceBroadcast = "com.v2.receiver.TimerMsmReceiver"; 
    
    if (intent.getAction().equals(action_interfaceBroadcast)) {
    	
		System.out.println("短信宝定时短信11111111111————————入口");
		context = con;
		
		Intent i = new Intent();
		i.setAction("com.v2.service.SendTimerMsm");
		context.startService(i);
		
	} 
    
 } 

}
