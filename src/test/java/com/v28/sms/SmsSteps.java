package com.v28.sms;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alvazo.phone.win.R;
import com.v2.activity.MyContactActivity;
import com.v28.activity.fragment.customer.Customers;
import com.v28.guide.SmsSendGuide;

import host.PhoneProviders;
import host.Start;


/** The steps a person takes on the way to the compose screen, shared by this package's tests. */
public final class SmsSteps {

	private SmsSteps() {
	}

	/** One contact 张三 13800000001 in the phone's contacts; returns its raw contact id. */
	public static long contact() {
		PhoneProviders.register();
		return Customers.add("张三", "13800000001");
	}

	/** HomePage's 短信 tile, past the one-time guide, with one contact in the phone. */
	public static DuanXinFaSongActivity compose() {
		// The picks live in static lists that outlast a screen (and a test).
		DuanXinFaSongActivity.mList.clear();
		contact();
		Start.home().findViewById(R.id.homesend).performClick();
		Activity guide = Start.settle();
		assertTrue(String.valueOf(guide), guide instanceof SmsSendGuide);
		guide.findViewById(R.id.getin).performClick();
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof DuanXinFaSongActivity);
		return (DuanXinFaSongActivity) a;
	}

	/** The picker's contact tab: tick the one contact, confirm. */
	public static void pickContact(Activity compose) {
		compose.findViewById(R.id.id_add_contact_btn).performClick();
		Activity pick = Start.settle();
		assertTrue(String.valueOf(pick), pick instanceof MyContactActivity);
		pick.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		((ListView) pick.findViewById(R.id.id_contact_lv)).getChildAt(0).findViewById(R.id.ll_item_layout).performClick();
		pick.findViewById(R.id.rl_btn).performClick();
		assertTrue(Start.settle() == compose);
	}
}
