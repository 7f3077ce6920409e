package com.eldator.topschool.notification;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.Network;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.gcm.MyFcmListenerService;
import com.eldator.topschool.gcm.PushJobsTest;
import com.eldator.topschool.reminder.ReminderScreen;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Notifications by kind: the three tabs, pull-to-refresh, detail + mark read, delete, attachment download, activity reminder. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
	String userId;
	NotificationDBHelper db = new NotificationDBHelper(RuntimeEnvironment.getApplication());

	/**
	 * Each test logs in again and works on its own user id.
	 */
	@Before
	public void logIn() throws Exception {
		userId = Session.login("AARAV", "aarav123", "Greenwood High School");
	}

	/** the screen DashBoard's notifications tile opens (online: it syncs first) */
	<T extends AppCompatActivity> T open(Class<T> screen) throws Exception {
		T activity = Robolectric.buildActivity(screen, new Intent().putExtra("USER_ID", userId)).setup().get();
		// The pager gets its adapter only once the notifications are loaded, so the test waits for
		// it.
		Session.await(() -> ((ViewPager) activity.findViewById(R.id.pager_notificatiuons)).getAdapter() != null);
		return activity;
	}

	/**
	 * Tabs are 0 announcements, 1 homework and 2 messages. FragmentPagerAdapter tags each page
	 * "android:switcher:<pager id>:<position>".
	 */
	ListView tab(AppCompatActivity screen, int position) {
		((ViewPager) screen.findViewById(R.id.pager_notificatiuons)).setCurrentItem(position);
		shadowOf(getMainLooper()).idle();
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_notificatiuons + ":" + position).getView()
				.findViewById(R.id.all_notification_display);
	}

	/** what a pull on the list does: the refresh indicator shows and the listener runs */
	void pull(ListView list) throws Exception {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
		// The refresh listener sits in the private field mListener, and there is no getter, so
		// reflection reads it.
		java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// The indicator is turned on first. The await ends only when the listener turns it off
		// again.
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		Session.await(() -> !swipe.isRefreshing());
	}

	View item(ListView list, int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void tabsListRefreshOpenAndDelete() throws Exception {
		// the push of Aarav's message came first: its row keeps a local id in place of the server's
		Robolectric.buildService(MyFcmListenerService.class, PushJobsTest.push(userId, "9004", Constants.MENU_MESSAGES, "Aarav's library book is overdue.")
				.putExtra("createdDate", "2026-12-03 11:00:00")).create().startCommand(0, 1);
		Network.offline = true; // no internet: the tabs show what is stored, nothing yet
		ListView announcements = tab(open(NotificationMainScreenOffline.class), 0);
		assertEquals(0, announcements.getCount());
		Network.offline = false;
		pull(announcements);
		// A second pull must add no duplicates, so the stored count stays at 4.
		pull(announcements);
		assertEquals(1, announcements.getCount());
		assertEquals(4, db.getAllUserSpecificNotification(userId).size()); // all, class 51 and Aarav's own, once each
		assertEquals("Annual Day on 20 November at 5 pm. Parents are invited....",
				((TextView) item(announcements, 0, R.id.list_item_detail_textview)).getText().toString());

		NotificationMainScreenOnline screen = open(NotificationMainScreenOnline.class);
		ListView homework = tab(screen, 1), messages = tab(screen, 2);
		assertEquals(2, homework.getCount());
		assertEquals(1, messages.getCount());
		item(messages, 0, R.id.display_all_relative_layout).performClick();
		assertEquals("Aarav's library book is overdue.",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.notification_detail_text)).getText().toString());
		assertEquals(3, db.getAllUnreadNotificationCount(userId, 1)); // the dashboard's badge

		// The row's delete button opens a confirmation, and yes() accepts it.
		item(homework, 0, R.id.notification_delete_button).performClick();
		yes();
		assertEquals("Notification Deleted Succesfully", ShadowToast.getTextOfLatestToast());
		pull(homework);
		// After a pull, the deleted homework is not loaded again.
		assertEquals(1, homework.getCount());
		assertEquals(1, db.getAllTypeSpecificNotification(Constants.MENU_HOMEWORK, Constants.TEACHERS_HOMEWORK, userId).size());
	}

	@Test
	public void attachmentDownloadsAndActivityReminderFires() throws Exception {
		File doc = new File("/sdcard/Topschool_Docs/AARAV/annual_day_circular.pdf");
		// Deleted first, so that the await waits for a new download and not a leftover file.
		FileUtils.deleteQuietly(doc);
		NotificationMainScreenOnline screen = open(NotificationMainScreenOnline.class);
		// The same button is clicked twice, first offline, then online.
		View attachment = item(tab(screen, 0), 0, R.id.attachement_button);
		Network.offline = true;
		attachment.performClick();
		yes();
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
		Network.offline = false;
		attachment.performClick();
		yes();
		Session.await(() -> doc.length() > 0);
		assertEquals("annual_day_circular.pdf of Greenwood High School\n", FileUtils.readFileToString(doc, StandardCharsets.UTF_8));
		FileUtils.deleteQuietly(doc.getParentFile());

		ListView homework = tab(screen, 1);
		String row = ((TextView) item(homework, 0, R.id.list_item_detail_textview)).getText().toString();
		item(homework, 0, R.id.reminder_lsit_button).performClick();
		AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
		reminder.findViewById(R.id.activity_reminder_set_button).performClick();
		// Setting a reminder with empty text is refused with a toast.
		assertEquals("Sorry ! Something went wrong", ShadowToast.getTextOfLatestToast());
		((EditText) reminder.findViewById(R.id.reminder_text_edittext)).setText("Check exercise 4.2");
		reminder.findViewById(R.id.activity_reminder_set_button).performClick();
		assertEquals("Notes Saved Succesfully", ShadowToast.getTextOfLatestToast());
		// Saving the reminder leaves the row's notification text and attachment button as they
		// were.
		assertEquals(row, ((TextView) item(homework, 0, R.id.list_item_detail_textview)).getText().toString()); // the row keeps its notification
		assertEquals(View.VISIBLE, item(homework, 0, R.id.attachement_button).getVisibility());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
		// Firing runs the alarm's PendingIntent, which starts ReminderScreen.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReminderScreen.class.getName(), started.getComponent().getClassName());
		ReminderScreen alarm = Robolectric.buildActivity(ReminderScreen.class, started).setup().get();
		assertEquals("Check exercise 4.2", ((TextView) alarm.findViewById(R.id.topic_reminder_text)).getText().toString());
	}
}
