package com.v28.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.LegacyShellSteps;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import data.DB_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PresentReadShowActivityTest {

	private Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		PresentSteps.seenGuides();
		LegacyShellSteps.customer("张三", "13800000001");
	}

	@Test
	public void aTipsGiftIsListedAndCancelled() {
		DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(app);
		dao.chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机", "资讯赠阅", "", "生活百科", "1", "13800000001", "0000",
				"2024-05-01", "09:00", true, "按公历循环", "每日", "05", "01", "周三", "", "", "", false, "", "2024-05-01",
				false, "", "1", ""));
		Activity show = PresentSteps.category("2");
		assertEquals("生活百科", ((TextView) show.findViewById(R.id.id_present_read_title_tv)).getText().toString());
		String count = ((TextView) show.findViewById(R.id.present_read_count_tv)).getText().toString();
		assertTrue(count, count.startsWith("已赠阅1人"));

		// A long press shows the cancel buttons; the row's button cancels the gift.
		PresentSteps.row(show, R.id.present_read_lv, 0).findViewById(R.id.reee).performLongClick();
		View row = PresentSteps.row(show, R.id.present_read_lv, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.id_cancel_present_read_btn).getVisibility());
		row.findViewById(R.id.id_cancel_present_read_btn).performClick();

		assertEquals("已取消赠阅", ShadowToast.getTextOfLatestToast());
		assertEquals(0, dao.genJuZiDuanBianLi("RenWuBiaoTi", "生活百科").size());
		assertEquals(View.VISIBLE, show.findViewById(R.id.id_no_present_prompt_layout).getVisibility());
	}

	@Test
	public void cancellingATrafficAlertDropsItAndItsAlarm() {
		DB_Constant.getInstance(app).savedata3(new Linkman("1", "张三", "13800000001", "粤A12345", "1", "1", "", "1年",
				"zhang san", "5", "广州", "4", "2024050100000001", "", "1", "7", "02"));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
				PendingIntent.getBroadcast(app, 7, new Intent("receiver.Msm_AlarmActivity"), 0));

		Activity show = PresentSteps.category("4");
		View row = PresentSteps.row(show, R.id.present_read_lv, 0);
		assertEquals("已赠送", ((TextView) row.findViewById(R.id.msg_btn)).getText().toString());
		row.findViewById(R.id.reee).performLongClick();
		PresentSteps.row(show, R.id.present_read_lv, 0).findViewById(R.id.id_cancel_present_read_btn).performClick();

		assertEquals("已取消赠阅", ShadowToast.getTextOfLatestToast());
		assertTrue(DB_Constant.getInstance(app).getAlldata3("4").isEmpty());
		assertNull(shadowOf(am).getNextScheduledAlarm());
	}
}
