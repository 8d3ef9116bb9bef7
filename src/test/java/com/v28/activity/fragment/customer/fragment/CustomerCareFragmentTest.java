package com.v28.activity.fragment.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A festival blessing saved for one customer from the cares tab of its profile. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareFragmentTest {

	/** The customer list's row → its profile's 关怀 tab. */
	private static Activity profile(Activity list, int row) {
		ListView lv = (ListView) list.findViewById(R.id.id_contact_lv);
		lv.performItemClick(lv.getChildAt(row), row, row);
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof CustomerCareActivity);
		a.findViewById(R.id.id_history_tab_tv).performClick();
		Start.settle();
		return a;
	}

	/** The customer list's row → its profile → 关怀 tab → 添加节日关怀 → the first festival's new plan. */
	private static Activity newPlan(Activity list, int row) {
		Activity a = profile(list, row);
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
		return plan;
	}

	@Test
	public void aFestivalBlessingForTheCustomer() {
		Activity list = Customers.open();
		Activity plan = newPlan(list, 0);
		((EditText) plan.findViewById(R.id.content_ed)).setText("");
		plan.findViewById(R.id.confirm_btn).performClick();
		assertEquals("请输入祝福内容", ShadowToast.getTextOfLatestToast());
		((EditText) plan.findViewById(R.id.content_ed)).setText("节日快乐");
		plan.findViewById(R.id.confirm_btn).performClick();
		Start.settle();
		assertTrue(String.valueOf(Start.foreground()), Start.foreground() instanceof CustomerCareActivity);

		List<DuanXinFaSongRenWu> tasks = new DuanXinFaSongRenWuDao(list).genJuZiDuanBianLi("RenWuLeiXing", "节日");
		assertEquals(1, tasks.size());
		assertEquals("13800000003", tasks.get(0).getMuBiaoShouJiHaoMa());
		assertTrue(tasks.get(0).getDuanXinNeiRong(), tasks.get(0).getDuanXinNeiRong().endsWith("节日快乐"));

		// 删除计划 on a new plan for 张三 (contact id 1, as the saved task's row id) deletes nothing
		Start.foreground().finish();
		Start.settle();
		plan = newPlan(list, 2);
		plan.findViewById(R.id.delete_plan).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		Start.settle();
		assertEquals(1, new DuanXinFaSongRenWuDao(list).genJuZiDuanBianLi("RenWuLeiXing", "节日").size());

		// a plan for contact 13 is not 张三's (contact 1)
		DuanXinFaSongRenWu other = tasks.get(0);
		other.setMuBiaoLianXiRen("13");
		new DuanXinFaSongRenWuDao(list).chaRuShuJu(other);
		while (Start.foreground() != list) {
			Start.foreground().finish();
			Start.settle();
		}
		assertEquals(View.GONE, profile(list, 2).findViewById(R.id.tv_dis).getVisibility());
	}
}
