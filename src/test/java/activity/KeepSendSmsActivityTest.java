package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SmsManager;
import android.widget.EditText;

import client.Messsage;

import com.alvazo.phone.win.R;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.example.jamesuiforcalendar.shao.pwd.WheelDialog;

import data.DataBase_Manager;

import host.Start;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** A timed plan on the quick-SMS screen, sent when its alarm wakes SendHoldMes. */
@RunWith(RobolectricTestRunner.class)
public class KeepSendSmsActivityTest {

	@Test
	public void aPlanForNextYearIsArmed_andSentWhenItsAlarmFiresOnceDue() throws Exception {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity list = LegacyShellSteps.click(LegacyShellSteps.careMode(LegacyShellSteps.shell()), R.id.id_open_contact_list_btn);
		LegacyShellSteps.click(list, R.id.add_constant);
		Activity quick = LegacyShellSteps.popup(R.id.group_send_sms);
		((EditText) quick.findViewById(R.id.num_sel)).setText("13800000001");
		((EditText) quick.findViewById(R.id.id_send_content_ed)).setText("下周见");
		LegacyShellSteps.click(quick, R.id.id_send_sms_layout_btn);
		Activity wheel = LegacyShellSteps.click(quick, R.id.id_send_date_layout_btn);
		assertTrue(String.valueOf(wheel), wheel instanceof WheelDialog);
		WheelView years = (WheelView) wheel.findViewById(R.id.passw_3);
		years.setCurrentItem(years.getCurrentItem() + 1);
		LegacyShellSteps.click(wheel, R.id.btn_cantact_ok);
		Activity plans = LegacyShellSteps.click(quick, R.id.send_msg_btn);
		assertTrue(String.valueOf(plans), plans instanceof KeepTimeMessaggListActivity);
		assertTrue(Start.texts(plans).toString(), Start.texts(plans).toString().contains("下周见"));

		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm hold = null;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if ("receiver.MsmHoldReceiver".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				hold = a;
			}
		}
		assertNotNull(hold);
		assertEquals(Messsage.getInstance(context).getAlldata5("1").get(0).getnum4(),
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(hold.getTriggerAtMs())));

		// A year on: the plan's time has come when the alarm fires.
		SQLiteDatabase db = new DataBase_Manager(context, 1).getWritableDatabase();
		db.execSQL("update data5 set num4 = ?", new Object[] { new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 60000)) });
		db.close();
		hold.operation.send();
		Start.settle();

		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull(sent);
		assertEquals("13800000001", sent.getDestinationAddress());
		assertEquals("下周见", sent.getText());
		assertEquals("1", Messsage.getInstance(context).getAlldata5("1").get(0).getnum6());
	}

	@Test
	public void pickedContactsWhoseNamesTotalElevenCharacters_areTextedAtTheirNumbers() {
		LegacyShellSteps.customer("ABCDE", "13800000001");
		LegacyShellSteps.customer("FGHIJ", "13800000002");
		Activity list = LegacyShellSteps.click(LegacyShellSteps.careMode(LegacyShellSteps.shell()), R.id.id_open_contact_list_btn);
		LegacyShellSteps.click(list, R.id.add_constant);
		Activity quick = LegacyShellSteps.popup(R.id.group_send_sms);
		Activity picker = LegacyShellSteps.click(quick, R.id.sele_contect);
		GroupManagerActivityTest.pick(picker, "ABCDE");
		GroupManagerActivityTest.pick(picker, "FGHIJ");
		assertTrue(LegacyShellSteps.click(picker, R.id.id_confirm_operate_btn) == quick);
		// "ABCDE,FGHIJ": 11 characters, as long as a typed phone number.
		assertEquals("ABCDE,FGHIJ", ((EditText) quick.findViewById(R.id.num_sel)).getText().toString());
		((EditText) quick.findViewById(R.id.id_send_content_ed)).setText("周末聚会");
		LegacyShellSteps.click(quick, R.id.send_msg_btn);

		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull(sent);
		assertEquals("13800000002", sent.getDestinationAddress());
		assertEquals("周末聚会", sent.getText());
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
	}
}
