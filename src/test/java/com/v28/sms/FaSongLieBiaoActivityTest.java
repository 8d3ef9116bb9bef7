package com.v28.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.alvazo.phone.win.R;
import com.v2.activity.ExecRecordActivity;
import com.v2.ui.V2WheelView;
import com.v28.bean.DuanXinFaSongDuiLie;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.duanxinduilie.FaSongDuiLieDao;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The send list from HomePage's "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class FaSongLieBiaoActivityTest {

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A task as the compose screen writes it, for contact id 7. */
	private static DuanXinFaSongRenWu task(String type, String number, String text, String date) {
		return new DuanXinFaSongRenWu("手机发送", "手机", type, "", "短信" + type, "7", number, text, date, "08:00:00",
				false, "", "", "", "", "", "", "", "", false, "", date, false, "", "1", "");
	}

	/** A queue row as the task loop writes it for the task with that ID. */
	private static DuanXinFaSongDuiLie row(String taskId, String number, String text) {
		return new DuanXinFaSongDuiLie("", "手机", "手机发送", 0, 0, "7", number, text, "", "2040-01-01 08:00:00", false, "", "",
				"定时发送", taskId, "", false);
	}

	@Test
	public void deleteAPlan() {
		Activity home = Start.home();
		DuanXinFaSongRenWuDao tasks = new DuanXinFaSongRenWuDao(context());
		tasks.chaRuShuJu(task("定时发送", "13800000002", "新年好", "2040-01-01"));
		String id = tasks.bianLiSuoYouShuJu().get(0).getID();
		// Queue row 1 is another plan's SMS; row 2 is this plan's.
		FaSongDuiLieDao queue = new FaSongDuiLieDao(context());
		queue.insert(row("2", "13800000003", "生日快乐"));
		queue.insert(row(id, "13800000002", "新年好"));
		Activity list = SmsSteps.sendList(home);
		assertTrue(Start.texts(list).contains("新年好"));

		SmsSteps.menu(list, R.id.id_send_list_lv, "删除计划");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertTrue(Start.settle() == list);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, tasks.bianLiSuoYouShuJu().size());
		List<DuanXinFaSongDuiLie> rows = queue.bianLiSuoYou();
		assertEquals(1, rows.size());
		assertEquals("生日快乐", rows.get(0).getDuanXinNeiRong());
	}

	@Test
	public void editATimedPlanInTheSmsEditor() {
		Activity home = Start.home();
		DuanXinFaSongRenWuDao tasks = new DuanXinFaSongRenWuDao(context());
		tasks.chaRuShuJu(task("定时发送", "13800000002", "新年好", "2040-01-01"));
		Activity list = SmsSteps.sendList(home);

		Activity edit = SmsSteps.menu(list, R.id.id_send_list_lv, "修改计划");
		assertTrue(String.valueOf(edit), edit instanceof DuanXinFaSongXiuGaiActivity);
		EditText text = (EditText) edit.findViewById(R.id.id_sms_content_et);
		assertEquals("新年好", text.getText().toString());
		text.setText("新年快乐");
		edit.findViewById(R.id.id_timing_btn).performClick();
		Activity time = Start.settle();
		assertTrue(String.valueOf(time), time instanceof TimeSelectorActivity);
		// One year on the year wheel: 2041-01-01, the task's 08:00:00 kept.
		V2WheelView year = (V2WheelView) time.findViewById(R.id.passw_3);
		year.setCurrentItem(year.getCurrentItem() + 1);
		time.findViewById(R.id.btn_cantact_ok).performClick();
		Start.settle();

		List<DuanXinFaSongRenWu> all = tasks.bianLiSuoYouShuJu();
		assertEquals(1, all.size());
		assertEquals("定时发送", all.get(0).getRenWuLeiXing());
		assertEquals("新年快乐", all.get(0).getDuanXinNeiRong());
		assertEquals("2041-01-01", all.get(0).getZhiDingFaSongRiQi());
		assertEquals("08:00:00", all.get(0).getZhiDingFaSongShiJian());
		assertEquals("13800000002", all.get(0).getMuBiaoShouJiHaoMa());
		assertTrue(Start.foreground() == list);
	}

	@Test
	public void detailsShowAFailureThatIsSentAgain() {
		Activity home = Start.home();
		new DuanXinFaSongRenWuDao(context()).chaRuShuJu(task("立即发送", "13800000001", "明天开会", "2020-01-01"));
		for (int i = 0; i < 7; i++) {
			Start.settle(); // a round of the task loop and of the queue loop
		}
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The radio reports a failure for the SMS sent.
		try {
			sms.getLastSentTextMessageParams().getSentIntent().send(context(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Start.settle();
		FaSongDuiLieDao queue = new FaSongDuiLieDao(context());
		assertEquals("-1", queue.bianLiSuoYou().get(0).getShangJiFanHuiJieShouZhuangTai());
		sms.clearLastSentTextMessageParams();

		Activity list = SmsSteps.sendList(home);
		Activity details = SmsSteps.menu(list, R.id.id_send_list_lv, "查看详情");
		assertTrue(String.valueOf(details), details instanceof ExecRecordActivity);
		assertTrue(Start.texts(details).toString(), Start.texts(details).contains("失败（1）"));
		details.findViewById(R.id.id_failed_tab_tv).performClick();
		Start.settle();
		ListView failed = (ListView) details.findViewById(R.id.id_exec_record_failed_lv);
		failed.getChildAt(0).findViewById(R.id.id_click_layout).performClick();
		details.findViewById(R.id.re_send).performClick();
		for (int i = 0; i < 2; i++) {
			Start.settle();
		}

		assertTrue(Start.foreground() == list);
		assertEquals("明天开会", sms.getLastSentTextMessageParams().getText());
		List<DuanXinFaSongDuiLie> rows = queue.bianLiSuoYou();
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).isShiFouTiJiao());
	}

	@Test
	public void aSentResultReachesOnlyItsOwnSms() {
		Activity home = Start.home();
		DuanXinFaSongRenWu send = task("立即发送", "13800000001,13800000002", "明天开会", "2020-01-01");
		send.setMuBiaoLianXiRen("7,8");
		new DuanXinFaSongRenWuDao(context()).chaRuShuJu(send);
		for (int i = 0; i < 7; i++) {
			Start.settle(); // a round of the task loop and of the queue loop
		}
		// The radio reports a failure for the second SMS; the first one's report is yet to come.
		try {
			shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
					.send(context(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Start.settle();

		Activity details = SmsSteps.menu(SmsSteps.sendList(home), R.id.id_send_list_lv, "查看详情");
		List<String> texts = Start.texts(details);
		assertTrue(texts.toString(), texts.contains("失败（1）") && texts.contains("待发（1）"));
	}
}
