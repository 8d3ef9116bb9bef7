package com.v2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.SmsManager;

import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;
import com.v28.db.duanxinduilie.RiZhiZhaiYaoDao;

import host.Start;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** The send engine that InitService starts at launch. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastServiceTest {

	@Test
	public void dueTaskGoesThroughTheQueueToASentSmsAndALaterTaskStays() {
		Start.home();
		Context context = RuntimeEnvironment.getApplication();
		DuanXinFaSongRenWuDao tasks = new DuanXinFaSongRenWuDao(context);
		// A festival plan as the legacy list's plan screen writes it (its title keeps 祝福): read
		// first, it must not end the scan.
		tasks.chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机", "节日", "", "元旦祝福", "6", "13800000004", "元旦快乐",
				"2999-01-01", "09:00", true, "按公历循环", "每年", "01", "01", "", "", "", "", false, "", "2999-01-01",
				false, "", "1", ""));
		// As DuanXinFaSongActivity writes them: an immediate task, and a timed one for next year.
		tasks.chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机", "立即发送", "", "短信立即发送", "7", "13800000001",
				"明天开会", "2020-01-01", "08:00:00", false, "", "", "", "", "", "", "", "", false, "", "2020-01-01",
				false, "【小王】", "1", ""));
		tasks.chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机", "定时发送", "", "短信定时发送", "8", "13800000002",
				"新年好", "2999-01-01", "09:00:00", false, "", "", "", "", "", "", "", "", false, "", "2999-01-01",
				false, "", "1", ""));
		// A daily tips gift whose period ended yesterday.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		tasks.chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机", "资讯赠阅", "", "生活百科", "9", "13800000003", "0000",
				"2020-01-01", "08:00", true, "按公历循环", "每日", "01", "01", "周三", "",
				new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), "", false, "", "2020-01-01", false, "",
				"1", ""));

		// One round of the task loop (60 s) and of the queue loop (10 s); settle() runs 10 s.
		for (int i = 0; i < 7; i++) {
			Start.settle();
		}

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000001", sms.getDestinationAddress());
		assertEquals("明天开会【小王】", sms.getText());
		FaSongDuiLieDao queue = new FaSongDuiLieDao(context);
		List<DuanXinFaSongDuiLie> rows = queue.bianLiSuoYou();
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).isShiFouTiJiao());
		assertEquals("立即发送", rows.get(0).getLaiYuanRenWuLeiXing());

		List<DuanXinFaSongRenWu> open = tasks.genJuZiDuanBianLi("ShiFouWanCheng", "false");
		assertEquals(3, open.size());
		assertEquals("定时发送", open.get(1).getRenWuLeiXing());
		assertFalse(open.get(1).isShiFouWanCheng());
	}

	@Test
	public void aSecondStartAddsNoSecondTaskLoop() {
		Start.home();
		Context context = RuntimeEnvironment.getApplication();
		context.startService(new Intent(context, BroadcastService.class));
		RiZhiZhaiYaoDao logs = new RiZhiZhaiYaoDao(context);
		int before = logs.getListByElement("RiZhiNeiRong", "短信任务处理线程开始").size();
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i < 20; i++) {
			Start.settle();
		}
		long minutes = (SystemClock.uptimeMillis() - start) / 60000;
		int scans = logs.getListByElement("RiZhiNeiRong", "短信任务处理线程开始").size() - before;
		// the task loop scans once a minute
		assertTrue(scans + " scans in " + minutes + " minutes", minutes >= 3 && scans <= minutes + 1);
	}
}
