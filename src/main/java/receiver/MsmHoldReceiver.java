/*
 * On the "receiver.MsmHoldReceiver" broadcast, starts the service whose action is
 * "service.SendHoldMes", keeping the received context in a static field.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MsmHoldReceiver extends BroadcastReceiver {

	private static Context context;

	@Override
	public void onReceive(Context con, Intent intent) {

		if (intent.getAction().equals("receiver.MsmHoldReceiver")) {

			System.out.println("短信祝福12121————————入口");

			context = con;
			Intent i = new Intent();
			i.setAction("service.SendHoldMes");
			context.startService(i);
		}
	}

}
