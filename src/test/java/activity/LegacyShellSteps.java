package activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import client.Constact;
import client.Linkman;

import com.alvazo.phone.win.R;

import common.Func;

import host.LocalServer;
import host.PhoneProviders;
import host.Start;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Steps the legacy-shell tests share: a customer, and the way from HomePage to HomeActivity. */
public class LegacyShellSteps {

	private static final String[] GUIDES = { "CallSettingGuide", "ContactsGroupGuide", "ContactsListGuide", "CustomCareGuide",
			"FestivalGuide", "MesSendGuide", "NotesGuide", "PresentHomeFunctionGuide", "PresentShowGuide", "SendListGuide", "SmsSendGuide" };

	public static void customer(String name, String phone) {
		PhoneProviders.register();
		List<Linkman> phones = new ArrayList<Linkman>();
		phones.add(new Linkman("0", phone, "2", "", ""));
		Constact.AddContacts(RuntimeEnvironment.getApplication(), name, phones);
	}

	/** An account on the local server, registered with the code it texts. */
	public static void account(String phone, String pass) {
		LocalServer.start();
		Func.setPost("checkCode?", "phone=" + phone + "&type=1");
		String code = LocalServer.sms(phone).replaceAll("[^0-9]", "");
		Func.setPost("userReg?", "user=" + phone + "&pass=" + pass + "&code=" + code + "&channel=t&re=");
	}

	/** As LoginActivity leaves it on an earlier run: the next launch logs in by itself. */
	public static void remembered(String phone, String pass) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("name", phone).putString("psw", pass).putString("isauto", "1").commit();
	}

	/**
	 * The one way in: HomePage, 客户 tile, the first customer, 编辑 on its base data
	 * (ContactInfoFragment), 添加关怀 (CareNoActivity), 联系方式 (ContactInfoNew), then the SMS
	 * button of its first phone row, which opens HomeActivity.
	 */
	public static Activity shell() {
		Activity info = click(careNo(), R.id.id_contact_way_btn); // 联系方式: ContactInfoNew
		ViewGroup phones = (ViewGroup) info.findViewById(R.id.id_phone_layout);
		phones.getChildAt(0).findViewById(R.id.mes_info).performClick();
		return Start.settle();
	}

	/** The first customer's CareNoActivity, as shell() reaches it; 业务: a business care of that title, 确定. */
	public static void businessCare(String title) {
		Activity care = click(careNo(), R.id.business_layout_btn);
		((EditText) care.findViewById(R.id.id_et)).setText(title);
		click(care, R.id.id_confirm_btn);
	}

	/** HomePage (guides seen), 客户 tile, the first customer, 编辑, 添加关怀: CareNoActivity. */
	private static Activity careNo() {
		SharedPreferences.Editor seen = RuntimeEnvironment.getApplication().getSharedPreferences("isguide", Context.MODE_PRIVATE).edit();
		for (String guide : GUIDES) {
			seen.putString(guide, "0");
		}
		seen.commit();
		Start.home().findViewById(R.id.homecontact).performClick();
		((ListView) Start.settle().findViewById(R.id.id_contact_lv)).performItemClick(null, 0, 0);
		Start.settle().findViewById(R.id.tv_edit_button).performClick();
		return click(Start.settle(), R.id.id_add_care_btn);
	}

	/** 切换 → 客户关怀: the care pages (care menu, reminders, gifts). */
	public static Activity careMode(Activity shell) {
		click(shell, R.id.id_change_app_btn);
		return popup(R.id.id_change_care_btn);
	}

	/** Clicks a view of the popup window shown last. */
	public static Activity popup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id).performClick();
		return Start.settle();
	}

	/** Clicks a view by id and lets the system run. */
	public static Activity click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " in " + a);
		}
		v.performClick();
		return Start.settle();
	}
}
