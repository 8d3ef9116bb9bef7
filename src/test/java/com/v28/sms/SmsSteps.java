package com.v28.sms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v28.activity.fragment.customer.Customers;
import com.v28.guide.SmsSendGuide;

import host.PhoneProviders;
import host.Start;

import org.robolectric.RuntimeEnvironment;

/** The steps a person takes on the way to the compose screen and the send list, shared by the SMS tests. */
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

	/** HomePage's "more" popup, then 发送列表. */
	public static Activity sendList(Activity home) {
		home.findViewById(R.id.btn_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_send_list).performClick();
		Activity list = Start.settle();
		assertTrue(String.valueOf(list), list instanceof FaSongLieBiaoActivity);
		return list;
	}

	/** Taps the first row of the list, then the entry of the menu it opens; returns the foreground after that. */
	public static Activity menu(Activity screen, int list, String entry) {
		ListView lv = (ListView) screen.findViewById(list);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity dialog = Start.settle();
		assertTrue(String.valueOf(dialog), dialog instanceof CommonDialogActivity);
		ListView items = (ListView) dialog.findViewById(R.id.id_lv);
		int at = CommonDialogActivity.listData.indexOf(entry);
		items.performItemClick(items.getChildAt(at), at, 0);
		return Start.settle();
	}
}
