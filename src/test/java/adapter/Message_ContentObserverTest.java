package adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Message_ContentObserverTest {

	/** The newest inbox message, as content://sms/inbox sorted by date desc returns it. */
	static String newestBody;

	public static class Inbox extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "body" });
			if ("/inbox".equals(uri.getPath()) && "date desc".equals(sort)) {
				c.addRow(new Object[] { newestBody });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void postsTheCodeOfTheNewestSmsOrEmptyText() {
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		Message_ContentObserver observer = new Message_ContentObserver(handler, activity);

		newestBody = "【客户关怀】您的验证码是482913，请在5分钟内输入。客服电话13800138000";
		observer.onChange(false);
		newestBody = "您好，您的包裹已到";
		observer.onChange(false);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, got.size());
		assertEquals(10, got.get(0).what);
		assertEquals("482913", got.get(0).obj);
		assertEquals("", got.get(1).obj);
	}
}
