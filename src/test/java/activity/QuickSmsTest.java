package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.alvazo.phone.win.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The quick-SMS screen from the legacy contact list's 群发短信, sending now. */
@RunWith(RobolectricTestRunner.class)
public class QuickSmsTest {

	@Test
	public void sendsNowToATypedNumber_afterTheChecksForNumberAndText() {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity shell = LegacyShellSteps.careMode(LegacyShellSteps.shell());
		Activity list = LegacyShellSteps.click(shell, R.id.id_open_contact_list_btn);
		LegacyShellSteps.click(list, R.id.add_constant);
		Activity quick = LegacyShellSteps.popup(R.id.group_send_sms);
		assertTrue(String.valueOf(quick), quick instanceof KeepSendSmsActivity);

		LegacyShellSteps.click(quick, R.id.send_msg_btn);
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		((EditText) quick.findViewById(R.id.num_sel)).setText("13800000001");
		LegacyShellSteps.click(quick, R.id.send_msg_btn);
		assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
		((EditText) quick.findViewById(R.id.id_send_content_ed)).setText("明天见");
		LegacyShellSteps.click(quick, R.id.send_msg_btn);
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000001", sent.getDestinationAddress());
		assertEquals("明天见", sent.getText());
	}
}
