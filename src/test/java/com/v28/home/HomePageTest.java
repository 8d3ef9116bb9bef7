package com.v28.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.alvazo.phone.win.R;
import com.v28.activity.fragment.customcare.activity.CustomCareActivity;
import com.v28.activity.fragment.customer.activity.MyCustomContactActivity;
import com.v28.present.PresentHome;
import com.v28.set.AboutActivity;
import com.v28.set.FeedBackActivity;
import com.v28.set.set_Activity;
import com.v28.sms.DuanXinFaSongActivity;
import com.v28.sms.FaSongLieBiaoActivity;

import host.LocalServer;
import host.Start;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/** Clicks a view of the foreground screen (or of a popup over it), runs the system, returns the new foreground. */
	private static Activity open(View v, Class<?> expected) {
		v.performClick();
		Activity shown = Start.settle();
		while (shown.getClass().getName().startsWith("com.v28.guide.")) { // a screen's first-run guide over it
			shown.finish();
			shown = Start.settle();
		}
		assertTrue(String.valueOf(shown), expected.isInstance(shown));
		return shown;
	}

	private static void back(Activity a) {
		a.finish();
		Start.settle();
	}

	/** A view in any window shown (the "more" popup is a window of its own). */
	private static View shownView(int id) {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("not shown: " + id);
	}

	@Test
	public void tilesPopupAndExitOpenWhatTheyName() {
		Activity home = Start.home();
		// banner: it turns by itself every 5 s, round and round
		android.view.ViewGroup dots = (android.view.ViewGroup) home.findViewById(R.id.linerLayoutID);
		for (int turn = 0; turn < 4; turn++) {
			int shown = 0;
			while (dots.getChildAt(shown).isEnabled()) {
				shown++;
			}
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
			assertTrue("turn " + turn, !dots.getChildAt((shown + 1) % 3).isEnabled());
		}
		int[] tiles = { R.id.homecare, R.id.homesend, R.id.homecontact, R.id.homepresent, R.id.homeperson, R.id.home_set };
		Class<?>[] screens = { CustomCareActivity.class, DuanXinFaSongActivity.class, MyCustomContactActivity.class,
				PresentHome.class, set_Activity.class, FeedBackActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			back(open(home.findViewById(tiles[i]), screens[i]));
		}

		// banner: a dot picks its picture
		((android.view.ViewGroup) home.findViewById(R.id.linerLayoutID)).getChildAt(2).performClick();
		assertTrue(!((android.view.ViewGroup) home.findViewById(R.id.linerLayoutID)).getChildAt(2).isEnabled());

		home.findViewById(R.id.btn_more).performClick();
		back(open(shownView(R.id.bt_send_list), FaSongLieBiaoActivity.class));
		home.findViewById(R.id.btn_more).performClick();
		back(open(shownView(R.id.id_change_care_btn), AboutActivity.class));

		// exit: BACK asks first; confirming uploads the usage statistics and closes home
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.cancel_btn).performClick();
		assertTrue(!home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertTrue(home.isFinishing());
		Start.settle();
		boolean uploaded = false;
		for (Map<String, String> u : LocalServer.usage()) {
			uploaded |= u.get("EventName").equals("dispatchKeyEvent exit system");
		}
		assertTrue(LocalServer.usage().toString(), uploaded);
	}

	@Test
	public void newerVersionOnTheServerIsOfferedAndDownloaded() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.versionCode = 0; // the server lists version 1
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Start.home();

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("1.0版"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
	}
}
