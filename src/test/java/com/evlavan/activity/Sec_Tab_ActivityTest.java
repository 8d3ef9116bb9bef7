package com.evlavan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alvazo.phone.win.R;

import common.Config;

import host.PhoneProviders;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old reminders home, which nothing opens, started directly: the phone's position (the map
 * stand-in's setting) is named as a city, shown, and becomes the city the weather is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class Sec_Tab_ActivityTest {

	private final String city = Config.CityName;

	@After
	public void forgetPlace() {
		System.clearProperty("baidu.location.city");
		Config.CityName = city;
	}

	@Test
	public void showsTheCityOfThePhonesPosition() {
		System.setProperty("baidu.location.city", "深圳市");
		PhoneProviders.register();
		Sec_Tab_Activity home = Robolectric.buildActivity(Sec_Tab_Activity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("深圳市", ((TextView) home.findViewById(R.id.city)).getText().toString());
		assertEquals("深圳", Config.CityName);
	}
}
