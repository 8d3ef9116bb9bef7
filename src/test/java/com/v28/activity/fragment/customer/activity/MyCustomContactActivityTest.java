package com.v28.activity.fragment.customer.activity;

import static com.v28.activity.fragment.customer.Customers.data;
import static com.v28.activity.fragment.customer.Customers.groupTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v2.client.ContactListViewEntity;
import com.v28.activity.fragment.customcare.activity.BirthdayDialog;
import com.v28.activity.fragment.customcare.activity.CareNewOrEditActivity;
import com.v28.activity.fragment.customer.Customers;
import com.v28.sms.DuanXinFaSongActivity;

import host.PhoneProviders;
import host.Start;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCustomContactActivityTest {

	/** The header row of a group on the 分组 page. */
	static View groupRow(Activity a, String title) {
		ViewGroup list = (ViewGroup) a.findViewById(R.id.listView3);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView total = (TextView) list.getChildAt(i).findViewById(R.id.tv_total);
			if (total != null && total.getText().toString().startsWith(title + "(")) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no group " + title);
	}

	static ListView contacts(Activity a) {
		return (ListView) a.findViewById(R.id.id_contact_lv);
	}

	@Test
	public void browseAndSearchWithTheLetterBar() {
		Activity a = Customers.open();
		assertTrue(String.valueOf(a), a instanceof MyCustomContactActivity);
		ListView lv = contacts(a);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("Alice", ((ContactListViewEntity) lv.getAdapter().getItem(0)).getName());

		((EditText) a.findViewById(R.id.id_search_et)).setText("张");
		Start.settle();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("13800000001", ((ContactListViewEntity) lv.getAdapter().getItem(0)).getNumber());
		((EditText) a.findViewById(R.id.id_search_et)).setText("王");
		Start.settle();
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(a.findViewById(R.id.id_no_search_data_tv).isShown());

		// the search button clears the search and brings back everyone
		a.findViewById(R.id.id_search_btn).performClick();
		Start.settle();
		assertEquals(3, lv.getAdapter().getCount());

		// a row opens the customer's care profile
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity care = Start.settle();
		assertTrue(String.valueOf(care), care instanceof CustomerCareActivity);
		assertTrue(Start.texts(care).contains("13800000003"));
	}

	@Test
	public void selectAGroupOfCustomersAndGoOnToACare() {
		Activity a = Customers.open();
		a.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		TextView count = (TextView) a.findViewById(R.id.tv_count_num);
		groupRow(a, "未分组").findViewById(R.id.ll_img).performClick();
		Start.settle();
		assertEquals("3", count.getText().toString());
		// ticking the group again takes its customers out of the selection
		groupRow(a, "未分组").findViewById(R.id.ll_img).performClick();
		Start.settle();
		assertEquals("0", count.getText().toString());
		groupRow(a, "未分组").findViewById(R.id.ll_img).performClick();
		Start.settle();

		a.findViewById(R.id.rl_btn).performClick();
		Activity care = Start.settle();
		assertTrue(String.valueOf(care), care instanceof CareNewOrEditActivity);
		assertEquals(3, CareNewOrEditActivity.mList.size());
	}

	@Test
	public void longPressDeletesTheContact() {
		Activity a = Customers.open();
		ListView lv = contacts(a);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		Activity dialog = Start.settle();
		assertTrue(String.valueOf(dialog), dialog instanceof CommonDialogActivity);
		ListView items = (ListView) dialog.findViewById(R.id.id_lv);
		items.performItemClick(items.getChildAt(0), 0, 0);
		assertTrue(Start.settle() instanceof MyCustomContactActivity);
		assertEquals(Arrays.asList("张三", "李四"), data("name", "data1"));
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void newGroupAndItsMembers() {
		Activity a = Customers.open();
		a.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		a.findViewById(R.id.btn_tianjiazu).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.ok_btn).performClick();
		assertEquals("请输入组名", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.new_group_et)).setText("VIP");
		d.findViewById(R.id.ok_btn).performClick();
		Activity picker = Start.settle();
		assertEquals(Arrays.asList("VIP"), groupTitles());

		// 全选 then 完成 puts everyone in the group
		picker.findViewById(R.id.tv_select_all).performClick();
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		assertTrue(Start.settle() instanceof MyCustomContactActivity);
		assertEquals(3, data("group_membership", "data1").size());
		assertEquals("VIP(共3人)", ((TextView) groupRow(a, "VIP").findViewById(R.id.tv_total)).getText().toString());

		// the name is taken now
		a.findViewById(R.id.btn_tianjiazu).performClick();
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.new_group_et)).setText("VIP");
		d.findViewById(R.id.ok_btn).performClick();
		assertEquals("该分组已存在，请重新输入!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, groupTitles().size());
	}

	@Test
	public void renameDeleteAndRemoveAMemberOfAGroup() {
		PhoneProviders.register();
		Customers.group("VIP",
				Customers.add("张三", "13800000001"), Customers.add("李四", "13800000002"));
		Customers.group("老客户");
		Activity a = Customers.openHome();
		a.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();

		// remove 张三 from VIP: open the group, long-press the member, confirm
		groupRow(a, "VIP").performClick();
		Start.settle();
		ViewGroup list = (ViewGroup) a.findViewById(R.id.listView3);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		View member = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_contact_name);
			if (name != null && name.getText().toString().equals("张三")) {
				member = list.getChildAt(i);
			}
		}
		member.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		Start.settle();
		assertEquals(1, data("group_membership", "data1").size());

		// the group's + adds 张三 back: one membership per member
		groupRow(a, "VIP").findViewById(R.id.iv_tianJia).performClick();
		Activity picker = Start.settle();
		activity.GroupManagerActivityTest.pick(picker, "张三");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		Start.settle();
		assertEquals(Arrays.asList("2", "1"), data("group_membership", "raw_contact_id"));
		assertEquals("VIP(共2人)", ((TextView) groupRow(a, "VIP").findViewById(R.id.tv_total)).getText().toString());

		// rename: an empty name is refused, then the new one is stored
		groupRow(a, "VIP").performLongClick();
		Activity options = Start.settle();
		assertTrue(String.valueOf(options), options instanceof BirthdayDialog);
		options.findViewById(R.id.tv_update_birthday).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.et_edit)).setText(" ");
		rename.findViewById(R.id.confirm_btn).performClick();
		assertEquals("组名不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) rename.findViewById(R.id.et_edit)).setText("老客户");
		rename.findViewById(R.id.confirm_btn).performClick();
		assertEquals("组名已存在!", ShadowToast.getTextOfLatestToast());
		((EditText) rename.findViewById(R.id.et_edit)).setText("大客户");
		rename.findViewById(R.id.confirm_btn).performClick();
		Start.settle();
		assertTrue(groupTitles().toString(), groupTitles().contains("大客户"));
		assertFalse(groupTitles().contains("VIP"));

		// delete the group
		groupRow(a, "大客户").performLongClick();
		options = Start.settle();
		options.findViewById(R.id.tv_delete_birthday).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		Start.settle();
		assertEquals(Arrays.asList("老客户"), groupTitles());
	}

	@Test
	public void callOrTextFromTheList() {
		Activity a = Customers.open();
		ListView lv = contacts(a);
		View row = lv.getChildAt(0);
		row.findViewById(R.id.tv_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000003", dial.getDataString());

		a.getSharedPreferences("isguide", 0).edit().putString("SmsSendGuide", "0").commit();
		row.findViewById(R.id.tv_mes).performClick();
		Activity sms = Start.settle();
		assertTrue(String.valueOf(sms), sms instanceof DuanXinFaSongActivity);
		assertEquals(1, DuanXinFaSongActivity.mList.size());
		assertEquals("13800000003", DuanXinFaSongActivity.mList.get(0).getNumber());
	}
}
