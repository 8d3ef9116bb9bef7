package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alipay.ExternalPartner;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import client.Linkman;

import com.alvazo.phone.win.R;
import com.v28.present.PresentReadShowActivity;
import com.v28.present.PresentSteps;

import data.DB_Constant;

import host.LocalServer;
import host.Start;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarPresentSettingsActivityTest {

	@Before
	public void setUp() {
		PresentSteps.seenGuides();
		LegacyShellSteps.customer("张三", "13800000001");
		LegacyShellSteps.customer("李四", "13800000002");
		LegacyShellSteps.account("13900000001", "123456");
	}

	/** The alerts' customer list; a logged-out pick goes to login first. */
	private Activity customers() {
		PresentSteps.category("4").findViewById(R.id.add_present).performClick();
		return Start.settle();
	}

	private Activity login(String password) {
		Activity login = Start.foreground();
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.id_account_et)).setText("13900000001");
		((EditText) login.findViewById(R.id.id_password_et)).setText(password);
		login.findViewById(R.id.id_login_btn).performClick();
		return Start.settle();
	}

	/** Picks the customer and enters the plate; returns the alert screen after the plate check. */
	private Activity alertFor(Activity select, String name, String plate) {
		PresentSteps.row(select, R.id.contact_lv, PresentSteps.position(select, R.id.contact_lv, name))
				.findViewById(R.id.item_layout).performClick();
		Activity car = Start.settle();
		assertTrue(String.valueOf(car), car instanceof CarPresentSettingsActivity);
		((EditText) car.findViewById(R.id.id_license_num_et)).setText(plate);
		Start.settle();
		return car;
	}

	@Test
	public void anAlertIsOrderedAfterLoginAndEndsUnpaid() {
		Activity select = customers();
		PresentSteps.row(select, R.id.contact_lv, 0).findViewById(R.id.item_layout).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		Start.settle();
		assertTrue(login("123456") == select);

		Activity car = alertFor(select, "张三", "12345");
		// the seventh city, 江门, with its own area code
		car.findViewById(R.id.id_sele_city_layout).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.delete_commentary)).performItemClick(null, 6, 6);
		Button confirm = (Button) car.findViewById(R.id.id_confirm_btn);
		assertEquals("确认赠送(5元)", confirm.getText().toString());
		confirm.performClick();
		Activity back = Start.settle();

		assertEquals("5", ExternalPartner.price);
		assertEquals(16, ExternalPartner.outTradeNo.length());
		List<Map<String, String>> orders = LocalServer.orders();
		String order = orders.get(orders.size() - 1).get("para_json");
		assertTrue(order, order.contains("\"sms_city\":\"750\""));
		assertEquals("取消付款", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(back), back instanceof PresentReadShowActivity);
		// The unpaid order is not kept as a gift.
		assertTrue(DB_Constant.getInstance(back).getAlldata3("4").isEmpty());
	}

	/** Orders the alert and answers paid in place of the payment screen, which the test takes out. */
	private Activity paid(Activity car) throws InterruptedException {
		car.findViewById(R.id.id_confirm_btn).performClick();
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50); // the order goes to the server first
		}
		assertEquals(ExternalPartner.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(car).getNextStartedActivityForResult();
		PresentReadShowActivity.ispayfinish = "1";
		return Start.settle();
	}

	@Test
	public void paidAlertsAreOpenedAndCancelledEachAlone() throws InterruptedException {
		Activity select = customers();
		PresentSteps.row(select, R.id.contact_lv, 0).findViewById(R.id.item_layout).performClick();
		Start.settle();
		login("123456");
		Activity car = alertFor(select, "张三", "12345");
		car.findViewById(R.id.id_car_type_layout).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.delete_commentary)).performItemClick(null, 1, 1);
		paid(car).findViewById(R.id.add_present).performClick();
		Activity show = paid(alertFor(Start.settle(), "李四", "23456"));
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());

		ListView rows = (ListView) show.findViewById(R.id.present_read_lv);
		int zhang = ((Linkman) rows.getAdapter().getItem(0)).getnum2().equals("张三") ? 0 : 1;
		PresentSteps.row(show, R.id.present_read_lv, zhang).findViewById(R.id.reee).performClick();
		Activity open = Start.settle();
		assertEquals("粤A12345", ((TextView) open.findViewById(R.id.city_abbreviation_tv)).getText().toString());
		assertEquals("大型汽车", ((TextView) open.findViewById(R.id.id_car_type_tv)).getText().toString());
		open.findViewById(R.id.id_car_present_back_btn).performClick();
		Start.settle();

		PresentSteps.row(show, R.id.present_read_lv, zhang).findViewById(R.id.reee).performLongClick();
		PresentSteps.row(show, R.id.present_read_lv, zhang).findViewById(R.id.id_cancel_present_read_btn).performClick();
		List<Linkman> left = DB_Constant.getInstance(show).getAlldata3("4");
		assertEquals(1, left.size());
		assertEquals("粤A23456", left.get(0).getnum4());
		PresentSteps.row(show, R.id.present_read_lv, 0).findViewById(R.id.id_cancel_present_read_btn).performClick();
		assertTrue(DB_Constant.getInstance(show).getAlldata3("4").isEmpty());
	}

	@Test
	public void mistakesAreRefused() {
		Activity select = customers();
		PresentSteps.row(select, R.id.contact_lv, 0).findViewById(R.id.item_layout).performClick();
		Start.settle();
		login("654321");
		assertEquals("账号或者密码不正确", ShadowToast.getTextOfLatestToast());
		login("123456");

		// An order left unpaid is pointed out, and its plate can't be taken for another phone.
		alertFor(select, "张三", "54321").findViewById(R.id.id_confirm_btn).performClick();
		Start.settle().findViewById(R.id.add_present).performClick();
		Activity car = alertFor(Start.settle(), "李四", "54321");
		assertEquals("不能购买", ((Button) car.findViewById(R.id.id_confirm_btn)).getText().toString());
		assertEquals("您有1个订单尚未付款", ShadowToast.getTextOfLatestToast());
	}
}
