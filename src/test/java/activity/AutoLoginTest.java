package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import host.LocalServer;
import host.Start;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch logs in with the saved account, gets the weather, starts the send engine, uploads usage. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@Test
	public void launchLogsInFetchesWeatherStartsTheEngineAndUploadsUsage() throws Exception {
		Config.userId = "";
		Config.weatherString = "";
		Activity home = Start.home();
		String id = AccountSteps.register("13900000101", "secret1");
		JSONObject today = new JSONArray(Func.setPost("getWeather?", "cityname=" + URLEncoder.encode(Config.CityName, "UTF-8")))
				.getJSONObject(1);
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("name", "13900000101").putString("psw", "secret1").putString("isauto", "1").commit();
		home.findViewById(R.id.homecare).performClick(); // a use of the app, recorded for the statistics
		Start.settle();

		Start.launch();
		// the weather answer comes a second after the login; the launch may be home before it
		for (int i = 0; i < 5 && Config.weatherString.equals(""); i++) {
			Start.settle();
		}
		assertEquals(id, Config.userId);
		assertEquals(today.getString("status1"), Config.weatherString);
		assertEquals(today.getString("temperature1") + "/" + today.getString("temperature2"), Config.temString);

		// InitService started the send engine, which runs in the foreground with its notification
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull("send engine started", shadowOf(nm).getNotification(1120));

		boolean uploaded = false;
		for (Map<String, String> u : LocalServer.usage()) {
			uploaded |= u.get("EventName").equals("to homecare") && u.get("PageName").equals("首页");
		}
		assertTrue(LocalServer.usage().toString(), uploaded);
	}
}
