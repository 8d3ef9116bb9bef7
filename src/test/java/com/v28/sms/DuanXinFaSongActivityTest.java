package com.v28.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.guide.SmsSendGuide;

import common.Config;

import host.PhoneProviders;
import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30 and 34, and the mistakes the compose screen checks. */
@RunWith(RobolectricTestRunner.class)
public class DuanXinFaSongActivityTest {

	/** HomePage's 短信 tile, past the one-time guide. */
	private static Activity compose() {
		// The picks live in static lists that outlast a screen (and a test).
		DuanXinFaSongActivity.mList.clear();
		PhoneProviders.register();
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		long id = ContentUris.parseId(r.insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues()));
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", id);
		v.put("mimetype", "vnd.android.cursor.item/name");
		v.put("data1", "张三");
		r.insert(Uri.parse("content://com.android.contacts/data"), v);
		v = new ContentValues();
		v.put("raw_contact_id", id);
		v.put("mimetype", "vnd.android.cursor.item/phone_v2");
		v.put("data1", "13800000001");
		v.put("data2", "2");
		r.insert(Uri.parse("content://com.android.contacts/data"), v);

		Start.home().findViewById(R.id.homesend).performClick();
		Activity guide = Start.settle();
		assertTrue(String.valueOf(guide), guide instanceof SmsSendGuide);
		guide.findViewById(R.id.getin).performClick();
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof DuanXinFaSongActivity);
		return a;
	}

	/** The picker's contact tab: tick the one contact, confirm. */
	private static void pickContact(Activity compose) {
		compose.findViewById(R.id.id_add_contact_btn).performClick();
		Activity pick = Start.settle();
		assertTrue(String.valueOf(pick), pick instanceof MyContactActivity);
		pick.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		((ListView) pick.findViewById(R.id.id_contact_lv)).getChildAt(0).findViewById(R.id.ll_item_layout).performClick();
		pick.findViewById(R.id.rl_btn).performClick();
		assertTrue(Start.settle() == compose);
	}

	private static List<DuanXinFaSongRenWu> tasks() {
		return new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).bianLiSuoYouShuJu();
	}

	@Test
	public void sendNowWritesAnImmediateTaskForThePickedContact() {
		Activity a = compose();
		pickContact(a);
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
		Activity a = compose();
		pickContact(a);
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
		Activity a = compose();
		a.findViewById(R.id.sendmsmnow).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		EditText text = (EditText) a.findViewById(R.id.id_sms_content_et);
		text.setText("来领发票");
		a.findViewById(R.id.sendmsmnow).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

		pickContact(a);
		Config.wordlist.add(new Linkman("1", "", "发票", "", "", "", "", "", "", "", "", "", "", "", "", ""));
		try {
			text.setText("来领发票");
			a.findViewById(R.id.sendmsmnow).performClick();
			Activity warn = Start.settle();
			assertTrue(String.valueOf(warn), warn instanceof CommonDialogActivity);
			assertEquals("send_warn", warn.getIntent().getStringExtra("type"));
		} finally {
			Config.wordlist.clear();
		}
		assertEquals(0, tasks().size());
	}
}
