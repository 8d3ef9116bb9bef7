package com.v28.activity.fragment.customcare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alvazo.phone.win.R;
import com.v28.activity.fragment.customcare.fragment.BirthdayFragmentTest;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import host.PhoneProviders;
import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BirthdayDialog's 修改 on an existing birthday care. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayDialogTest {

	private static List<DuanXinFaSongRenWu> birthdayTasks() {
		return new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).genJuZiDuanBianLi("RenWuLeiXing", "生日");
	}

	private static Activity careButton(Activity care) {
		((ListView) care.findViewById(R.id.lv_zui_jin)).getChildAt(0).findViewById(R.id.tv_button).performClick();
		return Start.settle();
	}

	@Test
	public void editRewritesTheBirthdayTask() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		Activity care = BirthdayFragmentTest.openCare();
		ListView lv = (ListView) care.findViewById(R.id.lv_zui_jin);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Start.settle().findViewById(R.id.btn_cantact_ok).performClick();
		Start.settle();
		Activity edit = careButton(care);
		((EditText) edit.findViewById(R.id.id_sms_content_et)).setText("生日快乐");
		edit.findViewById(R.id.id_confirm_btn).performClick();
		Start.settle();
		DuanXinFaSongRenWu before = birthdayTasks().get(0);

		Activity dialog = careButton(care);
		assertTrue(String.valueOf(dialog), dialog instanceof BirthdayDialog);
		dialog.findViewById(R.id.tv_update_birthday).performClick();
		edit = Start.settle();
		assertTrue(String.valueOf(edit), edit instanceof BirthdayCareNewOrEditActivity);
		((EditText) edit.findViewById(R.id.id_sms_content_et)).setText("祝你生日快乐");
		edit.findViewById(R.id.id_confirm_btn).performClick();
		assertTrue(Start.settle() == care);

		List<DuanXinFaSongRenWu> tasks = birthdayTasks();
		assertEquals(1, tasks.size());
		DuanXinFaSongRenWu after = tasks.get(0);
		assertEquals("祝你生日快乐", after.getDuanXinNeiRong());
		assertEquals(before.getMuBiaoLianXiRen(), after.getMuBiaoLianXiRen());
		assertEquals(before.getMuBiaoShouJiHaoMa(), after.getMuBiaoShouJiHaoMa());
		assertEquals(before.getZhiDingFaSongRiQi(), after.getZhiDingFaSongRiQi());
		assertEquals(before.getXunHuanRiLiXingZhi(), after.getXunHuanRiLiXingZhi());
		assertEquals("每年", after.getXunHuanZhouQi());
	}
}
