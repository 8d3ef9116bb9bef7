package shareactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v28.activity.fragment.customer.Customers;
import com.v28.activity.fragment.customer.activity.CustomerCareActivity;
import com.v28.sms.SmsSendHome;
import com.v2.fragment.SmsSendFragment;

import activity.CareNoActivity;
import activity.CaredListActivity;
import activity.ContactItemDialog;

import data.DB_Constant;

import host.Start;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** View and edit one contact from its care profile (编辑 on the base data tab). */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoFragmentTest {

	/** 客户 → Alice's care profile → 编辑: the contact's own screen. */
	static Activity info() {
		Activity list = Customers.open();
		ListView lv = (ListView) list.findViewById(R.id.id_contact_lv);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity care = Start.settle();
		assertTrue(String.valueOf(care), care instanceof CustomerCareActivity);
		care.findViewById(R.id.tv_edit_button).performClick();
		Activity a = Start.settle();
		assertTrue(String.valueOf(a), a instanceof ContactInfoFragment);
		return a;
	}

	static EditText row(Activity a, int layout, int i) {
		return (EditText) ((ViewGroup) a.findViewById(layout)).getChildAt(i).findViewById(R.id.oneview_content);
	}

	/** The save runs on a worker thread that waits a real second before it closes the screen. */
	static Activity saved(Activity a) {
		Activity now = Start.settle();
		for (int i = 0; i < 20 && now == a; i++) {
			now = Start.settle();
		}
		return now;
	}

	/** Adds a data row to Alice (raw contact 3), then back and 编辑 again, so the editor reads it. */
	static Activity reopenWith(Activity a, String mimetype, String value) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", 3);
		v.put("mimetype", "vnd.android.cursor.item/" + mimetype);
		v.put("data1", value);
		v.put("data2", "2");
		a.getContentResolver().insert(Customers.DATA, v);
		a.finish();
		Start.settle().findViewById(R.id.tv_edit_button).performClick();
		return Start.settle();
	}

	@Test
	public void editTheNumberAndTheSalutationThenSave() {
		Activity a = reopenWith(info(), "email_v2", "alice@example.com");
		a.findViewById(R.id.id_contact_info_edit_btn).performClick();
		Start.settle();
		EditText phone = row(a, R.id.id_phone_layout, 0);
		assertEquals("13800000003", phone.getText().toString());
		assertEquals("alice@example.com", row(a, R.id.id_email_layout, 0).getText().toString());

		// no number at all is refused
		phone.setText("");
		a.findViewById(R.id.id_contact_info_edit_save).performClick();
		Start.settle();
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());

		phone.setText("13900000009");
		a.findViewById(R.id.id_nick).performClick();
		Activity call = Start.settle();
		assertTrue(String.valueOf(call), call instanceof CommonDialogActivity);
		((EditText) call.findViewById(R.id.id_et)).setText("王总");
		call.findViewById(R.id.id_confirm_btn).performClick();
		assertTrue(Start.settle() == a);
		// 添加更多 → 号码: a second number
		assertEquals(View.VISIBLE, a.findViewById(R.id.id_sel_add).getVisibility());
		a.findViewById(R.id.id_sel_add).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.delete_commentary)).performItemClick(null, 0, 0);
		row(a, R.id.id_phone_layout, 1).setText("13900000010");
		a.findViewById(R.id.id_change_sex_layout_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		a.findViewById(R.id.id_contact_info_edit_save).performClick();
		Activity back = saved(a);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(back), back instanceof CustomerCareActivity);
		assertEquals(Arrays.asList("13800000001", "13800000002", "13900000009", "13900000010"), Customers.data("phone_v2", "data1"));
		List<Linkman> nick = DB_Constant.getInstance(a).getAlldata4nick(a.getIntent().getStringExtra("id"), "3");
		assertEquals(1, nick.size());
		assertEquals("王总", nick.get(0).getnum2());
		assertEquals(Arrays.asList("alice@example.com"), Customers.data("email_v2", "data1"));
		assertEquals("女", DB_Constant.getInstance(a).getdatas(a.getIntent().getStringExtra("id")).get(0).getnum3());
	}

	@Test
	public void theSmsButtonOfAPhoneRowOpensTheSmsScreenForIt() {
		Activity a = info();
		((ViewGroup) a.findViewById(R.id.id_phone_layout)).getChildAt(0).findViewById(R.id.mes_info).performClick();
		Activity sms = Start.settle();
		assertTrue(String.valueOf(sms), sms instanceof SmsSendHome);
		assertEquals(1, SmsSendFragment.mList.size());
		assertEquals("13800000003", SmsSendFragment.mList.get(0).getNumber());
	}

	@Test
	public void aCareForTheContactThenItsCaredListAndContactWay() {
		Activity a = reopenWith(info(), "phone_v2", "13900000010");
		a.findViewById(R.id.id_add_care_btn).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_phone_number_lv)).performItemClick(null, 1, 1);
		Activity none = Start.settle();
		assertTrue(String.valueOf(none), none instanceof CareNoActivity);
		none.findViewById(R.id.business_layout_btn).performClick();
		Activity care = Start.settle();
		assertTrue(String.valueOf(care), care instanceof CareNewActivity);
		care.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("请输入业务名称", ShadowToast.getTextOfLatestToast());
		((EditText) care.findViewById(R.id.id_et)).setText("合同续签");
		care.findViewById(R.id.id_confirm_btn).performClick();
		Activity cared = Start.settle();
		assertTrue(String.valueOf(cared), cared instanceof CaredListActivity);
		assertTrue(Start.texts(cared).toString(), Start.texts(cared).contains("业务提醒：合同续签"));
		List<Linkman> cares = DB_Constant.getInstance(a).getdata2ByType("3");
		assertEquals(1, cares.size());
		assertEquals("13900000010", cares.get(0).getnum8());

		// 联系方式: a custom field through ContactItemDialog
		cared.findViewById(R.id.id_contact_way_btn).performClick();
		Activity way = Start.settle();
		assertTrue(String.valueOf(way), way instanceof ContactInfoNew);
		way.findViewById(R.id.id_sel_add).performClick();
		ListView more = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.delete_commentary);
		more.performItemClick(null, 3, 0);
		Activity item = Start.settle();
		assertTrue(String.valueOf(item), item instanceof ContactItemDialog);
		item.findViewById(R.id.yes_button).performClick();
		assertEquals("输入后确定", ShadowToast.getTextOfLatestToast());
		((EditText) item.findViewById(R.id.dialog_ed)).setText("微信");
		item.findViewById(R.id.yes_button).performClick();
		assertTrue(Start.settle() == way);
		assertTrue(Start.texts(way).toString(), Start.texts(way).contains("微信"));
	}

	/** 联系方式 (ContactInfoNew): a care for the number picked there, then an email of its own label saved. */
	@Test
	public void theContactWayScreenCaresForThePickedNumberAndKeepsAnOwnLabelEmail() {
		Activity a = info();
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", 3);
		v.put("mimetype", "vnd.android.cursor.item/email_v2");
		v.put("data1", "alice@example.com");
		v.put("data2", "0");
		v.put("data3", "私人");
		a.getContentResolver().insert(Customers.DATA, v);
		a = reopenWith(a, "phone_v2", "13900000010");
		a.findViewById(R.id.id_add_care_btn).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_phone_number_lv)).performItemClick(null, 0, 0);
		Start.settle().findViewById(R.id.id_contact_way_btn).performClick();
		Activity way = Start.settle();
		assertTrue(String.valueOf(way), way instanceof ContactInfoNew);
		assertTrue(Start.texts(way).toString(), Start.texts(way).contains("私人"));

		way.findViewById(R.id.id_add_care_btn).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_phone_number_lv)).performItemClick(null, 1, 1);
		Activity care = Start.settle();
		assertTrue(String.valueOf(care), care instanceof CareNoActivity);
		assertEquals("13900000010", care.getIntent().getStringExtra("num"));
		care.finish();
		assertTrue(Start.settle() == way);

		way.findViewById(R.id.id_contact_info_edit_btn).performClick();
		Start.settle();
		way.findViewById(R.id.id_contact_info_edit_save).performClick();
		saved(way);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("alice@example.com"), Customers.data("email_v2", "data1"));
		assertEquals(Arrays.asList("私人"), Customers.data("email_v2", "data3"));
	}
}
