package com.v28.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alvazo.phone.win.R;

import common.Config;

import host.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresentReadPreviewActivityTest {

	@Before
	public void setUp() {
		PresentSteps.seenGuides();
		PresentReadShowActivity.forcastweather = "";
	}

	private String preview() {
		Activity show = PresentSteps.category("1");
		show.findViewById(R.id.present_read_count_layout).performClick();
		Activity preview = Start.settle();
		assertTrue(String.valueOf(preview), preview instanceof PresentReadPreviewActivity);
		assertEquals("天气赠阅预览", ((TextView) preview.findViewById(R.id.title)).getText().toString());
		return ((TextView) preview.findViewById(R.id.id_weather_forecase_preview_tv)).getText().toString();
	}

	@Test
	public void todaysWeatherOfTheHomeCityIsPreviewed() {
		String text = preview();
		assertTrue(text, text.startsWith("今天广州"));
		assertTrue(text, text.contains("气温") && text.contains("紫外线强度"));
	}

	@Test
	public void aCityWithoutWeatherShowsTheFailure() {
		Config.CityName = "拉萨";
		assertEquals("获取数据失败，请检查网络，点击可重新获取数据", preview());
	}
}
