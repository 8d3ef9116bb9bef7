/*
 * On the "receiver.MsmPreAlarmReceiver" broadcast, starts the service whose action is
 * "service.Send_Mes", keeping the received context in a static field.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MsmPreAlarmReceiver extends BroadcastReceiver {

	private static Context context;

	@Override
	public void onReceive(Context con, Intent intent) {

		if (intent.getAction().equals("receiver.MsmPreAlarmReceiver")) {

			System.out.println("天气12121————————入口");

			context = con;
			Intent i = new Intent();
			i.setAction("service.Send_Mes");
			context.startService(i);
		}
	}

}
