package com.v28.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The compose screen: an SMS sent now, one repeated on a solar date, and the mistakes it checks. */
@RunWith(RobolectricTestRunner.class)
public class DuanXinFaSongActivityTest {

	private static List<DuanXinFaSongRenWu> tasks() {
		return new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).bianLiSuoYouShuJu();
	}

	@Test
	public void sendNowWritesAnImmediateTaskForThePickedContact() {
		Activity a = SmsSteps.compose();
		SmsSteps.pickContact(a);
		((EditText) a.findViewById(R.id.id_sms_content_et)).setText("明天开会");
		a.findViewById(R.id.sendmsmnow).performClick();
		Start.settle();

		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		List<DuanXinFaSongRenWu> tasks = tasks();
		assertEquals(1, tasks.size());
		assertEquals("立即发送", tasks.get(0).getRenWuLeiXing());
		assertEquals("13800000001", tasks.get(0).getMuBiaoShouJiHaoMa());
		assertEquals("明天开会", tasks.get(0).getDuanXinNeiRong());
	}

	@Test
	public void solarRepeatWritesARepeatingTask() {
		Activity a = SmsSteps.compose();
		SmsSteps.pickContact(a);
		((EditText) a.findViewById(R.id.id_sms_content_et)).setText("月初问候");
		a.findViewById(R.id.sendmsmnow_gong_li).performClick();
		Activity picker = Start.settle();
		assertTrue(String.valueOf(picker), picker instanceof XuanZeGongLiRiQi);
		picker.findViewById(R.id.btn_cantact_ok).performClick();
		assertTrue(Start.settle() == a);

		List<DuanXinFaSongRenWu> tasks = tasks();
		assertEquals(1, tasks.size());
		assertEquals("短信多次发送", tasks.get(0).getRenWuBiaoTi());
		assertTrue(tasks.get(0).isShiFouXunHuanRenWu());
		assertEquals("按公历循环", tasks.get(0).getXunHuanRiLiXingZhi());
		assertEquals("每年", tasks.get(0).getXunHuanZhouQi().trim());
	}

	@Test
	public void noTextNoContactOrASensitiveWordWritesNoTask() {
		Activity a = SmsSteps.compose();
		a.findViewById(R.id.sendmsmnow).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		EditText text = (EditText) a.findViewById(R.id.id_sms_content_et);
		text.setText("来领发票");
		a.findViewById(R.id.sendmsmnow).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

		SmsSteps.pickContact(a);
		text.setText("来领发票"); // 发票: a word of the app's list (res/raw/word)
		a.findViewById(R.id.sendmsmnow).performClick();
		Activity warn = Start.settle();
		assertTrue(String.valueOf(warn), warn instanceof CommonDialogActivity);
		assertEquals("send_warn", warn.getIntent().getStringExtra("type"));
		assertEquals("①发现敏感关键词，请修改", CommonDialogActivity.listData.get(0));
		assertEquals(0, tasks().size());
	}
}
