package com.v28.activity.fragment.customcare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.v2.activity.CommonDialogActivity;
import com.v2.activity.MyContactActivity;
import com.v28.activity.fragment.customcare.fragment.BirthdayFragmentTest;
import com.v28.activity.fragment.customer.Customers;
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

/** The care coefficient and custom care of CustomCareActivity. */
@RunWith(RobolectricTestRunner.class)
public class CustomCareActivityTest {

	private static DuanXinFaSongRenWu task(String type, String title, String ids) {
		return new DuanXinFaSongRenWu("手机发送", "手机", type, "", title, ids, "", "祝福", "2030-01-01", "08:00", true, "按公历循环", "每年", "01", "01", "", "", "", "",
				false, "", "2030-01-01", false, "", "1", "");
	}

	@Test
	public void coefficientCountsDistinctFestivalAndCareTargets() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		BirthdayFragmentTest.addContact("李四", "13800000002");
		DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication());
		dao.chaRuShuJu(task("节日", "元旦", "1,2"));
		dao.chaRuShuJu(task("关怀", "问候", "1"));
		Activity care = BirthdayFragmentTest.openCare();

		// (1 care target + 2 festival targets) × 100 / (2 tasks × 2 contacts)
		assertEquals("关怀系数:75.0%", ((TextView) care.findViewById(R.id.tv_count)).getText().toString());
		care.findViewById(R.id.id_contact_info_edit_btn).performClick();
		assertTrue(Start.settle() instanceof CareCoefficientActivity);
	}

	@Test
	public void namedCareIsWrittenForThePickedContacts() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		Activity care = BirthdayFragmentTest.openCare();
		care.findViewById(R.id.id_history_tab_tv).performClick();
		Start.settle();
		// With no care yet the page stores the default title 生日关怀.
		assertTrue(Start.texts(care).contains("生日关怀"));

		care.findViewById(R.id.tv_add_care).performClick();
		Activity name = Start.settle();
		assertTrue(String.valueOf(name), name instanceof CommonDialogActivity);
		((EditText) name.findViewById(R.id.id_et)).setText("端午问候");
		name.findViewById(R.id.id_confirm_btn).performClick();
		Activity edit = Start.settle();
		assertTrue(String.valueOf(edit), edit instanceof CareNewOrEditActivity);
		assertTrue(Start.texts(edit).contains("新建端午问候"));

		// No recipient yet, then no text: both refused.
		edit.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("请选择联系人!", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.id_input_layout).performClick();
		Activity pick = Start.settle();
		assertTrue(String.valueOf(pick), pick instanceof MyContactActivity);
		pick.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		((ListView) pick.findViewById(R.id.id_contact_lv)).getChildAt(0).findViewById(R.id.ll_item_layout).performClick();
		pick.findViewById(R.id.rl_btn).performClick();
		assertTrue(Start.settle() == edit);
		assertTrue(Start.texts(edit).contains("已选择:1人"));
		edit.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("请输入关怀内容!", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.id_sms_content_et)).setText("端午安康");
		edit.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		Activity back = Start.settle();
		assertTrue(String.valueOf(back), back instanceof CustomCareActivity);
		assertTrue(Start.texts(back).contains("端午问候"));

		// the same name again: refused, no second editor
		back.findViewById(R.id.tv_add_care).performClick();
		name = Start.settle();
		((EditText) name.findViewById(R.id.id_et)).setText("端午问候");
		name.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("关怀名已存在!", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.settle() == name);

		List<DuanXinFaSongRenWu> tasks = new DuanXinFaSongRenWuDao(back).genJuZiDuanBianLi("RenWuBiaoTi", "端午问候");
		assertEquals(1, tasks.size());
		DuanXinFaSongRenWu t = tasks.get(0);
		assertEquals("关怀", t.getRenWuLeiXing());
		assertEquals(MyContactActivity.allList.get(0).getContactId(), t.getMuBiaoLianXiRen());
		assertEquals("13800000001", t.getMuBiaoShouJiHaoMa());
		assertEquals("端午安康", t.getDuanXinNeiRong());
		assertTrue(t.isShiFouXunHuanRenWu());
		assertEquals("按公历循环", t.getXunHuanRiLiXingZhi());
		assertEquals("每年", t.getXunHuanZhouQi());
		assertEquals(t.getZhiDingFaSongRiQi(), t.getGongLiRiQi());
		assertEquals(t.getZhiDingFaSongRiQi().substring(5, 7), t.getXunHuanZhiDingYueFen());
	}

	@Test
	public void careDetailDeletesTheCareItShows() {
		PhoneProviders.register();
		BirthdayFragmentTest.addContact("张三", "13800000001");
		DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication());
		for (String title : new String[] { "年终问候", "开业周年" }) {
			DuanXinFaSongRenWu t = task("关怀", title, "1");
			t.setMuBiaoShouJiHaoMa("13800000001");
			dao.chaRuShuJu(t);
		}
		Activity care = BirthdayFragmentTest.openCare();
		care.findViewById(R.id.id_history_tab_tv).performClick();
		Start.settle();
		ListView cares = (ListView) care.findViewById(R.id.lv_custom_care);
		for (int i = 0; i < cares.getChildCount(); i++) {
			if (((TextView) cares.getChildAt(i).findViewById(R.id.tv_custom_care_item_title)).getText().toString().equals("开业周年")) {
				cares.getChildAt(i).findViewById(R.id.ll_list_item).performClick();
			}
		}
		Activity detail = Start.settle();
		assertTrue(String.valueOf(detail), detail instanceof CustomCareDetailActivity);
		assertEquals("添加联系人", ((TextView) detail.findViewById(R.id.id_del_care_btn)).getText().toString());

		ListView rows = (ListView) detail.findViewById(R.id.lv_care_detail);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ListView menu = (ListView) Start.settle().findViewById(R.id.id_lv);
		menu.performItemClick(menu.getChildAt(1), 1, 1); // 删除关怀
		assertTrue(Start.settle() == detail);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("删除开业周年祝福", ((TextView) ask.findViewById(R.id.title_text)).getText().toString());
		ask.findViewById(R.id.confirm_btn).performClick();
		assertEquals(0, dao.genJuZiDuanBianLi("RenWuBiaoTi", "开业周年").size());
		assertEquals(1, dao.genJuZiDuanBianLi("RenWuBiaoTi", "年终问候").size());

		// The deleted care's name may be given again; the other one is still taken.
		detail.findViewById(R.id.id_cancel_btn).performClick();
		assertTrue(Start.settle() == care);
		care.findViewById(R.id.tv_add_care).performClick();
		Activity name = Start.settle();
		((EditText) name.findViewById(R.id.id_et)).setText("年终问候");
		name.findViewById(R.id.id_confirm_btn).performClick();
		assertEquals("关怀名已存在!", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.id_et)).setText("开业周年");
		name.findViewById(R.id.id_confirm_btn).performClick();
		Activity edit = Start.settle();
		assertTrue(String.valueOf(edit), edit instanceof CareNewOrEditActivity);
	}

	@Test
	public void aContactAlreadyCaredForStaysOutOfItsGroupAfterAPick() {
		PhoneProviders.register();
		long zhang = Customers.add("张三", "13800000001");
		Customers.group("同事", zhang, Customers.add("李四", "13800000002"));
		DuanXinFaSongRenWu t = task("关怀", "开业周年", String.valueOf(zhang));
		t.setMuBiaoShouJiHaoMa("13800000001");
		new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication()).chaRuShuJu(t);
		Activity care = BirthdayFragmentTest.openCare();
		care.findViewById(R.id.id_history_tab_tv).performClick();
		Start.settle();
		((ListView) care.findViewById(R.id.lv_custom_care)).getChildAt(0).findViewById(R.id.ll_list_item).performClick();
		Start.settle().findViewById(R.id.id_del_care_btn).performClick();
		Activity pick = Start.settle();
		assertTrue(String.valueOf(pick), pick instanceof MyContactActivity);
		pick.findViewById(R.id.id_group_tab_tv).performClick();
		Start.settle();

		// 同事 lists only 李四, before and after 李四 is ticked
		ExpandableListView groups = (ExpandableListView) pick.findViewById(R.id.listView3);
		int g = MyContactActivity.group.get(0).getGroupName().equals("同事") ? 0 : 1;
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(g));
		groups.expandGroup(g);
		Start.settle();
		groups.getChildAt(g + 1).performClick();
		Start.settle();
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(g));
	}
}
