package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
public class RegisterActivityTest {

	/** From the login screen (opened by the screens that need an account) to 注册. */
	private static Activity openRegister() {
		Activity home = Start.home();
		home.startActivity(new Intent(home, LoginActivity.class));
		Start.settle().findViewById(R.id.id_regist).performClick();
		Activity register = Start.settle();
		assertTrue(String.valueOf(register), register instanceof RegisterActivity);
		return register;
	}

	private static Activity askCode(Activity register, String phone, String pass) {
		AccountSteps.type(register, R.id.id_account_et, phone);
		AccountSteps.type(register, R.id.id_password_et, pass);
		register.findViewById(R.id.id_regi_btn).performClick();
		return Start.settle();
	}

	@Test
	public void registersWithTheCodeFromTheSmsAndIsLoggedIn() {
		Config.userId = "";
		Activity register = openRegister();
		askCode(register, "13900000701", "secret7");
		assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, register.findViewById(R.id.id_vc_layout).getVisibility());

		AccountSteps.receiveSms("13900000701");
		Start.settle();
		assertEquals(AccountSteps.code("13900000701"),
				((EditText) register.findViewById(R.id.id_verification_code_et)).getText().toString());

		register.findViewById(R.id.id_regi_btn).performClick();
		Activity shown = Start.settle();
		assertTrue(String.valueOf(shown), shown instanceof HomePage);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Integer.parseInt(Config.userId) > 0);
		assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("isauto", ""));
	}

	@Test
	public void wrongInputIsTurnedAway() throws Exception {
		Activity register = openRegister();
		askCode(register, "", "secret7");
		assertEquals("手机号或密码为空", ShadowToast.getTextOfLatestToast());
		askCode(register, "1390000070", "secret7");
		assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
		askCode(register, "13900000702", "12345");
		assertEquals("请输入6位或以上密码", ShadowToast.getTextOfLatestToast());

		AccountSteps.register("13900000703", "secret7");
		askCode(register, "13900000703", "secret7");
		assertEquals("号码已占用", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, register.findViewById(R.id.id_vc_layout).getVisibility());

		// A code that the server did not send
		askCode(register, "13900000704", "secret7");
		AccountSteps.type(register, R.id.id_verification_code_et, "000000");
		register.findViewById(R.id.id_regi_btn).performClick();
		Start.settle();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.foreground() == register);
	}
}
