package com.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.LegacyShellSteps;

import android.app.Activity;
import android.widget.EditText;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v28.sms.SmsSteps;

import data.DB_Constant;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign list: the shell's 设置 (SendSettingsActivity) → 签名设置, add, change and delete a signature. */
@RunWith(RobolectricTestRunner.class)
public class SignListActivityTest {

	@Test
	public void addChangeAndDeleteASignature() {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity shell = LegacyShellSteps.shell();
		LegacyShellSteps.click(shell, R.id.id_more_btn);
		Activity settings = LegacyShellSteps.popup(R.id.id_settings_btn);
		assertTrue(String.valueOf(settings), settings instanceof SendSettingsActivity);
		LegacyShellSteps.click(settings, R.id.id_sensitive_word_settings_layout);
		assertEquals("默认开启，不可修改", ShadowToast.getTextOfLatestToast());
		Activity signs = LegacyShellSteps.click(settings, R.id.id_sign_layout);
		assertTrue(String.valueOf(signs), signs instanceof SignListActivity);

		Activity add = LegacyShellSteps.click(signs, R.id.id_add_sign_btn);
		LegacyShellSteps.click(add, R.id.id_confirm_btn);
		assertEquals("请输入签名内容", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.id_et)).setText("【小王】");
		assertTrue(LegacyShellSteps.click(add, R.id.id_confirm_btn) == signs);
		assertEquals("【小王】", signature());

		Activity change = SmsSteps.menu(signs, R.id.id_sign_lv, "修改签名");
		assertEquals("【小王】", ((EditText) change.findViewById(R.id.id_et)).getText().toString());
		((EditText) change.findViewById(R.id.id_et)).setText("【老王】");
		LegacyShellSteps.click(change, R.id.id_confirm_btn);
		assertEquals("【老王】", signature());

		LegacyShellSteps.click(SmsSteps.menu(signs, R.id.id_sign_lv, "删除签名"), R.id.id_confirm_btn);
		assertEquals(0, DB_Constant.getInstance(signs).getAlldata4("1").size());
	}

	/** The one signature stored. */
	private static String signature() {
		List<Linkman> rows = DB_Constant.getInstance(Start.foreground()).getAlldata4("1");
		assertEquals(1, rows.size());
		return rows.get(0).getnum2();
	}
}
