package com.v28.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import client.PresentHomeListViewEntity;

import com.alvazo.phone.win.R;
import com.v28.guide.PresentHomeFunctionGuide;

import data.DB_VictorDatabase;

import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresentHomeTest {

	@Test
	public void categoriesAreSeededFromTheRawDataBehindTheGuide() {
		Start.home().findViewById(R.id.homepresent).performClick();
		Activity guide = Start.settle();
		assertTrue(String.valueOf(guide), guide instanceof PresentHomeFunctionGuide);
		guide.findViewById(R.id.getin).performClick();
		Activity home = Start.settle();
		assertTrue(String.valueOf(home), home instanceof PresentHome);

		List<PresentHomeListViewEntity> stored = DB_VictorDatabase.getInstance(home).getPresentHomeListViewData("5");
		assertEquals(4, stored.size());
		assertEquals("天气预报", stored.get(0).getName());
		assertEquals("广东违章提醒", stored.get(3).getName());
		assertEquals(4, ((ListView) home.findViewById(R.id.pre_home_lv)).getAdapter().getCount());
		// the alert's price as the server charges it (presentPrice)
		assertEquals("(5元/年)", ((TextView) PresentSteps.row(home, R.id.pre_home_lv, 3).findViewById(R.id.id_price_tv)).getText().toString());
		assertTrue(Start.texts(home).contains("生活百科"));

		// The guide shows once; the next visit goes straight to the list.
		home.findViewById(R.id.pre_back).performClick();
		Start.settle().findViewById(R.id.homepresent).performClick();
		assertTrue(Start.settle() instanceof PresentHome);
	}
}
