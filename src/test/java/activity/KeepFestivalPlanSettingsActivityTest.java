package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvazo.phone.win.R;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.example.jamesuiforcalendar.shao.pwd.TimeSelectorDialog;
import com.v2.common.ContactDao;
import com.v28.activity.fragment.customcare.activity.CustomCareActivity;
import com.v28.activity.fragment.customcare.fragment.BirthdayFragmentTest;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import host.PhoneProviders;
import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shareactivity.SelectContactActivity;
import tools.Cal_LunarCalendar;

/** Festival blessings (节日 page of CustomCareActivity). */
@RunWith(RobolectricTestRunner.class)
public class KeepFestivalPlanSettingsActivityTest {

	/** Home → 关怀 → 节日 page → 圣诞节 (the nearest festival, first row): its plan screen. */
	private static Activity openChristmas(Activity care) {
		care.findViewById(R.id.id_contact_tab_tv).performClick();
		// The page's one-time guide.
		Start.settle().findViewById(R.id.getin).performClick();
		assertTrue(Start.settle() == care);
		ListView lv = (ListView) care.findViewById(R.id.id_festival_blessing_lv);
		assertTrue(Start.texts(care).contains("圣诞节"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		return Start.settle();
	}

	/** Ticks the picker row of the given number. */
	static void pick(Activity picker, String phone) {
		ListView lv = (ListView) picker.findViewById(R.id.contact_lv);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (phone.equals(((android.widget.TextView) lv.getChildAt(i).findViewById(R.id.number)).getText().toString())) {
				lv.getChildAt(i).findViewById(R.id.per_re).performClick();
			}
		}
	}

	private static void clickPlan(Activity detail, String phone) {
		ListView lv = (ListView) detail.findViewById(R.id.id_festival_blessing_detail_play_lv);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (((android.widget.TextView) row.findViewById(R.id.id_plan_number_tv)).getText().toString().equals("发送给：" + phone)) {
				lv.performItemClick(row, i, i);
			}
		}
	}

	private static List<DuanXinFaSongRenWu> festivalTasks() {
		return new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).huoQuJieRiShuJu("节日", "圣诞节");
	}

	@Test
	public void plansAreCreatedEditedAndDeleted() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		BirthdayFragmentTest.addContact("李四", "13800000002");
		Activity care = BirthdayFragmentTest.openCare();

		// No plan yet: the settings screen opens with the picker on top.
		Activity picker = openChristmas(care);
		assertTrue(String.valueOf(picker), picker instanceof SelectContactActivity);
		pick(picker, "13800000001");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		Activity settings = Start.settle();
		assertTrue(String.valueOf(settings), settings instanceof KeepFestivalPlanSettingsActivity);
		// The text is a template of the server's 圣诞节 category (smsCatAll?, smsStore?).
		String template = ((EditText) settings.findViewById(R.id.content_ed)).getText().toString();
		assertTrue(template, template.contains("圣诞"));
		// With the salutation; the edit below keeps it.
		settings.findViewById(R.id.id_settings_title_layout_btn).performClick();
		settings.findViewById(R.id.id_send_time_layout_btn).performClick();
		Activity time = Start.settle();
		assertTrue(String.valueOf(time), time instanceof TimeSelectorDialog);
		((WheelView) time.findViewById(R.id.time_hour_wv)).setCurrentItem(9);
		((WheelView) time.findViewById(R.id.time_minute_wv)).setCurrentItem(30);
		time.findViewById(R.id.btn_cantact_ok).performClick();
		assertTrue(Start.settle() == settings);
		settings.findViewById(R.id.confirm_btn).performClick();
		Activity detail = Start.settle();
		assertTrue(String.valueOf(detail), detail instanceof KeepFestivalDetailPlanActivity);

		// A second plan for 李四.
		detail.findViewById(R.id.id_add_plan_btn).performClick();
		picker = Start.settle();
		pick(picker, "13800000002");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		Start.settle().findViewById(R.id.confirm_btn).performClick();
		assertTrue(Start.settle() == detail);
		assertEquals(2, festivalTasks().size());

		// Edit 张三's plan: only the text changes, its recipient stays.
		clickPlan(detail, "13800000001");
		settings = Start.settle();
		((EditText) settings.findViewById(R.id.content_ed)).setText("圣诞快乐");
		settings.findViewById(R.id.confirm_btn).performClick();
		assertTrue(Start.settle() == detail);
		List<DuanXinFaSongRenWu> tasks = festivalTasks();
		assertEquals(2, tasks.size());
		DuanXinFaSongRenWu t = "张三".equals(ContactDao.nameMap.get(tasks.get(0).getMuBiaoLianXiRen())) ? tasks.get(0) : tasks.get(1);
		String date = Cal_LunarCalendar.map.get("圣诞节");
		assertEquals("节日", t.getRenWuLeiXing());
		assertEquals("圣诞节", t.getRenWuBiaoTi());
		assertEquals("13800000001", t.getMuBiaoShouJiHaoMa());
		assertEquals("@联系人称呼，圣诞快乐", t.getDuanXinNeiRong());
		assertEquals(date, t.getZhiDingFaSongRiQi());
		assertEquals("09:30", t.getZhiDingFaSongShiJian());
		assertTrue(t.isShiFouXunHuanRenWu());
		assertEquals("按公历循环", t.getXunHuanRiLiXingZhi());
		assertEquals("每年", t.getXunHuanZhouQi());
		assertEquals(date.substring(5, 7), t.getXunHuanZhiDingYueFen());
		assertEquals(date.substring(8, 10), t.getXunHuanZhiDingRi());

		// Delete 李四's plan from its edit screen.
		clickPlan(detail, "13800000002");
		settings = Start.settle();
		assertTrue(Start.texts(settings).contains("删除计划"));
		settings.findViewById(R.id.delete_plan).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.confirm_btn).performClick();
		assertTrue(Start.settle() == detail);
		assertEquals(1, festivalTasks().size());
		detail.findViewById(R.id.id_back_btn).performClick();
		Activity back = Start.settle();
		assertTrue(String.valueOf(back), back instanceof CustomCareActivity);
		assertTrue(String.valueOf(Start.texts(care)), Start.texts(care).contains("已关怀1人"));
	}

	@Test
	public void noRecipientOrNoTextIsRefused() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		Activity picker = openChristmas(BirthdayFragmentTest.openCare());
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		assertEquals("请选择要祝福的客户", ShadowToast.getTextOfLatestToast());
		pick(picker, "13800000001");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		Activity settings = Start.settle();

		((EditText) settings.findViewById(R.id.content_ed)).setText("");
		settings.findViewById(R.id.confirm_btn).performClick();
		assertEquals("请输入祝福内容", ShadowToast.getTextOfLatestToast());

		// Untick the only recipient (refused by the picker), then cancel the picker.
		settings.findViewById(R.id.id_add_content_layout_btn).performClick();
		picker = Start.settle();
		pick(picker, "13800000001");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		picker.findViewById(R.id.id_cancel_del_btn).performClick();
		assertTrue(Start.settle() == settings);
		((EditText) settings.findViewById(R.id.content_ed)).setText("圣诞快乐");
		settings.findViewById(R.id.confirm_btn).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		// Leaving stores nothing (and clears the picker's kept selection).
		settings.findViewById(R.id.id_set_back_btn).performClick();
		Start.settle();
		assertTrue(festivalTasks().isEmpty());
	}

	/** A phone without customers: 全选 in the plan's picker selects nobody. */
	@Test
	public void selectAllWithoutCustomersSelectsNobody() {
		PhoneProviders.register();
		Activity picker = openChristmas(BirthdayFragmentTest.openCare());
		assertTrue(String.valueOf(picker), picker instanceof SelectContactActivity);
		picker.findViewById(R.id.tv_select_all).performClick();
		assertEquals(0, SelectContactActivity.isSelData.size());
	}
}
