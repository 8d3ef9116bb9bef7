package receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import client.Mess;
import client.Messsage;

import host.Start;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The boot path: BOOT_COMPLETED re-arms the alarm of a stored quick-SMS plan. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootReArmsTheAlarmOfAStoredPlan() throws Exception {
		Start.home();
		Context context = RuntimeEnvironment.getApplication();
		// A timed plan as KeepSendSmsActivity stores it; a reboot has dropped its alarm.
		Messsage.getInstance(context).savedata5(new Mess("", "张三", "13800000001", "2040-05-07 09:30", "1", "0", "",
				"", "下周见", "0", "", "", "", "", "", ""));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
		}

		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Start.settle();

		ShadowAlarmManager.ScheduledAlarm hold = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if ("receiver.MsmHoldReceiver".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				hold = a;
			}
		}
		assertNotNull(hold);
		long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2040-05-07 09:30").getTime();
		assertEquals(at, hold.getTriggerAtMs(), 60000);
	}

	/** A message alarm's broadcast, as Task arms it. */
	private static Intent alarm(String num, String content, String type) {
		return new Intent("receiver.Msm_AlarmActivity").putExtra("broadcastid", "5-" + num + "-" + content)
				.putExtra("num", num).putExtra("weames", content).putExtra("type", type);
	}

	@Test
	public void eachMessageAlarmGoesOutWithItsOwnTypeAndText() {
		Start.home();
		Context context = RuntimeEnvironment.getApplication();
		context.sendBroadcast(alarm("13800000001,13800000002", "早安", "0"));
		Start.settle();
		// type 1 texts each number alone
		context.sendBroadcast(alarm("13800000003,13800000004", "晚安", "1"));
		Start.settle();
		assertEquals("13800000004", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("晚安", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
