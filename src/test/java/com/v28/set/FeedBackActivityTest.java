package com.v28.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alvazo.phone.win.R;
import com.v28.home.HomePage;

import common.Config;

import host.LocalServer;
import host.Start;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	private static Activity openFeedback() {
		Start.home().findViewById(R.id.home_set).performClick();
		Activity feedback = Start.settle();
		assertTrue(String.valueOf(feedback), feedback instanceof FeedBackActivity);
		return feedback;
	}

	private static String submit(Activity a, String title, String phone, String qq, String mail, String content) {
		((EditText) a.findViewById(R.id.et_title)).setText(title);
		((EditText) a.findViewById(R.id.et_pn)).setText(phone);
		((EditText) a.findViewById(R.id.et_QQ)).setText(qq);
		((EditText) a.findViewById(R.id.et_el)).setText(mail);
		((EditText) a.findViewById(R.id.id_input_et)).setText(content);
		a.findViewById(R.id.id_submit_btn).performClick();
		Start.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void feedbackReachesTheServer() {
		Config.userId = "";
		Activity feedback = openFeedback();
		int before = LocalServer.advice().size();
		assertEquals("提交成功", submit(feedback, "发送太慢了", "13800138000", "", "", "定时短信晚了十分钟才发出去"));
		assertTrue(Start.foreground() instanceof HomePage);
		List<Map<String, String>> advice = LocalServer.advice();
		assertEquals(before + 1, advice.size());
		Map<String, String> got = advice.get(before);
		assertEquals("定时短信晚了十分钟才发出去", got.get("msg"));
		assertEquals("0", got.get("userId"));
		assertEquals("3", got.get("score"));
		assertEquals("13800138000", got.get("link"));

		// rated 一般, with a QQ number only: score 2, the QQ number as link
		feedback = openFeedback();
		((android.widget.RadioGroup) feedback.findViewById(R.id.id_grade_radiogroup)).getChildAt(1).performClick();
		assertEquals("提交成功", submit(feedback, "发送太慢了", "", "12345", "", "定时短信晚了十分钟才发出去"));
		got = LocalServer.advice().get(before + 1);
		assertEquals("2", got.get("score"));
		assertEquals("12345", got.get("link"));
	}

	@Test
	public void wrongInputIsTurnedAway() {
		Activity a = openFeedback();
		String content = "定时短信晚了十分钟才发出去";
		assertEquals("请填写一个反馈标题!", submit(a, "", "13800138000", "", "", content));
		assertEquals("标题长度小于四位", submit(a, "太慢", "13800138000", "", "", content));
		assertEquals("请填写任意一种联系方式!", submit(a, "发送太慢了", "", "", "", content));
		assertEquals("请输入正确的手机号码!", submit(a, "发送太慢了", "1380013800", "", "", content));
		assertEquals("请输入正确的QQ号!", submit(a, "发送太慢了", "", "12a45", "", content));
		assertEquals("请输入正确的邮箱地址!", submit(a, "发送太慢了", "", "", "me@example", content));
		assertEquals("请输入反馈内容!", submit(a, "发送太慢了", "", "12345", "", ""));
		assertEquals("反馈内容长度小于十位", submit(a, "发送太慢了", "", "", "me@example.com", "太慢了"));
		assertTrue(Start.foreground() == a);
	}
}
