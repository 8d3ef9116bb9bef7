package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvazo.phone.win.R;
import com.v28.bean.DuanXinFaSongRenWu;
import com.v28.db.duanxinduilie.DuanXinFaSongRenWuDao;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The legacy shell, its modes and more-menu, and its compose screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void sendsNowToTheContactItWasOpenedForAndAPickedOne_thenSwitchesModeAndOpensBackup() {
		LegacyShellSteps.customer("张三", "13800000001");
		LegacyShellSteps.customer("李四", "13800000002");
		Activity shell = LegacyShellSteps.shell();
		assertTrue(String.valueOf(shell), shell instanceof HomeActivity);

		// The picker opens with the shell's contact ticked; tick the other one too.
		Activity pick = LegacyShellSteps.click(shell, R.id.id_add_contact_btn);
		pick.findViewById(R.id.id_contact_tab_tv).performClick();
		Start.settle();
		((ListView) pick.findViewById(R.id.id_contact_lv)).getChildAt(1).findViewById(R.id.ll_item_layout).performClick();
		assertTrue(LegacyShellSteps.click(pick, R.id.rl_btn) == shell);
		assertEquals("等2人", ((TextView) shell.findViewById(R.id.id_sele_count_tv)).getText().toString());
		((EditText) shell.findViewById(R.id.id_sms_content_et)).setText("周末愉快");
		LegacyShellSteps.click(shell, R.id.sendmsmnow);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		List<DuanXinFaSongRenWu> tasks = new DuanXinFaSongRenWuDao(shell).bianLiSuoYouShuJu();
		assertEquals(1, tasks.size());
		assertEquals("立即发送", tasks.get(0).getRenWuLeiXing());
		assertTrue(tasks.get(0).getMuBiaoShouJiHaoMa(), tasks.get(0).getMuBiaoShouJiHaoMa().matches(".*1380000000[12].*1380000000[12].*"));
		assertTrue(tasks.get(0).getDuanXinNeiRong(), tasks.get(0).getDuanXinNeiRong().endsWith("周末愉快"));

		LegacyShellSteps.click(shell, R.id.id_change_app_btn);
		View modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("短信发送", ((TextView) modes.findViewById(R.id.id_change_sms_send_btn)).getText().toString());
		assertEquals("客户关怀", ((TextView) modes.findViewById(R.id.id_change_care_btn)).getText().toString());
		assertEquals(View.GONE, modes.findViewById(R.id.bt_send_list).getVisibility());
		LegacyShellSteps.popup(R.id.id_change_care_btn);
		assertEquals(" 客户关怀", ((TextView) shell.findViewById(R.id.id_app_name_tv)).getText().toString());
		assertNotNull(((FragmentActivity) shell).getSupportFragmentManager().findFragmentByTag(HomeActivity.TAG_CARE_HOME_FRAGMENT));

		LegacyShellSteps.click(shell, R.id.id_more_btn);
		assertTrue(LegacyShellSteps.popup(R.id.id_address_book_backup_btn) instanceof MoreBackUp);
	}

	@Test
	public void composeWarnsOfNoTextAndAFixedCard() {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity shell = LegacyShellSteps.shell();
		LegacyShellSteps.click(shell, R.id.sendmsmnow);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		LegacyShellSteps.click(shell, R.id.id_card_layout_btn);
		assertEquals("不可修改", ShadowToast.getTextOfLatestToast());
	}
}
