package activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.alvazo.phone.win.R;
import com.v28.guide.HomeFunctionGuide;
import com.v28.home.HomePage;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomFirstTest {

	@Test
	public void firstRunGoesThroughTheGuideAndTheNextStraightHome() {
		Activity guide = Start.launch();
		assertTrue(String.valueOf(guide), guide instanceof Guide);

		// 立即体验 acts on the last page only: tap the last dot, then the button.
		((LinearLayout) guide.findViewById(R.id.linerLayoutID)).getChildAt(3).performClick();
		guide.findViewById(R.id.getin).performClick();
		// HomePage opens, with its one-time function guide over it.
		Activity homeGuide = Start.settle();
		assertTrue(String.valueOf(homeGuide), homeGuide instanceof HomeFunctionGuide);
		homeGuide.findViewById(R.id.getin).performClick();
		Activity home = Start.settle();
		assertTrue(String.valueOf(home), home instanceof HomePage);

		assertTrue(Start.launch() instanceof HomePage);
	}
}
