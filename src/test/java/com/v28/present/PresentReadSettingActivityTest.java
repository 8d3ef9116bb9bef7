package com.v28.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.LegacyShellSteps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import host.Start;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PresentReadSettingActivityTest {

	private DuanXinFaSongRenWuDao dao = new DuanXinFaSongRenWuDao(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		PresentSteps.seenGuides();
		LegacyShellSteps.customer("张三", "13800000001");
		LegacyShellSteps.customer("李四", "13800000002");
	}

	private Activity pick(String... names) {
		Activity show = PresentSteps.category("1");
		show.findViewById(R.id.add_present).performClick();
		Activity select = Start.settle();
		assertTrue(String.valueOf(select), select instanceof PresentReadContactSelectActivity);
		for (String name : names) {
			PresentSteps.row(select, R.id.contact_lv, PresentSteps.position(select, R.id.contact_lv, name))
					.findViewById(R.id.item_layout).performClick();
		}
		return select;
	}

	/** Today plus this many months, as the gift's end date is stored. */
	private static String monthsOn(int months) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static void choose(int position) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getListView().performItemClick(null, position, position);
	}

	@Test
	public void weatherIsGivenToThePickedCustomersWithItsSettings() {
		pick("张三", "李四").findViewById(R.id.id_contact_select_confirm_btn).performClick();
		Activity set = Start.settle();
		assertTrue(String.valueOf(set), set instanceof PresentReadSettingActivity);
		assertEquals("本次将赠阅资讯给张三,李四", ((TextView) set.findViewById(R.id.present_who_tv)).getText().toString());

		((Spinner) set.findViewById(R.id.id_city_spinner)).setSelection(1); // 广东 - 深圳
		set.findViewById(R.id.id_send_frequency_layout_btn).performClick();
		choose(1); // 七天一次
		set.findViewById(R.id.id_send_deadline_layout_btn).performClick();
		choose(1);
		assertEquals("3个月", ((TextView) set.findViewById(R.id.id_send_deadline_tv)).getText().toString());
		set.findViewById(R.id.id_send_time_layout_btn).performClick();
		Activity time = Start.settle();
		((WheelView) time.findViewById(R.id.time_hour_wv)).setCurrentItem(8);
		((WheelView) time.findViewById(R.id.time_minute_wv)).setCurrentItem(30);
		time.findViewById(R.id.btn_cantact_ok).performClick();
		Start.settle();
		set.findViewById(R.id.id_settings_title_layout_btn).performClick(); // 称呼
		set.findViewById(R.id.id_autograph_type_layout_btn).performClick();
		Activity sign = Start.settle();
		sign.findViewById(R.id.id_cancel_btn).performClick(); // 添加新签名
		((EditText) sign.findViewById(R.id.id_et)).setText("【小王】");
		sign.findViewById(R.id.id_confirm_btn).performClick();
		Start.settle();
		((ListView) sign.findViewById(R.id.id_lv)).performItemClick(null, 0, 0);
		Start.settle();
		String preview = ((TextView) set.findViewById(R.id.id_preview_tv)).getText().toString();
		assertTrue(preview, preview.startsWith("张三，深圳") && preview.endsWith("【小王】"));

		set.findViewById(R.id.confirm_btn).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(R.id.ok).performClick();
		assertEquals("送礼成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.settle() instanceof PresentReadShowActivity);

		List<DuanXinFaSongRenWu> gifts = dao.genJuZiDuanBianLi("RenWuBiaoTi", "天气预报");
		assertEquals(2, gifts.size());
		for (DuanXinFaSongRenWu g : gifts) {
			assertEquals("资讯赠阅", g.getRenWuLeiXing());
			assertEquals("深圳", g.getMuBiaoChengShi());
			assertEquals("每周", g.getXunHuanZhouQi());
			assertEquals("08:30", g.getZhiDingFaSongShiJian());
			assertEquals("【小王】", g.getDuanXinQianMing());
			assertEquals("@联系人称呼，0001", g.getDuanXinNeiRong());
			assertEquals(monthsOn(3), g.getRenWuShiXiaoRiQi());
		}
	}

	@Test
	public void aGiftIsEditedAndThenCancelled() {
		pick("张三").findViewById(R.id.id_contact_select_confirm_btn).performClick();
		Activity set = Start.settle();
		set.findViewById(R.id.id_send_deadline_layout_btn).performClick();
		choose(2); // 6个月
		set.findViewById(R.id.confirm_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Activity show = Start.settle();

		PresentSteps.row(show, R.id.present_read_lv, 0).findViewById(R.id.reee).performClick();
		Activity edit = Start.settle();
		assertEquals("修改给张三", ((TextView) edit.findViewById(R.id.present_who_tv)).getText().toString());
		assertEquals("6个月", ((TextView) edit.findViewById(R.id.id_send_deadline_tv)).getText().toString());
		edit.findViewById(R.id.id_send_frequency_layout_btn).performClick();
		choose(1);
		edit.findViewById(R.id.confirm_btn).performClick();
		assertEquals("送礼修改成功", ShadowToast.getTextOfLatestToast());
		show = Start.settle();
		List<DuanXinFaSongRenWu> gifts = dao.genJuZiDuanBianLi("RenWuBiaoTi", "天气预报");
		assertEquals(1, gifts.size());
		assertEquals("每周", gifts.get(0).getXunHuanZhouQi());
		assertEquals(monthsOn(6), gifts.get(0).getRenWuShiXiaoRiQi());

		PresentSteps.row(show, R.id.present_read_lv, 0).findViewById(R.id.reee).performClick();
		Start.settle().findViewById(R.id.cancel_present).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertEquals("取消送礼成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, dao.genJuZiDuanBianLi("RenWuBiaoTi", "天气预报").size());
	}

	@Test
	public void backThenCancelKeepsThePickedCustomersForTheSave() {
		pick("张三", "李四").findViewById(R.id.id_contact_select_confirm_btn).performClick();
		Activity set = Start.settle();
		set.findViewById(R.id.id_present_read_settings_back_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick(); // 放弃编辑: 取消
		assertTrue(Start.settle() instanceof PresentReadSettingActivity);
		set.findViewById(R.id.confirm_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals("送礼成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, dao.genJuZiDuanBianLi("RenWuBiaoTi", "天气预报").size());
	}

	@Test
	public void pickingMistakesAreRefused() {
		Activity select = pick();
		select.findViewById(R.id.id_contact_select_confirm_btn).performClick();
		assertEquals("请选择想要赠阅的客户", ShadowToast.getTextOfLatestToast());
		select.findViewById(R.id.title_tv).performClick(); // group filter
		select.findViewById(R.id.group_name_list_confirm_btn).performClick();
		assertEquals("请选择需要筛选的分组", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.settle() instanceof PresentReadContactSelectActivity);
	}
}
