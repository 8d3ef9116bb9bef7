/*
 * On the "receiver.MsmWishAlarmReceiver" broadcast, starts the service with action
 * "service.SendWishMes". The incoming context is stored in a static field before it is used to
 * start that service.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MsmWishAlarmReceiver extends BroadcastReceiver {

    private static Context context;

    @Override
    public void onReceive(Context con, Intent intent) {

        if (intent.getAction().equals("receiver.MsmWishAlarmReceiver")) {

            System.out.println("wishi12121————————入口");

            context = con;
            Intent i = new Intent();
            i.setAction("service.SendWishMes");
            context.startService(i);
        }
    }

}
