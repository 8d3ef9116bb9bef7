package com.v28.activity.fragment.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import activity.KeepFestivalPlanSettingsActivity;

import com.alvazo.phone.win.R;
import com.v28.activity.fragment.customer.Customers;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.activity.fragment.customer.activity.KeepFestivalListActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 23: a festival blessing saved for one customer from the cares tab of its profile. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareFragmentTest {

	@Test
	public void aFestivalBlessingForTheCustomer() {
		Activity list = Customers.open();
		ListView lv = (ListView) list.findViewById(R.id.id_contact_lv);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof CustomerCareActivity);
		a.findViewById(R.id.id_history_tab_tv).performClick();
		Start.settle();
		for (android.view.View v : a.getWindow().getDecorView().findViewById(R.id.id_history_tab_tv).getRootView()
				.getFocusables(android.view.View.FOCUS_FORWARD)) {
			if (v.getId() == R.id.tv_add_holiday_care && ((android.widget.TextView) v).getText().toString().equals("添加节日关怀")) {
				v.performClick();
			}
		}
		Activity festivals = Start.settle();
		assertTrue(String.valueOf(festivals), festivals instanceof KeepFestivalListActivity);
		ListView days = (ListView) festivals.findViewById(R.id.id_festival_blessing_lv);
		days.performItemClick(days.getChildAt(0), 0, 0);
		Activity plan = Start.settle();
		assertTrue(String.valueOf(plan), plan instanceof KeepFestivalPlanSettingsActivity);

		((EditText) plan.findViewById(R.id.content_ed)).setText("");
		plan.findViewById(R.id.confirm_btn).performClick();
		assertEquals("请输入祝福内容", ShadowToast.getTextOfLatestToast());
		((EditText) plan.findViewById(R.id.content_ed)).setText("节日快乐");
		plan.findViewById(R.id.confirm_btn).performClick();
		Start.settle();
		assertTrue(String.valueOf(Start.foreground()), Start.foreground() instanceof CustomerCareActivity);

		List<DuanXinFaSongRenWu> tasks = new DuanXinFaSongRenWuDao(a).genJuZiDuanBianLi("RenWuLeiXing", "节日");
		assertEquals(1, tasks.size());
		assertEquals("13800000003", tasks.get(0).getMuBiaoShouJiHaoMa());
		assertTrue(tasks.get(0).getDuanXinNeiRong(), tasks.get(0).getDuanXinNeiRong().endsWith("节日快乐"));
	}
}
