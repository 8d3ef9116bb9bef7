package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alvazo.phone.win.R;
import com.v28.sms.DuanXinFaSongActivity;
import com.v28.sms.SmsSteps;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text from the SMS library, the server's categories and its paged, searchable messages. */
@RunWith(RobolectricTestRunner.class)
public class SMSLibraryActivityTest {

	@Test
	public void aSearchedLibraryMessageBecomesTheSmsText() {
		DuanXinFaSongActivity compose = SmsSteps.compose();
		compose.findViewById(R.id.ll_sms_library).performClick();
		Activity library = Start.settle();
		assertTrue(String.valueOf(library), library instanceof SMSLibraryActivity);

		// 祝福问候 → 生日祝福 (23 messages: a page of 20, then 3 more)
		ExpandableListView categories = (ExpandableListView) library.findViewById(R.id.id_boutique_sms_explv);
		assertTrue(Start.texts(library).contains("祝福问候"));
		categories.performItemClick(categories.getChildAt(1), 1, 0);
		Start.settle();
		assertTrue(Start.texts(library).contains("生日祝福"));
		categories.performItemClick(categories.getChildAt(2), 2, 0);
		Activity sms = Start.settle();
		assertTrue(String.valueOf(sms), sms instanceof SmsActivity);
		ListView list = (ListView) sms.findViewById(R.id.id_sms_lv);
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		sms.findViewById(R.id.load_more_layout1).performClick();
		Start.settle();
		assertEquals(23, list.getAdapter().getCount() - list.getFooterViewsCount());

		// a search after paging starts at its own first page
		((EditText) sms.findViewById(R.id.id_find_sms_et)).setText("感谢");
		Start.settle();
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(Start.settle() == compose);

		assertEquals("生日快乐！感谢一路有您，愿您幸福安康！",
				((EditText) compose.findViewById(R.id.id_sms_content_et)).getText().toString());
	}
}
