package shareactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.GroupManagerActivity;
import activity.KeepSendSmsActivity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v28.activity.fragment.customcare.activity.EditNoteActivity;
import com.v28.activity.fragment.customer.Customers;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;
import com.v28.sms.SmsSteps;

import host.PhoneProviders;
import host.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contact picker as the send (mode 2) and note (mode 8) screens use it. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {

	private static ListView people(Activity picker) {
		ListView lv = (ListView) picker.findViewById(R.id.contact_lv);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		return lv;
	}

	private static List<String> shown(Activity picker) {
		ListView lv = people(picker);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(((Linkman) lv.getAdapter().getItem(i)).getDisplayName());
		}
		return out;
	}

	private static void pick(Activity picker, String name) {
		ListView lv = people(picker);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (((Linkman) lv.getAdapter().getItem(i)).getDisplayName().equals(name)) {
				lv.getChildAt(i).findViewById(R.id.per_re).performClick();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void groupFilterSearchAndWhatEachCallerGetsBack() {
		PhoneProviders.register();
		long zs = Customers.add("张三", "13800000001");
		Customers.add("李四", "13800000002");
		Customers.add("Alice", "13800000003");
		Customers.group("VIP", zs);

		// Mode 2: 客户 → 分组 → group manager → VIP 群发 → the SMS screen's 选择联系人.
		Activity contacts = Customers.openHome();
		contacts.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		contacts.findViewById(R.id.tv_add_group).performClick();
		Activity groups = Start.settle();
		assertTrue(String.valueOf(groups), groups instanceof GroupManagerActivity);
		ListView gl = (ListView) groups.findViewById(R.id.id_group_manager_listview);
		gl.performItemClick(gl.getChildAt(0), 0, 0);
		Start.settle();
		gl.getChildAt(0).findViewById(R.id.id_group_send_sms_btn).performClick();
		Activity sms = Start.settle();
		assertTrue(String.valueOf(sms), sms instanceof KeepSendSmsActivity);
		sms.findViewById(R.id.sele_contect).performClick();
		Activity picker = Start.settle();
		assertTrue(String.valueOf(picker), picker instanceof SelectContactActivity);
		assertEquals(3, shown(picker).size());

		// Group filter: only VIP's member.
		picker.findViewById(R.id.id_select_del_title).performClick();
		ListView names = (ListView) picker.findViewById(R.id.contact_group_name_listview);
		names.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		names.layout(0, 0, 480, 800);
		names.getChildAt(0).findViewById(R.id.id_group_name_layout).performClick();
		picker.findViewById(R.id.group_name_list_confirm_btn).performClick();
		assertEquals("[张三]", shown(picker).toString());
		assertEquals("VIP", ((TextView) picker.findViewById(R.id.id_select_del_title)).getText().toString());

		// Search, then nothing ticked is refused, then 李四 goes back to the SMS screen.
		((EditText) picker.findViewById(R.id.quick_edit)).setText("李");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[李四]", shown(picker).toString());
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		assertEquals("请选择要发送的客户", ShadowToast.getTextOfLatestToast());
		pick(picker, "李四");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		assertTrue(Start.settle() == sms);
		assertEquals("李四", ((TextView) sms.findViewById(R.id.num_sel)).getText().toString());
		assertEquals("13800000002", KeepSendSmsActivity.list.get(0).getnum());

		// Mode 8: a memo (临时备忘) in the send list → its editor → 参与人员.
		new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).chaRuShuJu(new DuanXinFaSongRenWu("手机发送", "手机",
				"临时备忘", "", "临时备忘", String.valueOf(zs), "13800000001", "开会", "2040-01-01", "08:00:00", false, "", "", "", "", "", "", "", "",
				false, "", "2040-01-01", false, "", "1", ""));
		Activity note = SmsSteps.menu(SmsSteps.sendList(Start.home()), R.id.id_send_list_lv, "修改计划");
		assertTrue(String.valueOf(note), note instanceof EditNoteActivity);
		note.findViewById(R.id.id_add_contact_layout).performClick();
		picker = Start.settle();
		assertTrue(String.valueOf(picker), picker instanceof SelectContactActivity);
		pick(picker, "Alice");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		assertTrue(Start.settle() == note);
		assertEquals(2, EditNoteActivity.mList.size());
		assertTrue(EditNoteActivity.mList.containsValue("Alice"));
		assertEquals("等2人", ((TextView) note.findViewById(R.id.id_count_tv)).getText().toString());
	}
}
