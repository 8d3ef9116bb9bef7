package com.v28.activity.fragment.customcare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v2.activity.SelectDateActivity;
import com.v2.client.ContactListViewEntity;
import com.v2.client.TimerMsm;
import com.v2.data.DBTimerMsm;
import com.v28.sms.SmsSendHome;

import data.DB_Constant;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The unrouted CareNewActivity: send now and timed, with the recipients it reads from mList. */
@RunWith(RobolectricTestRunner.class)
public class CareNewActivityTest {

	private static CareNewActivity open(String text) {
		// clearncontent turns the send home's pager, so the send home is up as in the app.
		Robolectric.buildActivity(SmsSendHome.class).setup();
		CareNewActivity a = Robolectric.buildActivity(CareNewActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.id_sms_content_et)).setText(text);
		return a;
	}

	private static void choose(String id, String name, String phone) {
		CareNewActivity.mList.add(new ContactListViewEntity(id, name, "", phone, "2", "", id));
	}

	private static List<Linkman> queue() {
		return DB_Constant.getInstance(RuntimeEnvironment.getApplication()).getdata1bytype("7", false);
	}

	@Before
	public void noRecipients() {
		// mList is static and lives as long as the test JVM.
		CareNewActivity.mList.clear();
	}

	@Test
	public void sendNowAndTimedWriteTheQueue() {
		choose("1", "张三", "13800000001");
		choose("2", "李四", "13800000002");
		CareNewActivity a = open("早安");
		a.findViewById(R.id.sendmsmnow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		List<TimerMsm> groups = DBTimerMsm.getdata_All("data1", a.getApplication());
		assertEquals(1, groups.size());
		assertEquals("5", groups.get(0).getString("type"));
		assertEquals("1,2", groups.get(0).getString("clientid"));
		List<Linkman> q = queue();
		assertEquals(2, q.size());
		assertEquals("13800000001", q.get(0).getnum1());
		assertEquals("早安", q.get(0).getnum3());
		assertEquals("0", q.get(0).getnum5());

		choose("1", "张三", "13800000001");
		a = open("晚安");
		a.findViewById(R.id.id_timing_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SelectDateActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("data_time", "2030-12-25 08:00:00").putExtra("sele_fes", false).putExtra("fesname", ""));
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		groups = DBTimerMsm.getdata_All("data1", a.getApplication());
		assertEquals(2, groups.size());
		assertEquals("6", groups.get(1).getString("type"));
		assertEquals("2030-12-25 08:00:00", groups.get(1).getString("sendtime"));
		q = queue();
		assertEquals(3, q.size());
		assertEquals("晚安", q.get(2).getnum3());
		assertEquals("2030-12-25 08:00:00", q.get(2).getnum4());
	}

	@Test
	public void refusesEmptyTextNoRecipientsAndAPastTime() {
		CareNewActivity a = open("");
		a.findViewById(R.id.sendmsmnow).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.id_sms_content_et)).setText("早安");
		a.findViewById(R.id.id_timing_btn).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

		choose("1", "张三", "13800000001");
		a = open("早安");
		a.findViewById(R.id.id_timing_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("data_time", "2001-01-01 08:00:00").putExtra("sele_fes", false));
		assertEquals("时间已过期", ShadowToast.getTextOfLatestToast());
		assertEquals(0, queue().size());
	}
}
