package com.v28.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.More_About;
import activity.More_About_State;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alvazo.phone.win.R;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return Start.settle();
	}

	/** The next screen of another app that the app asked for (Start runs only the app's own). */
	private static Intent startedOutside(String action) {
		for (Intent i : Start.outside()) {
			if (action.equals(i.getAction())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + action);
	}

	private static Activity about() {
		Activity home = Start.home();
		home.startActivity(new Intent(home, AboutActivity.class).putExtra("isupdate", "0")); // as the "more" popup does
		Activity about = Start.settle();
		assertTrue(String.valueOf(about), about instanceof AboutActivity);
		return about;
	}

	@Test
	public void helpAndBothAgreementsAreShown() {
		Activity help = click(about(), R.id.aboutmsm);
		assertTrue(String.valueOf(help), help instanceof More_About);
		TextView text = (TextView) help.findViewById(R.id.about_content);
		assertTrue(text.getText().toString().contains("什么是发送速度"));
		ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
		String[] titles = { "星帆软件许可及服务协议", "星帆隐私安全声明" };
		for (int i = 0; i < 2; i++) {
			links[i].onClick(text);
			Activity state = Start.settle();
			assertTrue(String.valueOf(state), state instanceof More_About_State);
			assertEquals(titles[i], ((TextView) state.findViewById(R.id.about_content_title)).getText().toString());
			assertTrue(((TextView) state.findViewById(R.id.about_content)).length() > 100);
			click(state, R.id.id_about_back_btn);
		}
	}

	@Test
	public void shareHandsTheAppTextToTheChooser() {
		click(about(), R.id.id_v2_share_layout_btn);
		Intent chooser = startedOutside(Intent.ACTION_CHOOSER);
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.umengsharecontent1),
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(Start.foreground() instanceof AboutActivity);
	}

	/** 检查更新 with the server listing a newer version, and 下载 on its offer. */
	private static void download(String storage) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.versionCode = 0; // the server lists version 1
		ShadowEnvironment.setExternalStorageState(storage);
		Activity about = about();
		ShadowAlertDialog.reset(); // the offer made by HomePage at start

		click(about, R.id.tv_check);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("1.0版"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
	}

	@Test
	public void checkForUpdateDownloadsAndInstallsTheNewerVersion() {
		download(Environment.MEDIA_MOUNTED);
		Intent install = startedOutside(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/updateApkFile/WKT2.apk"));
	}

	@Test
	public void withoutStorageTheDownloadSaysSo() {
		download(Environment.MEDIA_REMOVED);
		assertEquals("当前设备无SD卡，数据无法下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}
}
