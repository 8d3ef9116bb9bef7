package com.v28.activity.fragment.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alvazo.phone.win.R;
import com.v2.client.ContactListViewEntity;
import com.v28.activity.fragment.customer.Customers;

import data.DB_Constant;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PiLiangChengHuShiZiTest {

	static String call(Activity a, String contactId) {
		return DB_Constant.getInstance(a).getAlldata4nick(contactId, "3").isEmpty() ? null
				: DB_Constant.getInstance(a).getAlldata4nick(contactId, "3").get(0).getnum2();
	}

	@Test
	public void surnamePlusTitleForEveryoneThenRestore() {
		Activity list = Customers.open();
		list.findViewById(R.id.tv_cheng_hu).performClick();
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof PiLiangChengHuShiZi);

		a.findViewById(R.id.ll_huiFu).performClick();
		assertEquals("未设置称呼,无需恢复!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.ll_ziNeng).performClick();
		assertEquals("请选择需要设置称呼的联系人!", ShadowToast.getTextOfLatestToast());

		String zhang = null;
		for (ContactListViewEntity c : com.v2.activity.MyContactActivity.allList) {
			if (c.getName().equals("张三")) {
				zhang = c.getContactId();
			}
		}
		String before = call(a, zhang);
		a.findViewById(R.id.tv_quanBuXuan).performClick();
		a.findViewById(R.id.ll_ziNeng).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// 先生 is chosen at first; tapping it again leaves no title chosen
		d.findViewById(R.id.rl_xianSheng).performClick();
		d.findViewById(R.id.rl_queRen).performClick();
		assertEquals("请选择或者设置称呼的内容,如:\"先生\"等!", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.rl_zong).performClick();
		d.findViewById(R.id.rl_queRen).performClick();
		Start.settle();

		assertEquals("张总", call(a, zhang));

		a.findViewById(R.id.ll_huiFu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		Start.settle();
		// the title it had before the batch comes back
		assertEquals(before, call(a, zhang));
	}
}
