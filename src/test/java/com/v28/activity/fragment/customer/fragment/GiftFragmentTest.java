package com.v28.activity.fragment.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.v28.activity.fragment.customer.Customers;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.present.PresentHome;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One customer's gifts (资讯赠阅 tasks) and 送礼物. */
@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {

	private static DuanXinFaSongRenWu gift(String contact, String number) {
		return new DuanXinFaSongRenWu("手机发送", "手机", "资讯赠阅", "", "每日资讯", contact, number, "资讯", "2040-01-01",
				"08:00:00", false, "", "", "", "", "", "", "", "", false, "", "2040-01-01", false, "", "1", "");
	}

	@Test
	public void theCustomersGiftsAndSendingOne() {
		Activity list = Customers.open();
		ListView lv = (ListView) list.findViewById(R.id.id_contact_lv);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof CustomerCareActivity);
		String alice = a.getIntent().getStringExtra("id");
		DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(a);
		dao.chaRuShuJu(gift(alice, "13800000003"));
		dao.chaRuShuJu(gift(alice + "0", "13800000001"));

		a.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		CustomCareForCustomerTest.find(a.getWindow().getDecorView(), R.id.tv_add_holiday_care, "送礼物").performClick();
		Start.settle().findViewById(R.id.getin).performClick();
		Activity present = Start.settle();
		assertTrue(String.valueOf(present), present instanceof PresentHome);
		present.finish();
		assertTrue(Start.settle() == a);
		// Back on the profile the list is read again: only Alice's gift.
		assertEquals("已赠送1个礼物", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_gift)).getAdapter().getCount());
	}
}
