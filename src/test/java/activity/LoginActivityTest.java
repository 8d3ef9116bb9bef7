package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvazo.phone.win.R;
import com.v28.home.HomePage;

import common.Config;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** LoginActivity is opened by the screens that need an account (gift purchase, backup). */
	private static Activity openLogin() {
		Activity home = Start.home();
		home.startActivity(new Intent(home, LoginActivity.class));
		Activity login = Start.settle();
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		return login;
	}

	private static Activity login(Activity login, String account, String pass) {
		AccountSteps.type(login, R.id.id_account_et, account);
		AccountSteps.type(login, R.id.id_password_et, pass);
		login.findViewById(R.id.id_login_btn).performClick();
		return Start.settle();
	}

	@Test
	public void logsInAndTheNextLaunchLogsInWithTheRememberedAccount() throws Exception {
		Config.userId = "";
		Activity login = openLogin();
		String id = AccountSteps.register("13900000601", "secret6");

		Activity shown = login(login, "13900000601", "secret6");
		assertTrue(String.valueOf(shown), shown instanceof HomePage);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, Config.userId);

		Config.userId = "";
		Config.username = "";
		Start.launch();
		assertEquals(id, Config.userId);
		assertEquals("13900000601", Config.username);
	}

	@Test
	public void wrongInputIsTurnedAway() throws Exception {
		Config.userId = "";
		Activity login = openLogin();
		AccountSteps.register("13900000602", "secret6");

		login(login, "", "secret6");
		assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());
		login(login, "1390000060", "secret6");
		assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
		login(login, "13900000602", "12345");
		assertEquals("请输入6位或以上密码", ShadowToast.getTextOfLatestToast());
		login(login, "me@example.com", "12345");
		assertEquals("请输入6位或以上密码", ShadowToast.getTextOfLatestToast());

		Activity shown = login(login, "13900000602", "wrong66");
		assertEquals("账号或者密码不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(shown == login);
		assertEquals("", Config.userId);
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("isauto", ""));
	}
}
