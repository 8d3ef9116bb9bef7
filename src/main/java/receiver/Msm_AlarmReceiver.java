/*
 * On the "receiver.Msm_AlarmActivity" broadcast, copies the known extras into fields, then builds
 * Messsage objects from the number and text. The stored "sendType" preference or the "type" extra
 * decides between one call with mode "0" and a per-number loop with mode "1". In the loop, the
 * "messagesend" preference decides the boolean flag.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import client.Messsage;

/**
 * 短信提醒
 */
public class Msm_AlarmReceiver extends BroadcastReceiver {

	private static Context context;
	private String getbroadcastString;
	private static String forcastweather = "";
	private static String sendType = "";
	/**
	 * These fields are static, so a value from an earlier broadcast stays in place when a later
	 * intent omits that key.
	 */
	private static String num = "";
	private SharedPreferences sendTypeSharedPreferences;
	private static SharedPreferences messagesendSharedPreferences;
	private final String SH_CALL = "sh_call";

	@Override
	public void onReceive(Context con, Intent intent) {

		if (intent.getAction().equals("receiver.Msm_AlarmActivity")) {

			context = con;
			Bundle b = intent.getExtras();
			Object[] lstName = b.keySet().toArray();

			for (int i = 0; i < lstName.length; i++) {
				String keyName = lstName[i].toString();
				System.out.println("keyName:" + keyName);

				if (keyName.equals("broadcastid")) {
					System.out.println("brogggid___:" + b.get(keyName).toString());
					getbroadcastString = b.get(keyName).toString();
				} else if (keyName.equals("num1")) {
					// Both "num1" and "num" write the same field, so when both are present,
					// whichever key the Bundle's key set yields last wins.
					num = b.get(keyName).toString();
				} else if (keyName.equals("num")) {
					num = b.get(keyName).toString();

				} else if (keyName.equals("weames")) {
					forcastweather = b.get(keyName).toString();
				} else if (keyName.equals("type")) {
					sendType = b.get(keyName).toString();
				}
				System.out.println("num___:" + num + "con___:" + forcastweather);
			}

			sendTypeSharedPreferences = context.getSharedPreferences("sendType", Context.MODE_PRIVATE);
			// Nothing is built unless both the number and the text are non-empty, including values
			// left over from earlier broadcasts.
			if (!num.equals("") && !forcastweather.equals("")) {
				if (sendTypeSharedPreferences.getString("sendType", "").equals("2") || sendType.equals("0")) {
					new Messsage(context, num, forcastweather, "0", false);
				} else {

					// A comma list is split and handled one entry at a time, so "a,b" produces two
					// Messsage objects. The flag is true only when sh_call holds "已称谓".
					if (num.contains(",")) {
						String[] numlist = num.split(",");
						messagesendSharedPreferences = con.getSharedPreferences("messagesend", con.MODE_PRIVATE);

						if (messagesendSharedPreferences.getString(SH_CALL, "无称谓").equals("已称谓")) {
							for (int j = 0; j < numlist.length; j++) {
								new Messsage(context, numlist[j], forcastweather, "1", true);
							}
						} else {
							for (int j = 0; j < numlist.length; j++) {
								new Messsage(context, numlist[j], forcastweather, "1", false);
							}
						}

					} else {
						new Messsage(context, num, forcastweather, "1", false);
					}

				}

			}

		}
	}

}
