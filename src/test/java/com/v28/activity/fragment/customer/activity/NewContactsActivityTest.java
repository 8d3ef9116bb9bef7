package com.v28.activity.fragment.customer.activity;

import static com.v28.activity.fragment.customer.Customers.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvazo.phone.win.R;
import com.v28.activity.fragment.customer.Customers;
import com.v28.db.shengri.BirthdayDao;

import data.DB_Constant;

import java.util.Arrays;

import host.PhoneProviders;
import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewContactsActivityTest {

	@Test
	public void addACustomerWithTypedNumbersBirthdayAddressGroupAndSalutation() {
		PhoneProviders.register();
		long vip = Customers.group("VIP");
		Activity list = Customers.openHome();
		list.findViewById(R.id.btn_tianjiaren).performClick();
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof NewContactsActivity);

		a.findViewById(R.id.iv_save).performClick();
		assertEquals("请输入联系人姓名!", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_name)).setText("王五");
		a.findViewById(R.id.iv_save).performClick();
		assertEquals("请输入电话号码!", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et_call)).setText("王总");
		LinearLayout phones = (LinearLayout) a.findViewById(R.id.ll_add_phone);
		((EditText) phones.getChildAt(0).findViewById(R.id.et_pn)).setText("139 0000 0009");
		// a second row appears for the next number; make it a home number
		((EditText) phones.getChildAt(1).findViewById(R.id.et_pn)).setText("02088886666");
		phones.getChildAt(1).findViewById(R.id.tv_phone_type).performClick();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.delete_commentary);
		int home = -1;
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			if ("家庭".equals(types.getAdapter().getItem(i))) {
				home = i;
			}
		}
		types.performItemClick(null, home, home);

		a.findViewById(R.id.tv_birthday).performClick();
		Activity picker = Start.settle();
		picker.findViewById(R.id.btn_cantact_ok).performClick();
		assertTrue(Start.settle() instanceof NewContactsActivity);

		((EditText) a.findViewById(R.id.et_danweidizhi)).setText("广州市天河路1号");
		a.findViewById(R.id.tv_group).performClick();
		AlertDialog groups = ShadowAlertDialog.getLatestAlertDialog();
		ListView names = groups.getListView();
		for (int i = 0; i < names.getAdapter().getCount(); i++) {
			if ("VIP".equals(String.valueOf(names.getAdapter().getItem(i)))) {
				names.performItemClick(names.getChildAt(i), i, i);
			}
		}
		groups.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.settle();
		assertEquals("VIP", ((android.widget.TextView) a.findViewById(R.id.tv_group)).getText().toString());

		a.findViewById(R.id.iv_save).performClick();
		assertEquals("创建成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.settle() instanceof MyCustomContactActivity);

		assertEquals(Arrays.asList("王五"), data("name", "data1"));
		assertEquals(Arrays.asList("13900000009", "02088886666"), data("phone_v2", "data1"));
		assertEquals(Arrays.asList("2", "1"), data("phone_v2", "data2"));
		assertEquals(Arrays.asList("广州市天河路1号"), data("postal-address_v2", "data1"));
		assertEquals(Arrays.asList(String.valueOf(vip)), data("group_membership", "data1"));
		String contactId = data("name", "raw_contact_id").get(0);
		assertEquals("王总", DB_Constant.getInstance(a).getAlldata4nick(contactId, "3").get(0).getnum2());
		assertEquals(1, new BirthdayDao(a).selectByUserId(contactId).size());
	}
}
