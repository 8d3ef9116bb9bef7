package com.v28.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v28.bean.RiZhiZhaiYao;

import data.DB_Constant;

import host.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class set_ActivityTest {

	private static Activity open(Activity a, int id, Class<?> expected) {
		a.findViewById(id).performClick();
		Activity shown = Start.settle();
		assertTrue(String.valueOf(shown), expected.isInstance(shown));
		return shown;
	}

	private static Activity personalCentre() {
		return open(Start.home(), R.id.homeperson, set_Activity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> storedSigns() {
		List<String> signs = new ArrayList<String>();
		for (Linkman l : DB_Constant.getInstance(RuntimeEnvironment.getApplication()).getAlldata4("1")) {
			signs.add(l.getnum2());
		}
		return signs;
	}

	private static Activity addSign(Activity list, String sign) {
		Activity dialog = open(list, R.id.id_add_sign_btn, set_SigncallDialog.class);
		((EditText) dialog.findViewById(R.id.id_et)).setText(sign);
		dialog.findViewById(R.id.id_confirm_btn).performClick();
		Start.settle();
		return dialog;
	}

	/** Clicks a type button of the log viewer; returns the rows listed, "type content" a line. */
	private static String logs(Activity log, int button) {
		log.findViewById(button).performClick();
		ListAdapter rows = ((ListView) log.findViewById(R.id.lv_rizhi)).getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			RiZhiZhaiYao row = (RiZhiZhaiYao) rows.getItem(i);
			s.append(row.getRiZhiLeiXing()).append(' ').append(row.getRiZhiNeiRong()).append('\n');
		}
		return s.toString();
	}

	@Test
	public void sendSettingsAreKeptAndTheOtherScreensOpen() {
		Activity centre = personalCentre();
		Activity settings = open(centre, R.id.id_set_send_btn, set_SendSetActivity.class);
		assertEquals("20分钟/条", text(settings, R.id.id_frequency_tv));
		((SeekBar) settings.findViewById(R.id.id_hour_seekbar)).setProgress(50);
		settings.findViewById(R.id.id_send_settings_back_btn).performClick();
		Start.settle();
		assertEquals("50", RuntimeEnvironment.getApplication().getSharedPreferences("isguide", Context.MODE_PRIVATE)
				.getString("onehour", ""));
		settings = open(centre, R.id.id_set_send_btn, set_SendSetActivity.class);
		assertEquals("50条/小时", text(settings, R.id.id_hour_tv));
		assertEquals("20分钟/条", text(settings, R.id.id_frequency_tv));
		settings.finish();

		Activity pack = open(centre, R.id.id_set_package_btn, MyPackage.class);
		pack.findViewById(R.id.p1).performClick();
		assertEquals("你正在购买套餐:5元/80条",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.packagedialog_title)).getText().toString());
		pack.finish();

		Activity log = open(centre, R.id.id_set_log_btn, ChaKanRiZhi.class);
		// the send engine's and the screens' logs, each under its type
		String run = logs(log, R.id.btn_yunXingRiZhi);
		assertTrue(run, run.contains("运行日志 短信发送开始") && !run.contains("业务日志"));
		String work = logs(log, R.id.btn_yeWuRiZhi);
		assertTrue(work, work.contains("业务日志 查看系统日志开始") && !work.contains("运行日志"));
		String all = logs(log, R.id.btn_quanBuRiZhi);
		assertTrue(all, all.contains("运行日志 短信发送开始") && all.contains("业务日志 查看系统日志开始"));
		log.findViewById(R.id.id_cancel_btn).performClick();
		Start.settle();

		Activity credit = open(centre, R.id.id_set_credit_btn, SetCreditActivity.class);
		credit.findViewById(R.id.set_share).performClick();
		Start.settle();
		boolean chooser = false;
		for (Intent i : Start.outside()) {
			chooser |= Intent.ACTION_CHOOSER.equals(i.getAction());
		}
		assertTrue(chooser);
		credit.finish();
		open(centre, R.id.id_set_about_btn, AboutActivity.class);
	}

	@Test
	public void signaturesAreAddedAndDeletedAndMistakesTurnedAway() {
		Activity list = open(personalCentre(), R.id.id_set_sign_btn, set_SignListActivity.class);
		addSign(list, "【张三】");
		assertEquals("[【张三】]", storedSigns().toString());

		Activity dialog = addSign(list, "【张三】");
		assertEquals("签名相同，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.id_et)).setText("【 】");
		dialog.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("请输入签名内容", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.id_cancel_btn).performClick();
		Start.settle();
		assertEquals("[【张三】]", storedSigns().toString());

		ListView signs = (ListView) list.findViewById(R.id.id_sign_lv);
		signs.performItemClick(signs.getAdapter().getView(0, null, signs), 0, 0);
		Activity operate = Start.settle();
		ListView options = (ListView) operate.findViewById(R.id.id_lv);
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1); // 删除签名
		Activity confirm = Start.settle();
		assertEquals("确定删除该签名？", text(confirm, R.id.id_content_tv));
		confirm.findViewById(R.id.id_cancel_btn).performClick(); // 确定
		Start.settle();
		assertEquals("[]", storedSigns().toString());
	}
}
