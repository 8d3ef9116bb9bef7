package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import service.Boot_Set_Broadcast;

/**
 * 开机广播：开机后启动 Boot_Set_Broadcast，由它重新设置所有闹钟并启动发送服务
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context con, Intent intent) {

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			con.startService(new Intent(con, Boot_Set_Broadcast.class));
		}
	}

}
