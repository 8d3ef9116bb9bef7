package com.v28.activity.fragment.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.KeepFestivalPlanSettingsActivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customer.Customers;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cares added from one customer's 关怀 tab (CustomerCareFragment). */
@RunWith(RobolectricTestRunner.class)
public class CustomCareForCustomerTest {

	static View find(View root, int id, String text) {
		if (root.getId() == id && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), id, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Alice's profile (the first row of the 客户 list), on its 关怀 tab. */
	private static Activity caresOfAlice() {
		Activity list = Customers.open();
		ListView lv = (ListView) list.findViewById(R.id.id_contact_lv);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof CustomerCareActivity);
		a.findViewById(R.id.id_history_tab_tv).performClick();
		Start.settle();
		return a;
	}

	private static DuanXinFaSongRenWuDao tasks() {
		return new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication());
	}

	/** Three timed SMS tasks of customer 9, stored before the screens open. */
	private static void threeTimedTasksOfAnotherCustomer() {
		for (int i = 0; i < 3; i++) {
			tasks().chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机", "定时发送", "", "短信", "9", "13900000009", "你好",
					"2040-01-01", "08:00:00", false, "", "", "", "", "", "", "", "", false, "", "2040-01-01", false, "", "1", ""));
		}
	}

	private static Activity nameCare(Activity a, String name) {
		a.findViewById(R.id.tv_add_custom_care).performClick();
		Activity dialog = Start.settle();
		assertTrue(String.valueOf(dialog), dialog instanceof CommonDialogActivity);
		((EditText) dialog.findViewById(R.id.id_et)).setText(name);
		dialog.findViewById(R.id.id_confirm_btn).performClick();
		return Start.settle();
	}

	@Test
	public void aNamedCustomCareForTheCustomer() {
		Activity a = caresOfAlice();
		String alice = a.getIntent().getStringExtra("id");
		Activity dialog = nameCare(a, "");
		assertEquals("请输入关怀名称!", ShadowToast.getTextOfLatestToast());
		dialog.finish();
		Start.settle();

		Activity care = nameCare(a, "回访");
		assertTrue(String.valueOf(care), care instanceof CareNewOrEditActivity);
		((EditText) care.findViewById(R.id.id_sms_content_et)).setText("");
		care.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("请输入关怀内容!", ShadowToast.getTextOfLatestToast());
		((EditText) care.findViewById(R.id.id_sms_content_et)).setText("记得回访");
		care.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(Start.settle()), Start.foreground() == a);

		List<DuanXinFaSongRenWu> saved = tasks().genJuZiDuanBianLi("RenWuLeiXing", "关怀");
		assertEquals(1, saved.size());
		assertEquals("回访", saved.get(0).getRenWuBiaoTi());
		assertEquals(alice, saved.get(0).getMuBiaoLianXiRen());
		assertEquals("13800000003", saved.get(0).getMuBiaoShouJiHaoMa());
		assertTrue(saved.get(0).getDuanXinNeiRong(), saved.get(0).getDuanXinNeiRong().endsWith("记得回访"));
		assertTrue(Start.texts(a).toString(), Start.texts(a).contains("回访"));

		// The same care name for the same customer again is refused.
		Activity again = nameCare(a, "回访");
		assertTrue(String.valueOf(again), again instanceof CommonDialogActivity);
		assertEquals("该联系人已存在此关怀!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletingANewCareKeepsTheTaskWithTheCustomersId() {
		threeTimedTasksOfAnotherCustomer();
		Activity a = caresOfAlice();
		String alice = a.getIntent().getStringExtra("id");
		assertEquals(1, tasks().genJuZiDuanBianLi("ID", alice).size()); // a stored task's ID is the customer's id
		Activity care = nameCare(a, "回访");
		assertTrue(String.valueOf(care), care instanceof CareNewOrEditActivity);
		care.findViewById(R.id.id_del_care_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertTrue(String.valueOf(Start.settle()), Start.foreground() == a);
		assertEquals(1, tasks().genJuZiDuanBianLi("ID", alice).size());
		assertEquals(3, tasks().genJuZiDuanBianLi("RenWuLeiXing", "定时发送").size());
	}

	@Test
	public void aNewFestivalCareKeepsOtherTasks() {
		threeTimedTasksOfAnotherCustomer();
		Activity a = caresOfAlice();
		find(a.getWindow().getDecorView(), R.id.tv_add_holiday_care, "添加节日关怀").performClick();
		ListView days = (ListView) Start.settle().findViewById(R.id.id_festival_blessing_lv);
		days.performItemClick(days.getChildAt(0), 0, 0);
		Activity plan = Start.settle();
		assertTrue(String.valueOf(plan), plan instanceof KeepFestivalPlanSettingsActivity);
		((EditText) plan.findViewById(R.id.content_ed)).setText("节日快乐");
		plan.findViewById(R.id.confirm_btn).performClick();
		Start.settle();

		assertEquals(1, tasks().genJuZiDuanBianLi("RenWuLeiXing", "节日").size());
		assertEquals(3, tasks().genJuZiDuanBianLi("RenWuLeiXing", "定时发送").size());
	}
}
