package com.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.LegacyShellSteps;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.v2.client.TimerMsm;
import com.v2.data.DBTimerMsm;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.sms.SmsSteps;

import host.Start;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An invitation (邀请好友) in the send list, edited in SmsInvitationSendActivity, within its send caps. */
@RunWith(RobolectricTestRunner.class)
public class SmsInvitationSendActivityTest {

	private DuanXinFaSongRenWuDao tasks;
	private long id;
	private Activity list;

	/** An invitation to 张三 in the send list, opened with 修改计划. */
	private Activity edit() {
		id = SmsSteps.contact();
		Activity home = Start.home();
		tasks = new DuanXinFaSongRenWuDao(home);
		tasks.chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机", "邀请好友", "", "邀请好友", "" + id, "13800000001",
				"一起来用", "2040-01-01", "08:00:00", false, "", "", "", "", "", "", "", "", false, "", "2040-01-01", false,
				"", "1", ""));
		list = SmsSteps.sendList(home);
		Activity edit = SmsSteps.menu(list, R.id.id_send_list_lv, "修改计划");
		assertTrue(String.valueOf(edit), edit instanceof SmsInvitationSendActivity);
		return edit;
	}

	@Test
	public void editAnInvitationPastTheHourlyCap() {
		Activity edit = edit();
		EditText text = (EditText) edit.findViewById(R.id.id_sms_content_et);
		assertEquals("一起来用", text.getText().toString());

		text.setText("");
		edit.findViewById(R.id.sendmsmnow).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		// 75 sent to in this hour already: one more passes the hourly cap (75 by default).
		StringBuilder names = new StringBuilder("客户0");
		for (int i = 1; i < 75; i++) {
			names.append(",客户").append(i);
		}
		sentThisHour(names.toString(), edit);
		text.setText("一起来用吧");
		edit.findViewById(R.id.sel_msmnick).performClick(); // 称呼 on
		assertEquals("@联系人称呼，一起来用吧", text.getText().toString());
		edit.findViewById(R.id.sendmsmnow).performClick();
		Activity warn = Start.settle();
		assertTrue(String.valueOf(warn), warn instanceof CommonDialogActivity);
		assertEquals("send_warn", warn.getIntent().getStringExtra("type"));
		assertEquals("①已超“小时发送峰值”1条，请修改时间或减少联系人", CommonDialogActivity.listData.get(0));
		assertEquals(1, tasks.bianLiSuoYouShuJu().size());
		assertEquals("一起来用", tasks.bianLiSuoYouShuJu().get(0).getDuanXinNeiRong());

		// 继续发送: the task is rewritten all the same, and the editor closes.
		warn.findViewById(R.id.id_cancel_btn).performClick();
		assertTrue(Start.settle() == list);
		assertEquals("邀请好友修改成功", ShadowToast.getTextOfLatestToast());
		List<DuanXinFaSongRenWu> all = tasks.bianLiSuoYouShuJu();
		assertEquals(1, all.size());
		assertEquals("邀请好友", all.get(0).getRenWuLeiXing());
		assertEquals("@联系人称呼，一起来用吧", all.get(0).getDuanXinNeiRong());
		assertEquals("" + id, all.get(0).getMuBiaoLianXiRen());
		assertEquals("13800000001", all.get(0).getMuBiaoShouJiHaoMa());
	}

	/** The peak settings behind the editor's title set the hourly cap; their switch turns the warning off. */
	@Test
	public void thePeakSettingsSetTheHourlyCap_andTheirSwitchTurnsTheWarningOff() {
		Activity edit = edit();
		sentThisHour("客户0", edit);
		Activity settings = LegacyShellSteps.click(edit, R.id.toptext);
		assertTrue(String.valueOf(settings), settings instanceof SendSettingsActivity);
		assertEquals("发送峰值提醒设置", ((Button) settings.findViewById(R.id.id_send_settings_back_btn)).getText().toString());
		((SeekBar) settings.findViewById(R.id.id_hour_seekbar)).setProgress(1);
		assertEquals("1条/小时", ((TextView) settings.findViewById(R.id.id_hour_tv)).getText().toString());
		assertTrue(LegacyShellSteps.click(settings, R.id.id_send_settings_back_btn) == edit);

		Activity warn = LegacyShellSteps.click(edit, R.id.sendmsmnow);
		assertTrue(String.valueOf(warn), warn instanceof CommonDialogActivity);
		assertEquals("①已超“小时发送峰值”1条，请修改时间或减少联系人", CommonDialogActivity.listData.get(0));
		assertTrue(LegacyShellSteps.click(warn, R.id.id_confirm_btn) == edit); // 取消发送

		settings = LegacyShellSteps.click(edit, R.id.toptext);
		LegacyShellSteps.click(settings, R.id.id_send_count_switch_layout);
		assertEquals("已关闭，建议开启", ShadowToast.getTextOfLatestToast());
		LegacyShellSteps.click(settings, R.id.id_send_settings_back_btn);
		assertTrue(LegacyShellSteps.click(edit, R.id.sendmsmnow) == list);
		assertEquals("邀请好友修改成功", ShadowToast.getTextOfLatestToast());
	}

	/** Messages to the comma-separated names, sent now (queue type "5"). */
	private static void sentThisHour(String names, Activity a) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		DBTimerMsm.insert("data1", new TimerMsm("1", names, "13900000000", now, "5", "0", "", "0", "节日快乐", now, "", ""), a);
	}
}
