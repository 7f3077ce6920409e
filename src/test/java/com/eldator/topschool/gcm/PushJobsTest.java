/*
 * Delivers pushes for a logged-in student through the FCM listener service and through the GCM
 * receiver and intent service. Each test then checks what the push left behind: a row in the
 * notification store, the unread count behind the badge, the gallery flag in the configuration
 * store, and the system notification with its tap intent. The push helper builds the extras of a
 * school push, and a push for a user id other than the logged-in one is expected to be dropped.
 */
package com.eldator.topschool.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldator.constants.Constants;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.notification.NotificationMainScreenOnline;
import com.eldator.topschool.notification.NotificationDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A push arrives through the FCM service and through the GCM receiver + service: stored, badge flagged, system notification posted. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationDBHelper db = new NotificationDBHelper(app);
	/**
	 * Shadow of the notification manager, used to read what the services posted.
	 */
	ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	String userId;

	@Before
	public void logIn() throws Exception {
		userId = Session.login("AARAV", "aarav123", "Greenwood High School");
	}

	/** the data a push of the school server carries */
	public static Intent push(String userId, String id, String type, String msg) {
		// Carries the GCM receive action, so sending it as a broadcast reaches the app's receiver.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("user_id", userId).putExtra("id", id).putExtra("type", type)
				.putExtra("title", "Announcement").putExtra("msg", msg).putExtra("createdDate", "2026-12-05 10:00:00");
	}

	/** GCMIntentService handles the push on the caller's thread, as on its worker thread */
	public static void gcm(Intent push) {
		Robolectric.buildService(GCMIntentService.class, push).create().get().onHandleIntent(push);
	}

	@Test
	public void fcmPushIsStoredAndShown() throws Exception {
		// User id 999 is not the logged-in one, so this push must leave no row and no
		// notification.
		Robolectric.buildService(MyFcmListenerService.class, push("999", "9101", Constants.MENU_ANNOUNCEMENTS, "Not for this phone.")).create().startCommand(0, 1);
		Robolectric.buildService(MyFcmListenerService.class, push(userId, "9102", Constants.MENU_ANNOUNCEMENTS, "Sports day on Friday.")).create().startCommand(0, 1);
		// Only the second push was stored.
		assertEquals(1, db.getAllNotificationDetaile().size());
		assertEquals("Sports day on Friday.", db.getAllTypeSpecificNotification(Constants.MENU_ANNOUNCEMENTS, "0", userId).get(0).getNotificationDetails());
		assertEquals(1, db.getAllUnreadNotificationCount(userId, 1)); // the dashboard's badge
		Notification notice = notices.getAllNotifications().get(0);
		assertEquals(1, notices.size());
		assertEquals("Greenwood High School Message", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Sports day on Friday.", notice.extras.getString(Notification.EXTRA_TEXT));

		Robolectric.buildService(MyFcmListenerService.class, push(userId, "9103", "5", "Aarav was absent today.") // a kind with no tab of its own
				.putExtra("msg_type", Constants.ABSENT_NOTIFICATION).putExtra("absentDate", "2026-12-05")).create().startCommand(0, 1);
		assertEquals(2, notices.size());
		// Looked up by notification id, which equals the message icon's resource id.
		assertEquals("Aarav was absent today.", notices.getNotification(R.drawable.message_icon).extras.getString(Notification.EXTRA_TEXT));

		// A feedback reply carries no msg extra, so the notification text has to come from the
		// feedback extra.
		Robolectric.buildService(MyFcmListenerService.class, new Intent().putExtra("msg_type", Constants.FEEDBACK_REPLY_NOTIFICATION)
				.putExtra("receiver_id", userId).putExtra("feedback_id", "7003").putExtra("feedback", "The syllabus is on the notice board.")
				.putExtra("subject", "school").putExtra("reply", "1").putExtra("reply_to", "7001")).create().startCommand(0, 1);
		Notification reply = notices.getNotification(R.drawable.message_icon);
		assertEquals("The syllabus is on the notice board.", reply.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the reply opens with the receiver's id as USER_ID.
		assertEquals(userId, shadowOf(reply.contentIntent).getSavedIntent().getStringExtra("USER_ID"));
	}

	@Test
	public void gcmPushIsStoredFlagsGalleryAndShown() throws Exception {
		// Goes out as a broadcast, so it takes the receiver path; its msg_type marks it as a
		// gallery notice.
		app.sendBroadcast(push(userId, "9103", Constants.MENU_HOMEWORK, "New photos of the science fair.").putExtra("msg_type", Constants.GCM_GALLERY_NOTIFICATION));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver hands the push to GCMIntentService, and that recorded start is built into
		// the service here.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		Session.await(() -> notices.size() == 1);
		// The gallery flag is keyed by user id, an underscore and the gallery update key.
		assertEquals("true", new ConfigHelper(app).fetchRecordsByProprtyType(userId + "_" + Constants.CALL_GALLERY_UPDATE).getValue());
		// Stored under homework with the teachers' homework kind.
		assertEquals(1, db.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK, Constants.TEACHERS_HOMEWORK, userId).size());
		Notification notice = notices.getAllNotifications().get(0);
		assertEquals("New photos of the science fair.", notice.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(notice.sound);
		Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), tap.getComponent().getClassName());
		assertEquals("GCM_MESSAGE", tap.getStringExtra("FROM_GCM"));
		Robolectric.buildActivity(Main.class, tap).setup(); // the tap opens the notifications once
		Session.started(NotificationMainScreenOnline.class);
		// Drains the remaining started activities, and none of them may target a component.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;)
			assertNull(next.getComponent());

		gcm(push(userId, "9104", "5", "Aarav was absent today.").putExtra("msg_type", Constants.ABSENT_NOTIFICATION).putExtra("absentDate", "2026-12-05"));
		assertEquals(2, notices.size());
		assertEquals("Aarav was absent today.", notices.getNotification(R.drawable.message_icon).extras.getString(Notification.EXTRA_TEXT));
	}
}
