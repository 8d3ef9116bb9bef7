package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import client.User;

import com.alvazo.phone.win.R;

import common.Config;
import common.Func;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Back up contacts to the server and restore them; login required. */
@RunWith(RobolectricTestRunner.class)
public class MoreBackUpTest {

	private static final Uri CONTACTS = Uri.parse("content://com.android.contacts/contacts");

	private static Activity backupScreen() {
		LegacyShellSteps.customer("张三", "13800000001");
		Activity shell = LegacyShellSteps.shell();
		LegacyShellSteps.click(shell, R.id.id_more_btn);
		return LegacyShellSteps.popup(R.id.id_address_book_backup_btn);
	}

	/** The 温馨提示 dialog the screen shows before it starts: 继续. */
	private static Activity goOn() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		return Start.settle();
	}

	private static int contacts(ContentResolver resolver) {
		Cursor c = resolver.query(CONTACTS, new String[] { "_id" }, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void restoreAsksForALogin_thenBackupUploadsAndRestoreBringsTheContactBack() {
		Activity backup = backupScreen();
		assertTrue(String.valueOf(backup), backup instanceof MoreBackUp);
		Config.userId = "";
		Activity login = LegacyShellSteps.click(backup, R.id.down);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());

		// An account on the local server, registered with the code it texts; then log in.
		LegacyShellSteps.account("13900000009", "abc123");
		((EditText) login.findViewById(R.id.id_account_et)).setText("13900000009");
		((EditText) login.findViewById(R.id.id_password_et)).setText("abc123");
		assertTrue(LegacyShellSteps.click(login, R.id.id_login_btn) instanceof MoreBackUp);
		assertTrue(Config.userId, Integer.valueOf(Config.userId) > 0);

		LegacyShellSteps.click(backup, R.id.up);
		goOn();
		String linkMan = Func.setPost("getObjData?", "userID=" + Config.userId + "&name=LinkMan");
		assertTrue(linkMan, linkMan.contains("张三"));

		ContentResolver resolver = backup.getContentResolver();
		resolver.delete(CONTACTS, null, null);
		assertEquals(0, contacts(resolver));
		LegacyShellSteps.click(backup, R.id.down);
		goOn();
		assertEquals(1, contacts(resolver));
	}

	@Test
	public void aBackupTheServerRefuses_isNotReportedAsDone() {
		Activity backup = backupScreen();
		// Not logged in: 上传 goes ahead, and the server refuses the upload of an unknown user.
		Config.userId = "";
		LegacyShellSteps.click(backup, R.id.up);
		goOn();
		String toast = ShadowToast.getTextOfLatestToast();
		assertFalse(toast, toast != null && toast.startsWith("备份成功"));
		assertEquals("", User.getBackupTime(backup));
		assertEquals("上传本地资料到云端", ((TextView) backup.findViewById(R.id.up1)).getText().toString());
	}
}
