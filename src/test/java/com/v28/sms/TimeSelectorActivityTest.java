package com.v28.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alvazo.phone.win.R;
import com.example.jamesuiforcalendar.kankan.wheel.widget.DateUtil;
import com.v2.ui.V2WheelMain;
import com.v2.ui.V2WheelView;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import host.Start;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A timed SMS from the compose screen's 定时发送, one-off or repeating. */
@RunWith(RobolectricTestRunner.class)
public class TimeSelectorActivityTest {

	private static Activity timeSelector(String text) {
		Activity compose = SmsSteps.compose();
		SmsSteps.pickContact(compose);
		((EditText) compose.findViewById(R.id.id_sms_content_et)).setText(text);
		compose.findViewById(R.id.id_timing_btn).performClick();
		Activity time = Start.settle();
		assertTrue(String.valueOf(time), time instanceof TimeSelectorActivity);
		return time;
	}

	private static List<DuanXinFaSongRenWu> tasks() {
		return new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).bianLiSuoYouShuJu();
	}

	private static String date(int years) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void oneOffNextYearWritesATimedTaskAndThePastIsRefused() {
		Activity time = timeSelector("周年快乐");
		// The screen opens on 循环发送; off for a one-off. Today at this minute's :00 has passed.
		time.findViewById(R.id.id_add_title_switch_cb).performClick();
		time.findViewById(R.id.btn_cantact_ok).performClick();
		assertEquals("时间已过期", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.settle() == time);

		V2WheelView year = (V2WheelView) time.findViewById(R.id.passw_3);
		year.setCurrentItem(year.getCurrentItem() + 1);
		time.findViewById(R.id.btn_cantact_ok).performClick();
		assertTrue(Start.settle() instanceof DuanXinFaSongActivity);

		List<DuanXinFaSongRenWu> tasks = tasks();
		assertEquals(1, tasks.size());
		assertEquals("定时发送", tasks.get(0).getRenWuLeiXing());
		assertFalse(tasks.get(0).isShiFouXunHuanRenWu());
		assertEquals(date(1), tasks.get(0).getZhiDingFaSongRiQi());
		assertEquals("13800000001", tasks.get(0).getMuBiaoShouJiHaoMa());
		assertEquals("周年快乐", tasks.get(0).getDuanXinNeiRong());
	}

	@Test
	public void repeatingMonthlyWritesARepeatingTask() {
		Activity time = timeSelector("月度提醒");
		assertTrue(Start.texts(time).contains("循环发送"));
		time.findViewById(R.id.rb_monthly).performClick();
		time.findViewById(R.id.btn_cantact_ok).performClick();
		assertTrue(Start.settle() instanceof DuanXinFaSongActivity);

		List<DuanXinFaSongRenWu> tasks = tasks();
		assertEquals(1, tasks.size());
		assertEquals("短信多次发送", tasks.get(0).getRenWuBiaoTi());
		assertTrue(tasks.get(0).isShiFouXunHuanRenWu());
		assertEquals("按公历循环", tasks.get(0).getXunHuanRiLiXingZhi());
		assertEquals("每月", tasks.get(0).getXunHuanZhouQi());
		assertEquals(date(0), tasks.get(0).getGongLiRiQi());
	}

	@Test
	public void aWeeklyPlanReopenedKeepsItsDays() {
		Activity home = Start.home();
		// A weekly plan on two days that are not today.
		String[] names = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		String days = names[(today + 2) % 7] + "、" + names[(today + 4) % 7];
		new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机",
				"短信发送", "", "短信多次发送", "7", "13800000001", "周会提醒", date(0), "08:00:00", true, "按公历循环", "每周",
				date(0).substring(5, 7), date(0).substring(8), days, "", "", "", false, "", date(0), false, "", "1", ""));
		Activity edit = SmsSteps.menu(SmsSteps.sendList(home), R.id.id_send_list_lv, "修改计划");
		edit.findViewById(R.id.id_timing_btn).performClick();
		Activity time = Start.settle();
		assertTrue(String.valueOf(time), time instanceof TimeSelectorActivity);
		time.findViewById(R.id.btn_cantact_ok).performClick();
		Start.settle();

		List<DuanXinFaSongRenWu> tasks = tasks();
		assertEquals(1, tasks.size());
		assertEquals("每周", tasks.get(0).getXunHuanZhouQi());
		assertEquals(days, tasks.get(0).getXunHuanZhiDingZhouJi());
	}

	@Test
	public void aLunarMonthAfterTheLeapMonthKeepsItsNumber() {
		Activity time = timeSelector("端午安康");
		((RadioGroup) time.findViewById(R.id.id_select_time_radiogroup)).check(R.id.id_lunar_calendar_rdobtn);
		Start.settle();
		// the next year with a leap month, and the month whose entry follows the leap one
		int y = Calendar.getInstance().get(Calendar.YEAR) + 1;
		while (DateUtil.leapMonth(y) == 0 || DateUtil.leapMonth(y) == 12) {
			y++;
		}
		int leap = DateUtil.leapMonth(y);
		((V2WheelView) time.findViewById(R.id.lunar_calendar_year)).setCurrentItem(y - V2WheelMain.getSTART_YEAR());
		((V2WheelView) time.findViewById(R.id.lunar_calendar_month)).setCurrentItem(leap + 1);
		time.findViewById(R.id.btn_cantact_ok).performClick();
		Start.settle();

		DuanXinFaSongRenWu t = tasks().get(0);
		assertEquals("按农历循环", t.getXunHuanRiLiXingZhi());
		assertEquals(String.format("%02d", leap + 1), t.getZhiDingFaSongRiQi().substring(5, 7));
	}
}
