package com.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import activity.LegacyShellSteps;

import client.PresentHomeListViewEntity;

import com.alvazo.phone.win.R;
import com.v28.present.PresentReadShowActivity;

import data.DB_VictorDatabase;

import host.Start;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gift page of the shell's care mode lists the server's gifts and opens one. */
@RunWith(RobolectricTestRunner.class)
public class PresentFragmentTest {

	@Test
	public void listsTheServersGiftsAndFetchesTodaysTipsBeforeOpeningThem() {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity shell = LegacyShellSteps.click(LegacyShellSteps.careMode(LegacyShellSteps.shell()), R.id.id_present_tab_tv);
		ListView gifts = (ListView) shell.findViewById(R.id.id_present_home_lv);
		assertEquals(4, gifts.getAdapter().getCount());
		PresentHomeListViewEntity tips = (PresentHomeListViewEntity) gifts.getAdapter().getItem(1);
		assertEquals("生活百科", tips.getName());

		gifts.performItemClick(null, 1, 1);
		Activity reader = Start.settle();
		assertTrue(String.valueOf(reader), reader instanceof PresentReadShowActivity);
		assertEquals("2", reader.getIntent().getStringExtra("present_id"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertFalse(DB_VictorDatabase.getInstance(reader).getdata7bytime(today, "2").isEmpty());
	}
}
