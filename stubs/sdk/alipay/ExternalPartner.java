/*
 * Stand-in for alipay.ExternalPartner, the Alipay payment screen that client.Task.Pay starts with
 * the order in its static fields. There is no payment service here: it always answers unpaid
 * ("0" in PresentReadShowActivity.ispayfinish, which CarPresentSettingsActivity polls) and
 * finishes. No setting or start makes it pay.
 */
package alipay;

import android.app.Activity;
import android.os.Bundle;

import com.v28.present.PresentReadShowActivity;

public class ExternalPartner extends Activity {

	public static String body;
	public static String price;
	public static String subject;
	public static String outTradeNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PresentReadShowActivity.ispayfinish = "0";
		finish();
	}
}
