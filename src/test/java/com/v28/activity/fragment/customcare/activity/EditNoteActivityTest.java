package com.v28.activity.fragment.customcare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.sms.FaSongLieBiaoActivity;
import com.v28.sms.SmsSteps;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A memo (临时备忘) in the send list, edited and deleted in EditNoteActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditNoteActivityTest {

	private DuanXinFaSongRenWuDao tasks;

	/** A memo for 张三 on 2040-01-01 08:00 as EditNoteActivity saves it, then its editor from the send list. */
	private Activity editor() {
		long id = SmsSteps.contact();
		Activity home = Start.home();
		tasks = new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication());
		tasks.chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机", "临时备忘", "", "临时备忘", "" + id, "13800000001",
				"开会带材料", "2040-01-01", "08:00", false, "", "", "", "", "", "", "", "", false, "", "2040-01-01", false,
				"", "1", ""));
		Activity edit = SmsSteps.menu(SmsSteps.sendList(home), R.id.id_send_list_lv, "修改计划");
		assertTrue(String.valueOf(edit), edit instanceof EditNoteActivity);
		return edit;
	}

	@Test
	public void editTheMemoTextContactsAndTime() {
		Activity edit = editor();
		assertEquals("张三", ((TextView) edit.findViewById(R.id.et_people)).getText().toString());
		EditText memo = (EditText) edit.findViewById(R.id.et_memo);
		assertEquals("开会带材料", memo.getText().toString());
		TextView time = (TextView) edit.findViewById(R.id.et_datetime);
		assertEquals("2040-01-01 08:00", time.getText().toString());

		time.performClick();
		Activity picker = Start.settle();
		assertTrue(String.valueOf(picker), picker instanceof TimeSelectorDialog);
		((WheelView) picker.findViewById(R.id.time_minute_wv)).setCurrentItem(30);
		picker.findViewById(R.id.btn_cantact_ok).performClick();
		assertTrue(Start.settle() == edit);
		assertEquals("2040-01-01 08:30:00", time.getText().toString());

		// The mistakes the save checks: a time gone by, an empty memo.
		WheelView year = (WheelView) edit.findViewById(R.id.passw_3);
		year.setCurrentItem(100); // 2000
		edit.findViewById(R.id.titlebar_iv_right).performClick();
		assertEquals("时间已过期，请重新选择!", ShadowToast.getTextOfLatestToast());
		year.setCurrentItem(141); // 2041
		memo.setText("");
		edit.findViewById(R.id.titlebar_iv_right).performClick();
		assertEquals("请输入完整", ShadowToast.getTextOfLatestToast());

		memo.setText("开会带电脑");
		((WheelView) edit.findViewById(R.id.passw_4)).setCurrentItem(9);
		edit.findViewById(R.id.titlebar_iv_right).performClick();
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.settle() instanceof FaSongLieBiaoActivity);
		List<DuanXinFaSongRenWu> all = tasks.bianLiSuoYouShuJu();
		assertEquals(1, all.size());
		assertEquals("临时备忘", all.get(0).getRenWuLeiXing());
		assertEquals("开会带电脑", all.get(0).getDuanXinNeiRong());
		assertEquals("2041-01-01", all.get(0).getZhiDingFaSongRiQi());
		assertEquals("09:00", all.get(0).getZhiDingFaSongShiJian());
		assertEquals("13800000001", all.get(0).getMuBiaoShouJiHaoMa());
	}

	@Test
	public void deleteTheMemo() {
		Activity edit = editor();
		edit.findViewById(R.id.btn_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("删除临时备忘吗?", ((TextView) ask.findViewById(R.id.title_text)).getText().toString());
		// Cancelled: the contacts were let go already, so a save now asks for them.
		ask.findViewById(R.id.cancel_btn).performClick();
		edit.findViewById(R.id.titlebar_iv_right).performClick();
		assertEquals("请选择联系人!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, tasks.bianLiSuoYouShuJu().size());

		edit.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertTrue(Start.settle() instanceof FaSongLieBiaoActivity);
		assertEquals(0, tasks.bianLiSuoYouShuJu().size());
	}
}
