package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
public class ForgetPassTest {

	/** From the login screen (opened by the screens that need an account) to 忘记密码. */
	private static Activity openForgetPass() {
		Activity home = Start.home();
		home.startActivity(new Intent(home, LoginActivity.class));
		Start.settle().findViewById(R.id.id_forger_password_tv).performClick();
		Activity forget = Start.settle();
		assertTrue(String.valueOf(forget), forget instanceof ForgetPass);
		return forget;
	}

	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return Start.settle();
	}

	@Test
	public void newPasswordWithTheSmsCodeThenLoggedInWithIt() throws Exception {
		Config.userId = "";
		String id = AccountSteps.register("13900000801", "secret8");
		Activity forget = openForgetPass();
		AccountSteps.type(forget, R.id.forget_phone_et1, "13900000801");
		click(forget, R.id.forget_code_phone);
		assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
		AccountSteps.receiveSms("13900000801");
		Start.settle();
		assertEquals(AccountSteps.code("13900000801"),
				((EditText) forget.findViewById(R.id.forget_code_et2)).getText().toString());

		Activity input = click(forget, R.id.forget_code_next);
		assertTrue(String.valueOf(input), input instanceof ForgetPassInput);
		AccountSteps.type(input, R.id.forgetinput_ed1, "newpass8");
		AccountSteps.type(input, R.id.forgetinput_ed2, "newpass8");
		Activity shown = click(input, R.id.forgetinput_yes);

		assertTrue(String.valueOf(shown), shown instanceof HomePage);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, Config.userId);
		assertEquals("newpass8", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("psw", ""));
	}

	@Test
	public void wrongInputIsTurnedAway() throws Exception {
		AccountSteps.register("13900000802", "secret8");
		Activity forget = openForgetPass();
		AccountSteps.type(forget, R.id.forget_phone_et1, "1390000080");
		click(forget, R.id.forget_code_phone);
		assertEquals("输入11位手机号", ShadowToast.getTextOfLatestToast());
		click(forget, R.id.forget_code_next);
		assertEquals("输入正确的手机号", ShadowToast.getTextOfLatestToast());
		AccountSteps.type(forget, R.id.forget_phone_et1, "13900000899");
		click(forget, R.id.forget_code_next);
		assertEquals("输入验证码", ShadowToast.getTextOfLatestToast());
		click(forget, R.id.forget_code_phone);
		assertEquals("号码未注册", ShadowToast.getTextOfLatestToast());

		AccountSteps.type(forget, R.id.forget_phone_et1, "13900000802");
		click(forget, R.id.forget_code_phone);
		AccountSteps.type(forget, R.id.forget_code_et2, "000000");
		Activity input = click(forget, R.id.forget_code_next);
		AccountSteps.type(input, R.id.forgetinput_ed1, "12345");
		AccountSteps.type(input, R.id.forgetinput_ed2, "12345");
		click(input, R.id.forgetinput_yes);
		assertEquals("请确保密码6位以上", ShadowToast.getTextOfLatestToast());
		AccountSteps.type(input, R.id.forgetinput_ed2, "newpass9");
		AccountSteps.type(input, R.id.forgetinput_ed1, "newpass8");
		click(input, R.id.forgetinput_yes);
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		AccountSteps.type(input, R.id.forgetinput_ed2, "newpass8");
		Activity shown = click(input, R.id.forgetinput_yes);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(shown == input);
	}
}
