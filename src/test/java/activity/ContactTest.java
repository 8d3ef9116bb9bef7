package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import client.FestivalBlessingListEntity;
import client.Linkman;

import com.alvazo.phone.win.R;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import data.DB_Constant;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.Cal_LunarCalendar;

/**
 * The shell's care menu, its contact list, and one contact's care menu, where a
 * business reminder is added.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Test
	public void careMenuContactListThenABusinessReminderForTheContact() {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity shell = LegacyShellSteps.careMode(LegacyShellSteps.shell());
		Activity festivals = LegacyShellSteps.click(shell, R.id.festival_day_keep_home_layout_btn);
		assertTrue(String.valueOf(festivals), festivals instanceof KeepFestivalListActivity);
		assertTrue(Start.texts(festivals).contains("春节祝福"));
		ListView days = (ListView) festivals.findViewById(R.id.id_festival_blessing_lv);
		days.setSelection(days.getCount() - 1); // festivals past this year come last and count to next year's
		for (String text : Start.texts(Start.settle())) {
			assertFalse(text, text.startsWith("还有-"));
		}
		// 元旦祝福 → the customer: the plan's text comes from the library's 元旦 category.
		for (int i = 0; i < days.getCount(); i++) {
			if (((FestivalBlessingListEntity) days.getAdapter().getItem(i)).getFestivalBlessing().equals("元旦祝福")) {
				days.performItemClick(null, i, 0);
			}
		}
		Activity picker = Start.settle();
		KeepFestivalPlanSettingsActivityTest.pick(picker, "13800000001");
		picker.findViewById(R.id.id_confirm_operate_btn).performClick();
		Activity plan = Start.settle();
		assertTrue(String.valueOf(plan), plan instanceof KeepFestivalPlanSettingsActivity);
		String text = ((EditText) plan.findViewById(R.id.content_ed)).getText().toString();
		assertTrue(text, text.contains("元旦"));
		// Saved under the list's name, on 元旦's date.
		Activity detail = LegacyShellSteps.click(plan, R.id.confirm_btn);
		assertTrue(String.valueOf(detail), detail instanceof KeepFestivalDetailPlanActivity);
		List<DuanXinFaSongRenWu> plans = new DuanXinFaSongRenWuDao(detail).huoQuJieRiShuJu("节日", "元旦祝福");
		assertEquals(1, plans.size());
		assertEquals(Cal_LunarCalendar.map.get("元旦"), plans.get(0).getZhiDingFaSongRiQi());
		detail.finish();
		festivals.finish();
		Start.settle();

		Activity list = LegacyShellSteps.click(shell, R.id.id_open_contact_list_btn);
		assertTrue(String.valueOf(list), list instanceof Contact);
		ListView people = (ListView) list.findViewById(R.id.contact_lv);
		assertEquals(1, people.getAdapter().getCount());
		people.performItemClick(null, 0, 0);
		Activity menu = Start.settle();
		assertTrue(String.valueOf(menu), menu instanceof CareNoActivity);
		assertEquals("对张三的关怀", ((TextView) menu.findViewById(R.id.id_no_care_title_tv)).getText().toString());

		Activity care = LegacyShellSteps.click(menu, R.id.business_layout_btn);
		LegacyShellSteps.click(care, R.id.id_confirm_btn);
		assertEquals("请输入业务名称", ShadowToast.getTextOfLatestToast());
		((EditText) care.findViewById(R.id.id_et)).setText("合同续签");
		LegacyShellSteps.click(care, R.id.id_confirm_btn);

		List<Linkman> cares = DB_Constant.getInstance(list).getdata2ByType("3");
		assertEquals(1, cares.size());
		assertEquals("合同续签", cares.get(0).getnum3());
		assertEquals("13800000001", cares.get(0).getnum8());
	}

	@Test
	public void contactListSearchTakesABracketLiterally() {
		LegacyShellSteps.customer("张三(老客户)", "13800000001");
		LegacyShellSteps.customer("李四", "13800000002");
		Activity shell = LegacyShellSteps.careMode(LegacyShellSteps.shell());
		Activity list = LegacyShellSteps.click(shell, R.id.id_open_contact_list_btn);
		ListView people = (ListView) list.findViewById(R.id.contact_lv);
		assertEquals(2, people.getAdapter().getCount());
		((EditText) list.findViewById(R.id.quick_edit)).setText("(老");
		Start.settle();
		assertEquals(1, people.getAdapter().getCount());
		assertEquals("张三(老客户)", ((Linkman) people.getAdapter().getItem(0)).getDisplayName());
	}

	/** Adds a group through the list's group manager and comes back to the list. */
	private static void addGroup(Activity list, String name) {
		list.findViewById(R.id.title).performClick();
		Activity manager = LegacyShellSteps.click(list, R.id.group_name_list_manager_btn);
		assertTrue(String.valueOf(manager), manager instanceof GroupManagerActivity);
		manager.findViewById(R.id.id_add_group_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.new_group_et)).setText(name);
		d.findViewById(R.id.ok_btn).performClick();
		manager.finish();
		Start.settle();
	}

	@Test
	public void aGroupAddedWhileTheListIsFilteredKeepsTheFilter() {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity shell = LegacyShellSteps.careMode(LegacyShellSteps.shell());
		Activity list = LegacyShellSteps.click(shell, R.id.id_open_contact_list_btn);
		addGroup(list, "VIP");
		list.findViewById(R.id.title).performClick();
		ListView groups = (ListView) list.findViewById(R.id.contact_group_name_listview);
		groups.getAdapter().getView(0, null, groups).findViewById(R.id.id_group_name_layout).performClick();
		list.findViewById(R.id.group_name_list_confirm_btn).performClick();
		TextView title = (TextView) list.findViewById(R.id.title);
		assertEquals("VIP", title.getText().toString());

		// back from the manager, the reload filters by VIP again
		addGroup(list, "老客户");
		assertEquals("VIP", title.getText().toString());
		assertEquals("搜索客户姓名　共0个客户", ((EditText) list.findViewById(R.id.quick_edit)).getHint().toString());
	}
}
