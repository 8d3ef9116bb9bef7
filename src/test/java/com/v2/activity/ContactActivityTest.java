package com.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import activity.LegacyShellSteps;

import com.alvazo.phone.win.R;
import com.v2.fragment.SmsSendFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The v2 contact picker, which nothing opens, started directly: its contact page's letter bar (the
 * layout's SideBar, cast to QuickAlphabeticBar there) jumps the list, and 完成 hands the picked
 * contact to the compose screen's recipients.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

	@Test
	public void letterBarJumpsAndThePickedContactBecomesARecipient() {
		LegacyShellSteps.customer("安娜", "13800000001");
		LegacyShellSteps.customer("张三", "13800000002");
		SmsSendFragment.mList.clear(); // as in a new process: the picker starts from the compose screen's recipients
		ContactActivity picker = Robolectric.buildActivity(ContactActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// The contact page is the one with the letter bar.
		View bar = picker.findViewById(R.id.fast_scroller);
		View page = bar;
		while (page.findViewById(R.id.id_contact_lv) == null) {
			page = (View) page.getParent();
		}
		ListView list = (ListView) page.findViewById(R.id.id_contact_lv);
		bar.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 20, 270);
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		// 27 letters over 270 px, "#" first: "Z" is the last band.
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 265, 0));
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 20);
		assertEquals(1, list.getFirstVisiblePosition());
		assertEquals("Z", ((TextView) page.findViewById(R.id.fast_position)).getText().toString());

		list.getAdapter().getView(1, null, list).findViewById(R.id.id_detail_layout).performClick();
		assertEquals("完成（1）", ((Button) picker.findViewById(R.id.id_sele_finish_btn)).getText().toString());
		picker.findViewById(R.id.id_sele_finish_btn).performClick();
		assertEquals(1, SmsSendFragment.mList.size());
		assertEquals("13800000002", SmsSendFragment.mList.get(0).getNumber());
	}
}
