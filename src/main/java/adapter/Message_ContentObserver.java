package adapter;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库 (content://sms/), 有新短信时取出收件箱最新一条里的验证码,
 * 以 what=10, obj=验证码 (没有则为 "") 发给注册和找回密码界面的 handler。
 */
public class Message_ContentObserver extends ContentObserver {

	/** 验证码: 单独的 4 到 6 位数字 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private Handler handler;
	private Activity activity;

	public Message_ContentObserver(Handler handler, Activity activity) {
		super(handler);
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		String code = "";
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				Matcher m = CODE.matcher(cursor.getString(0));
				if (m.find()) {
					code = m.group();
				}
			}
			cursor.close();
		}
		Message msg = handler.obtainMessage(10, code);
		handler.sendMessage(msg);
	}
}
