/*
 * Robolectric tests that a push-shaped broadcast leads to a posted notification that opens the
 * package's MainActivity showing the alert, and that a payload without an alert posts nothing.
 * push() sends the broadcast and runs the main looper until it is idle, so the app's receivers
 * handle it. It then returns every notification the shadowed NotificationManager holds.
 */
package com.taltevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** As Google's push service delivers it. */
	private List<Notification> push(String payload) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("data", payload));
		// Without idling, the broadcast would still be queued and no notification would be seen
		// yet.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void pushWithAlertPostsNotificationThatOpensMainActivity() throws Exception {
		List<Notification> posted = push("{\"alert\":\"Hello\"}");
		assertEquals(1, posted.size());
		// The payload has no title, so the app's label is the expected notification title.
		assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
				posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(app.getPackageName() + ".MainActivity", open.getComponent().getClassName());
		assertEquals("Hello", StartTest.shown(open));
	}

	@Test
	public void pushWithoutAlertPostsNothing() {
		assertEquals(0, push("{\"badge\":1}").size());
	}
}
