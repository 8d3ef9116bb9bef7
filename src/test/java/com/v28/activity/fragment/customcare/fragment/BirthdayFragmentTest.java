package com.v28.activity.fragment.customcare.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alvazo.phone.win.R;
import com.v28.activity.fragment.customcare.activity.BirthdayCareNewOrEditActivity;
import com.v28.activity.fragment.customcare.activity.BirthdayDialog;
import com.v28.activity.fragment.customcare.activity.SelectBirthdayDateActivity;
import com.v28.activity.fragment.customer.Customers;
import com.v28.bean.BirthdayBean;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.db.shengri.BirthdayDao;

import host.PhoneProviders;
import host.Start;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tools.SolarLunarChange;

/** The birthday list of CustomCareActivity, a contact's birthday and its care SMS. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayFragmentTest {

	public static void addContact(String name, String phone) {
		Customers.add(name, phone);
	}

	/** Home, the 关怀 tile, past the page guide: the birthday page of CustomCareActivity. */
	public static Activity openCare() {
		Start.home().findViewById(R.id.homecare).performClick();
		Start.settle().findViewById(R.id.getin).performClick();
		return Start.settle();
	}

	private static List<DuanXinFaSongRenWu> birthdayTasks() {
		return new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).genJuZiDuanBianLi("RenWuLeiXing", "生日");
	}

	private static Activity clickRow(Activity care) {
		ListView lv = (ListView) care.findViewById(R.id.lv_zui_jin);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		return Start.settle();
	}

	private static Activity clickCareButton(Activity care) {
		((ListView) care.findViewById(R.id.lv_zui_jin)).getChildAt(0).findViewById(R.id.tv_button).performClick();
		return Start.settle();
	}

	@Test
	public void birthdayCareIsWrittenFollowsTheBirthdayAndIsDeleted() {
		PhoneProviders.register();
		addContact("张三", "13800000001");
		Activity care = openCare();

		// The contact has no birthday yet; set it (the picker offers today, solar).
		Activity pick = clickRow(care);
		assertTrue(String.valueOf(pick), pick instanceof SelectBirthdayDateActivity);
		pick.findViewById(R.id.btn_cantact_ok).performClick();
		assertTrue(Start.settle() == care);
		List<BirthdayBean> birthdays = new BirthdayDao(care).select();
		assertEquals(1, birthdays.size());
		BirthdayBean b = birthdays.get(0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today.substring(5), b.getShengRiRiQi());
		assertTrue(b.isShiFoShiGongLi());
		assertTrue(Start.texts(care).contains("今天"));

		// 关怀 opens the birthday care screen for this contact.
		Activity edit = clickCareButton(care);
		assertTrue(String.valueOf(edit), edit instanceof BirthdayCareNewOrEditActivity);
		((EditText) edit.findViewById(R.id.id_sms_content_et)).setText("生日快乐");
		edit.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.settle() == care);
		List<DuanXinFaSongRenWu> tasks = birthdayTasks();
		assertEquals(1, tasks.size());
		DuanXinFaSongRenWu t = tasks.get(0);
		assertEquals(b.getLianXiRenID(), t.getMuBiaoLianXiRen());
		assertEquals("13800000001", t.getMuBiaoShouJiHaoMa());
		assertEquals("生日快乐", t.getDuanXinNeiRong());
		assertEquals(today, t.getZhiDingFaSongRiQi());
		assertTrue(t.isShiFouXunHuanRenWu());
		assertEquals("按公历循环", t.getXunHuanRiLiXingZhi());
		assertEquals("每年", t.getXunHuanZhouQi());
		assertEquals(today, t.getGongLiRiQi());
		assertTrue(Start.texts(care).contains("已关怀"));

		// Changing the birthday to lunar rewrites the contact's birthday task.
		pick = clickRow(care);
		((RadioGroup) pick.findViewById(R.id.id_select_time_radiogroup)).check(R.id.id_lunar_calendar_rdobtn);
		pick.findViewById(R.id.btn_cantact_ok).performClick();
		Start.settle();
		tasks = birthdayTasks();
		assertEquals(1, tasks.size());
		DuanXinFaSongRenWu lunar = tasks.get(0);
		assertEquals("按农历循环", lunar.getXunHuanRiLiXingZhi());
		assertEquals("生日快乐", lunar.getDuanXinNeiRong());
		assertEquals(t.getMuBiaoShouJiHaoMa(), lunar.getMuBiaoShouJiHaoMa());
		assertEquals(SolarLunarChange.lunarTosolar(lunar.getZhiDingFaSongRiQi()), lunar.getGongLiRiQi());
		assertEquals(today, lunar.getGongLiRiQi());
		assertEquals(lunar.getZhiDingFaSongRiQi().substring(5), new BirthdayDao(care).select().get(0).getShengRiRiQi());

		// The cared contact's button opens BirthdayDialog; 删除 asks, then deletes the task.
		Activity dialog = clickCareButton(care);
		assertTrue(String.valueOf(dialog), dialog instanceof BirthdayDialog);
		dialog.findViewById(R.id.tv_delete_birthday).performClick();
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm_btn).performClick();
		assertTrue(Start.settle() == care);
		assertEquals(0, birthdayTasks().size());
	}

	@Test
	public void aLunarBirthdayWithSingleDigitsKeepsItsDateInTheCare() {
		PhoneProviders.register();
		long id = Customers.add("张三", "13800000001");
		BirthdayBean b = new BirthdayBean();
		b.setLianXiRenID(String.valueOf(id));
		b.setShouJiHaoMa("13800000001");
		b.setShengRiRiQi("5-8");
		b.setShiFoShiGongLi(false);
		new BirthdayDao(RuntimeEnvironment.getApplication()).insert(b);
		Activity care = openCare();
		Activity edit = clickCareButton(care);
		assertTrue(String.valueOf(edit), edit instanceof BirthdayCareNewOrEditActivity);
		((EditText) edit.findViewById(R.id.id_sms_content_et)).setText("生日快乐");
		edit.findViewById(R.id.id_confirm_btn).performClick();
		Start.settle();
		DuanXinFaSongRenWu t = birthdayTasks().get(0);
		assertEquals("按农历循环", t.getXunHuanRiLiXingZhi());
		assertEquals("05-08", t.getZhiDingFaSongRiQi().substring(5));
	}
}
