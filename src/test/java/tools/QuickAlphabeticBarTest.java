package tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.v2.tools.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickAlphabeticBarTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	private static void touch(View v, int action, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, 5, y, 0);
		v.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void touchingALetterShowsItAndJumpsToItsFirstRow() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			rows.add("row" + i);
		}
		ListView list = new ListView(app);
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, rows));
		layout(list, 300, 200);

		QuickAlphabeticBar bar = new QuickAlphabeticBar(app);
		TextView hint = new TextView(app);
		// As ContactFragent sets it up; the height it passes is still 0 then.
		bar.init(app, hint);
		bar.setListView(list);
		bar.setHight(bar.getHeight());
		layout(bar, 20, 270);
		// As the contact adapters build it: letter -> first row with that letter.
		HashMap<String, Integer> indexer = new HashMap<String, Integer>();
		indexer.put("#", 0);
		indexer.put("B", 12);
		indexer.put("D", 40);
		bar.setAlphaIndexer(indexer);

		// 27 letters, "#" first, 10 px each: y 25 is "B", y 35 is "C".
		touch(bar, MotionEvent.ACTION_DOWN, 25);
		layout(list, 300, 200);
		assertEquals("B", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(12, list.getFirstVisiblePosition());

		// A letter with no rows leaves the list where it is.
		touch(bar, MotionEvent.ACTION_MOVE, 35);
		layout(list, 300, 200);
		assertEquals("C", hint.getText().toString());
		assertEquals(12, list.getFirstVisiblePosition());

		touch(bar, MotionEvent.ACTION_MOVE, 45);
		layout(list, 300, 200);
		assertEquals(40, list.getFirstVisiblePosition());
	}

	@Test
	public void theSideBarHandsOnTheTouchedLetterWithHashLast() {
		SideBar bar = new SideBar(app);
		layout(bar, 20, 270);
		final List<String> letters = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 8);
		touch(bar, MotionEvent.ACTION_MOVE, 265);
		assertEquals("[A, #]", letters.toString());
	}
}
