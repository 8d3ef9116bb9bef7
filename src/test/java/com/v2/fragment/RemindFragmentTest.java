package com.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import activity.LegacyShellSteps;

import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import host.Start;

import java.util.List;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reminder page of the shell's care mode, with the weather fetched at launch and the sections filled. */
@RunWith(RobolectricTestRunner.class)
public class RemindFragmentTest {

	@Test
	public void showsTheServersWeatherAndTheReminderSections() throws Exception {
		LegacyShellSteps.customer("张三", "13800000001");
		LegacyShellSteps.account("13900000009", "abc123");
		LegacyShellSteps.remembered("13900000009", "abc123");
		LegacyShellSteps.businessCare("合同续签");
		Activity shell = LegacyShellSteps.careMode(LegacyShellSteps.shell());
		// WelcomFirst logged in and fetched the weather of Config.CityName (广州); the dashboard then reads
		// the position (the map stand-in's 北京市) and shows that city's weather from the server.
		assertEquals("北京", Config.CityName);
		String beijing = new JSONArray(Func.setPost("getWeather?", "cityname=北京")).getJSONObject(1).getString("temperature2");
		assertEquals(beijing, ((TextView) shell.findViewById(R.id.tv_temperature)).getText().toString());
		List<String> texts = Start.texts(shell);
		for (String section : new String[] { "业务提醒", "纪念日提醒", "节日提醒", "我的备忘" }) {
			assertTrue(section + " in " + texts, texts.contains(section));
		}
		// Filled from the app's data: one business care, and the notes' hint (no notes).
		assertTrue(texts.toString(), texts.contains("你有1笔业务待处理"));
		assertTrue(texts.toString(), texts.contains(shell.getString(R.string.note_default_hine)));
		LegacyShellSteps.click(shell, R.id.lay_contain); // 业务提醒 opens its list
		assertTrue(Start.texts(shell).toString(), Start.texts(shell).contains("合同续签"));
	}
}
