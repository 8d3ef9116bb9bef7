package com.v28.activity.fragment.customer.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v28.activity.fragment.customer.Customers;
import com.v28.present.PresentHome;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerCareActivityTest {

	/** The view with this id whose text is the given one (the three tabs share ids). */
	static View find(View root, int id, String text) {
		if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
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

	static Activity profile() {
		Activity list = Customers.open();
		ListView lv = (ListView) list.findViewById(R.id.id_contact_lv);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof CustomerCareActivity);
		return a;
	}

	@Test
	public void baseDataOpensTheContactEditor() {
		Activity a = profile();
		assertTrue(Start.texts(a).contains("13800000003"));
		a.findViewById(R.id.tv_edit_button).performClick();
		Activity edit = Start.settle();
		assertTrue(String.valueOf(edit), edit instanceof shareactivity.ContactInfoFragment);
		assertTrue(Start.texts(edit).toString(), Start.texts(edit).contains("13800000003"));
	}

	@Test
	public void giftsTabAddsAGift() {
		Activity a = profile();
		a.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		find(a.getWindow().getDecorView(), R.id.tv_add_holiday_care, "送礼物").performClick();
		android.content.Intent gift = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(PresentHome.class.getName(), gift.getComponent().getClassName());
		org.junit.Assert.assertEquals("13800000003", gift.getStringExtra("contactNum"));
	}

	@Test
	public void caresTabAddsAFestivalOrANamedCustomCare() {
		Activity a = profile();
		a.findViewById(R.id.id_history_tab_tv).performClick();
		Start.settle();
		a.findViewById(R.id.tv_add_custom_care).performClick();
		Activity name = Start.settle();
		assertTrue(String.valueOf(name), name instanceof CommonDialogActivity);
		name.finish();
		Start.settle();
		find(a.getWindow().getDecorView(), R.id.tv_add_holiday_care, "添加节日关怀").performClick();
		Activity festivals = Start.settle();
		assertTrue(String.valueOf(festivals), festivals instanceof KeepFestivalListActivity);
	}
}
