package com.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alvazo.phone.win.R;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.sms.DuanXinFaSongActivity;
import com.v28.sms.SmsSteps;

import data.DB_Constant;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Add a signature in the compose screen's signature dialog, pick it, send with it. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogActivitySignTest {

	@Test
	public void aNewSignatureIsStoredPickedAndSentWithTheTask() {
		DuanXinFaSongActivity a = SmsSteps.compose();
		SmsSteps.pickContact(a);
		a.findViewById(R.id.id_signature_layout_btn).performClick();
		Activity d = Start.settle();
		assertTrue(String.valueOf(d), d instanceof CommonDialogActivity);
		assertTrue(Start.texts(d).contains("没有签名请添加签名"));

		// 添加新签名: an empty bracket pair is refused.
		d.findViewById(R.id.id_cancel_btn).performClick();
		EditText et = (EditText) d.findViewById(R.id.id_et);
		assertEquals("【】", et.getText().toString());
		d.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("请输入签名内容", ShadowToast.getTextOfLatestToast());
		et.setText("【小王】");
		d.findViewById(R.id.id_confirm_btn).performClick();
		Start.settle();
		assertEquals("【小王】", DB_Constant.getInstance(d).getAlldata4("1").get(0).getnum2());
		// The same signature a second time is refused.
		d.findViewById(R.id.id_cancel_btn).performClick();
		et.setText("【小王】");
		d.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("签名相同，请重新输入", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.id_cancel_btn).performClick();
		assertEquals(1, DB_Constant.getInstance(d).getAlldata4("1").size());

		ListView signs = (ListView) d.findViewById(R.id.id_lv);
		signs.performItemClick(signs.getChildAt(0), 0, 0);
		assertTrue(Start.settle() == a);
		EditText text = (EditText) a.findViewById(R.id.id_sms_content_et);
		assertEquals("【小王】", text.getText().toString());
		text.getText().insert(text.getSelectionStart(), "明天开会");
		a.findViewById(R.id.sendmsmnow).performClick();
		Start.settle();

		List<DuanXinFaSongRenWu> tasks = new DuanXinFaSongRenWuDao(a).bianLiSuoYouShuJu();
		assertEquals(1, tasks.size());
		assertEquals("明天开会", tasks.get(0).getDuanXinNeiRong());
		assertEquals("【小王】", tasks.get(0).getDuanXinQianMing());
	}
}
