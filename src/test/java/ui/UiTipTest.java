package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiTipTest {

	@Test
	public void remindersShowAsNotificationsAndARepeatReplacesItsOwn() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// As SendWishMes and Task call it.
		UiTip.show(app, "生日提醒", "王五的生日快到了", null);
		UiTip.show(app, "生日提醒", "李四的生日快到了", null);
		UiTip.show(app, "生日提醒", "王五的生日快到了", null);
		UiTip.show(app, 1, "业务提醒", "张三的续保快到了", null, null, "2");
		UiTip.show(app, 1, "开会", "开会", null, null, "1");

		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(4, all.size());
		Notification n = shadowOf(nm).getNotification("2", 1);
		assertEquals("业务提醒", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("张三的续保快到了", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("开会", shadowOf(nm).getNotification("1", 1).extras.getString(Notification.EXTRA_TITLE));
	}
}
