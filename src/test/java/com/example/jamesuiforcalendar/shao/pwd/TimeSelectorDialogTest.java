package com.example.jamesuiforcalendar.shao.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.jamesuiforcalendar.kankan.wheel.widget.WheelView;
import com.alvazo.phone.win.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TimeSelectorDialogTest {

	private <T extends Activity> T open(Class<T> c, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	@Test
	public void okReturnsTheTimeOnTheWheelsAndCancelReturnsNothing() {
		// As KeepFestivalPlanSettingsActivity sends its "HH:mm" label plus ":00".
		TimeSelectorDialog d = open(TimeSelectorDialog.class, new Intent().putExtra("time", "09:05:00"));
		// The hour wheel wraps from 0 back to 23.
		((WheelView) d.findViewById(R.id.time_hour_wv)).setCurrentItem(-1);
		d.findViewById(R.id.btn_cantact_ok).performClick();

		ShadowActivity s = shadowOf(d);
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		Bundle b = s.getResultIntent().getExtras();
		assertEquals(23, b.getInt("H"));
		assertEquals(5, b.getInt("M"));
		assertEquals(0, b.getInt("S"));

		TimeSelectorDialog cancelled = open(TimeSelectorDialog.class, new Intent().putExtra("time", "12:12:00"));
		cancelled.findViewById(R.id.btn_cancel).performClick();
		assertNull(shadowOf(cancelled).getResultIntent());
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void theRemindPickerReturnsHourMinuteAndTheRemindType() {
		// As CareNewActivity sends its time and des (1 = 当天提醒).
		NewTimeSelectorDialog d = open(NewTimeSelectorDialog.class,
				new Intent().putExtra("time", "10:30:00").putExtra("des", 1));
		WheelView type = (WheelView) d.findViewById(R.id.time_type_wv);
		assertEquals("当天提醒", type.getCurrentItemValue());
		d.findViewById(R.id.btn_cantact_ok).performClick();

		Bundle b = shadowOf(d).getResultIntent().getExtras();
		assertEquals(10, b.getInt("H"));
		assertEquals(30, b.getInt("M"));
		assertEquals(1, b.getInt("T"));
		assertFalse(b.containsKey("S"));
	}
}
