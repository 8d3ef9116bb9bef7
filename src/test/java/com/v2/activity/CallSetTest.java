package com.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/** The salutation placeholder, filled from the salutation set through CallSet. */
@RunWith(RobolectricTestRunner.class)
public class CallSetTest {

	@Test
	public void aMissingSalutationIsSetAndTheSentSmsCarriesIt() {
		DuanXinFaSongActivity a = SmsSteps.compose();
		SmsSteps.pickContact(a);
		String id = DuanXinFaSongActivity.mList.get(0).getContactId();
		EditText text = (EditText) a.findViewById(R.id.id_sms_content_et);
		text.setText("明天开会");

		// Turning the placeholder on warns of the picked contact that has no salutation.
		a.findViewById(R.id.sel_msmnick).performClick();
		assertEquals("@联系人称呼，明天开会", text.getText().toString());
		Dialog warn = ShadowDialog.getLatestDialog();
		assertTrue(warn.isShowing());
		assertEquals("已选择联系人中，有1人未设置称呼，未设置称呼的，发出的短信默认不添加称呼",
				((TextView) warn.findViewById(R.id.contact_text)).getText().toString());
		warn.findViewById(R.id.confirm_btn).performClick();
		Activity set = Start.settle();
		assertTrue(String.valueOf(set), set instanceof CallSet);

		ListView rows = (ListView) set.findViewById(R.id.id_nonick_lv);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity dialog = Start.settle();
		assertTrue(String.valueOf(dialog), dialog instanceof CommonDialogActivity);
		assertEquals("add_call", dialog.getIntent().getStringExtra("type"));
		((EditText) dialog.findViewById(R.id.id_et)).setText("张总");
		dialog.findViewById(R.id.id_confirm_btn).performClick();
		assertTrue(Start.settle() == set);
		assertEquals("张总", DB_Constant.getInstance(set).getAlldata4nick(id, "3").get(0).getnum2());

		set.findViewById(R.id.id_setnick_back).performClick();
		assertTrue(Start.settle() == a);
		a.findViewById(R.id.sendmsmnow).performClick();
		Start.settle();
		List<DuanXinFaSongRenWu> tasks = new DuanXinFaSongRenWuDao(a).bianLiSuoYouShuJu();
		assertEquals(1, tasks.size());
		assertEquals("@联系人称呼，明天开会", tasks.get(0).getDuanXinNeiRong());

		// The engine puts the salutation in place of the placeholder.
		for (int i = 0; i < 7; i++) {
			Start.settle();
		}
		assertEquals("张总,明天开会",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
