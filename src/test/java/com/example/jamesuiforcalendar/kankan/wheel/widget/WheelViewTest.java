package com.example.jamesuiforcalendar.kankan.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private WheelView wheel;
	private final List<String> changes = new ArrayList<String>();

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication());
		// As the pickers fill their wheels.
		wheel.setAdapter(new StrericWheelAdapter(new String[] { "1月", "2月", "3月", "4月" }));
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
	}

	@Test
	public void aCyclicWheelWrapsOutOfRangeItemsAndAPlainWheelIgnoresThem() {
		wheel.setCurrentItem(4);
		wheel.setCurrentItem(-1);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals("1月", wheel.getCurrentItemValue());

		wheel.setCyclic(true);
		wheel.setCurrentItem(-1);
		assertEquals("4月", wheel.getCurrentItemValue());
		wheel.setCurrentItem(5);
		assertEquals("2月", wheel.getCurrentItemValue());
		assertEquals("[0>3, 3>1]", changes.toString());
	}

	@Test
	public void draggingUpPastTheLastItemStopsThereOrWrapsToTheFirst() {
		int itemHeight = wheel.getMeasuredHeight() / 5;
		wheel.setCurrentItem(2);
		changes.clear();

		// Two and a half items up from the third of four items: a plain wheel stops at the last.
		drag(2 * itemHeight + itemHeight / 2);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals("[2>3]", changes.toString());

		// On a cyclic wheel the item after the last is the first; a quarter item left over
		// settles back.
		wheel.setCyclic(true);
		drag(itemHeight + itemHeight / 4);
		assertEquals("1月", wheel.getCurrentItemValue());
		assertEquals("[2>3, 3>0]", changes.toString());
	}

	private void drag(int up) {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, 300);
		touch(t, t + 400, MotionEvent.ACTION_MOVE, 300 - up);
		touch(t, t + 800, MotionEvent.ACTION_UP, 300 - up);
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
	}

	private void touch(long downTime, long time, int action, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, time, action, 100, y, 0);
		wheel.onTouchEvent(e);
		e.recycle();
	}
}
