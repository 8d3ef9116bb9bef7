package ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvazo.phone.win.R;

import client.Linkman;

/**
 * 状态栏提醒 (备忘、生日、纪念日、关怀、业务、日程到点)
 */
public class UiTip {

	/**
	 * 记录到期的提醒。每段提醒文字一条通知, 同样的提醒再次到期时替换旧的。
	 * 
	 * @param linkman
	 *            提醒对应的记录, 其文字已在 title 和 content 中
	 */
	public static void show(Context context, String title, String content, Linkman linkman) {
		show(context, (title + content).hashCode(), title, content, null, null, null);
	}

	/**
	 * @param id
	 *            通知编号, 同类型同编号的通知替换旧的
	 * @param cls
	 *            点通知打开的界面, null 时打开应用的启动界面
	 * @param extras
	 *            交给该界面的数据, 可为 null
	 * @param type
	 *            提醒类型 ("1" 日程, "2" 关怀和业务), 用作通知的 tag, 各类型的通知互不替换
	 */
	public static void show(Context context, int id, String title, String content,
			Class<?> cls, Bundle extras, String type) {
		Intent intent;
		if (cls != null) {
			intent = new Intent(context, cls);
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (intent == null) {
				intent = new Intent();
			}
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.logo)
				.setTicker(title)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.getNotification();

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(type, id, notification);
	}
}
