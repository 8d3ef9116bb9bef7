package com.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DataChangeReceivertest extends BroadcastReceiver { 

  public void onReceive(Context con, Intent intent) {
   Log.i("liujun", "时间发生变化。。。"); 
      
   }   


}
