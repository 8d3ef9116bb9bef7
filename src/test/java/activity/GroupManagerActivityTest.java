package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.v28.activity.fragment.customer.Customers;

import host.Start;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shareactivity.SelectContactActivity;

/** The group manager creates a group, edits its members and texts the whole group. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerActivityTest {

	/** Opens the row's send/manage bar and clicks one of its buttons. */
	private static void rowButton(Activity a, int row, int id) {
		ListView groups = (ListView) a.findViewById(R.id.id_group_manager_listview);
		groups.performItemClick(groups.getChildAt(row), row, row);
		Start.settle();
		groups.getChildAt(row).findViewById(id).performClick();
	}

	/** Ticks a contact's row in the picker (SelectContactActivity). */
	public static void pick(Activity picker, String name) {
		ListView people = (ListView) picker.findViewById(R.id.contact_lv);
		people.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		people.layout(0, 0, 480, 1600);
		for (int i = 0; i < people.getChildCount(); i++) {
			if (((client.Linkman) people.getAdapter().getItem(i)).getDisplayName().equals(name)) {
				people.getChildAt(i).findViewById(R.id.per_re).performClick();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void createAGroupPickItsMembersAndTextThem() {
		Activity contacts = Customers.open();
		contacts.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		contacts.findViewById(R.id.tv_add_group).performClick();
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof GroupManagerActivity);
		assertEquals(View.GONE, a.findViewById(R.id.id_group_manager_edit_cb).getVisibility());

		a.findViewById(R.id.id_add_group_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.ok_btn).performClick();
		assertEquals("请输入组名", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.new_group_et)).setText("VIP");
		d.findViewById(R.id.ok_btn).performClick();
		Start.settle();
		assertEquals(Arrays.asList("VIP"), Customers.groupTitles());
		assertEquals(View.VISIBLE, a.findViewById(R.id.id_group_manager_edit_cb).getVisibility());
		a.findViewById(R.id.id_add_group_btn).performClick();
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.new_group_et)).setText("VIP ");
		d.findViewById(R.id.ok_btn).performClick();
		assertEquals("该分组已存在，请重新输入!", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.cancel_btn).performClick();

		// nobody in it yet
		rowButton(a, 0, R.id.id_group_send_sms_btn);
		assertEquals("该分组无联系人", ShadowToast.getTextOfLatestToast());

		// 管理成员: pick 张三
		rowButton(a, 0, R.id.id_group_manager_btn);
		Activity picker = Start.settle();
		assertTrue(String.valueOf(picker), picker instanceof SelectContactActivity);
		pick(picker, "张三");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		assertTrue(Start.settle() instanceof GroupManagerActivity);
		assertEquals(1, Customers.data("group_membership", "data1").size());

		rowButton(a, 0, R.id.id_group_send_sms_btn);
		Activity sms = Start.settle();
		assertTrue(String.valueOf(sms), sms instanceof KeepSendSmsActivity);
		assertEquals("张三", ((TextView) sms.findViewById(R.id.num_sel)).getText().toString());
		assertEquals(1, KeepSendSmsActivity.list.size());
		assertEquals("13800000001", KeepSendSmsActivity.list.get(0).getnum());

		// back, a second group: its picker starts from its own (no) members, not the SMS's
		sms.finish();
		Start.settle();
		a.findViewById(R.id.id_add_group_btn).performClick();
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.new_group_et)).setText("老客户");
		d.findViewById(R.id.ok_btn).performClick();
		Start.settle();
		rowButton(a, 1, R.id.id_group_manager_btn);
		picker = Start.settle();
		pick(picker, "李四");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		Start.settle();
		assertEquals(Arrays.asList("1", "2"), Customers.data("group_membership", "raw_contact_id"));
	}
}
