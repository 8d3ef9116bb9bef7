package activity;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.widget.EditText;

import common.Func;

import host.LocalServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

/** Steps shared by the account tests: an account on the server, the phone's inbox, typing. */
final class AccountSteps {

	private AccountSteps() {
	}

	/** Registers phone/pass on the local server through the app's client; returns the user id. */
	static String register(String phone, String pass) throws Exception {
		LocalServer.start();
		Func.setPost("checkCode?", "phone=" + phone);
		String reply = Func.setPost("userReg?", "user=" + phone + "&channel=&pass=" + pass + "&re=&code=" + code(phone));
		return new JSONArray(reply).getJSONObject(0).getString("code");
	}

	/** The verification code in the last SMS the server sent to the phone. */
	static String code(String phone) {
		Matcher m = Pattern.compile("\\d{6}").matcher(LocalServer.sms(phone));
		m.find();
		return m.group();
	}

	/** The phone receives the server's last SMS into its inbox. */
	static void receiveSms(String phone) {
		ContentValues v = new ContentValues();
		v.put("address", "10690000");
		v.put("body", LocalServer.sms(phone));
		v.put("date", System.currentTimeMillis());
		v.put("read", 0);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
