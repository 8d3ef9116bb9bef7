package com.v28.activity.fragment.customcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v28.activity.fragment.customcare.activity.CareNewActivity;
import com.v28.activity.fragment.customcare.fragment.BirthdayFragmentTest;
import com.v28.activity.fragment.customcare.fragment.CareFragment;
import com.v28.activity.fragment.customer.activity.CustomCareNewActivity;
import com.v28.activity.fragment.customer.activity.KeepFestivalPlanUpdateActivity;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import data.DB_Constant;

import host.PhoneProviders;
import host.Start;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The first-commit care screens that nothing opens, started directly. */
@RunWith(RobolectricTestRunner.class)
public class UnroutedCareScreensTest {

	private static String contactId(String phone) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "contact_id", "data1" }, null, null, null);
		String id = null;
		while (c.moveToNext()) {
			if (c.getString(1).equals(phone)) {
				id = c.getString(0);
			}
		}
		c.close();
		return id;
	}

	private static DuanXinFaSongRenWu task(String type, String title, String ids, String phones, String text) {
		return new DuanXinFaSongRenWu("手机发送", "手机", type, "", title, ids, phones, text, "2030-12-25", "08:00", true, "按公历循环", "每年", "12", "25", "",
				"", "", "", false, "", "2030-12-25", false, "", "1", "");
	}

	private static <T extends Activity> T open(Class<T> c, Intent extras) {
		T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void careFragmentShowsTheShareOfFilledCareKinds() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		BirthdayFragmentTest.addContact("李四", "13800000002");
		String id = contactId("13800000001");
		// 张三 has a business (3) and a festival (6) reminder: 2 of 2 × 4 slots.
		DB_Constant.getInstance(RuntimeEnvironment.getApplication()).savedata2(new Linkman(id, "3", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
		DB_Constant.getInstance(RuntimeEnvironment.getApplication()).savedata2(new Linkman(id, "6", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CareFragment()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("25.0", ((TextView) host.findViewById(R.id.id_keep_coefficient_tv)).getText().toString());
		host.findViewById(R.id.care_top_layout).performClick();
		assertEquals("添加您的关怀，提高关怀系数吧", ShadowToast.getTextOfLatestToast());
		host.findViewById(R.id.festival_day_keep_home_layout_btn).performClick();
		assertEquals(activity.KeepFestivalListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void customCareNewListsCaresByTitleAndAsksForANewName() {
		DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication());
		dao.chaRuShuJu(task("关怀", "问候", "1", "13800000001", "早安"));
		dao.chaRuShuJu(task("关怀", "问候 ", "2", "13800000002", "晚安"));
		dao.chaRuShuJu(task("关怀", "端午", "1", "13800000001", "端午安康"));
		CustomCareNewActivity a = open(CustomCareNewActivity.class, new Intent());
		assertEquals(2, ((android.widget.ListView) a.findViewById(R.id.lv_custom_care)).getAdapter().getCount());
		a.findViewById(R.id.tv_add_care).performClick();
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonDialogActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("careName", ask.getStringExtra("type"));
		// left with back, the dialog hands back no data; the button opens it again
		a.onActivityResult(1, Activity.RESULT_CANCELED, null);
		a.findViewById(R.id.tv_add_care).performClick();
		assertEquals(CommonDialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void keepFestivalPlanUpdateSavesTheContactsPlan() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		String id = contactId("13800000001");
		new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).chaRuShuJu(task("节日", "圣诞节", id, "13800000001", "圣诞快乐"));
		KeepFestivalPlanUpdateActivity a = open(KeepFestivalPlanUpdateActivity.class, new Intent().putExtra("data", "12-25")
				.putExtra("dataname", "圣诞节").putExtra("datanum", "0").putExtra("num", "13800000001").putExtra("constantid", id)
				.putExtra("id", "7"));
		assertTrue(Start.texts(a).contains("圣诞快乐"));
		a.findViewById(R.id.confirm_btn).performClick();
		List<Linkman> plans = DB_Constant.getInstance(a).getAlldata3("圣诞节");
		assertEquals(1, plans.size());
		assertEquals(id, plans.get(0).getnum1());
		assertEquals("13800000001", plans.get(0).getnum3());
		assertEquals("圣诞快乐", plans.get(0).getnum10());
		assertEquals("08:00", plans.get(0).getnum4().substring(11));
		assertTrue(a.isFinishing());
	}

	@Test
	public void keepFestivalPlanUpdateSavesEachContactOfAGroupPlanOnTheNextDate() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		BirthdayFragmentTest.addContact("李四", "13800000002");
		String id = contactId("13800000001");
		String other = contactId("13800000002");
		new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).chaRuShuJu(task("节日", "元旦", id + "," + other,
				"13800000001,13800000002", "新年快乐"));
		KeepFestivalPlanUpdateActivity a = open(KeepFestivalPlanUpdateActivity.class, new Intent().putExtra("data", "01-01")
				.putExtra("dataname", "元旦").putExtra("datanum", "0").putExtra("num", "13800000001").putExtra("constantid", id)
				.putExtra("id", "7"));
		assertEquals("2", ((TextView) a.findViewById(R.id.present_who_tv)).getText().toString());
		a.findViewById(R.id.confirm_btn).performClick();
		List<Linkman> plans = DB_Constant.getInstance(a).getAlldata3("元旦");
		assertEquals(2, plans.size());
		assertEquals(id, plans.get(0).getnum1());
		assertEquals(other, plans.get(1).getnum1());
		assertEquals("13800000002", plans.get(1).getnum3());
		// 元旦 is next on 1 January of next year, unless today is that day.
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR) + (today.get(Calendar.DAY_OF_YEAR) == 1 ? 0 : 1);
		assertEquals(year + "-01-01", plans.get(0).getnum6());
	}

	@Test
	public void careNewOpensWithItsSendLimitsAndFixedCard() {
		CareNewActivity a = open(CareNewActivity.class, new Intent());
		a.findViewById(R.id.id_card_layout_btn).performClick();
		assertEquals("不可修改", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.id_cancel_btn).performClick();
		assertTrue(a.isFinishing());
	}
}
