/*
 * Logs a student in and opens SettingsActivity before each test, then drives its list rows. The
 * notification test changes the sound and display settings and sends pushes through PushJobsTest.
 * It checks how many notifications are posted and that both pushes are still stored. The holiday
 * test adds a holiday row and sets a reminder a number of days before it at a chosen time. It
 * checks the alarm's trigger time, fires the alarm and checks the HolidayRemind screen that opens.
 * item clicks a row by position and drains the main looper so its screen is ready.
 */
package com.eldator.topschool.settings;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.gcm.PushJobsTest;
import com.eldator.topschool.notification.NotificationDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings (drawer item 8): notification settings act on the next push; holiday reminders set alarms that open HolidayRemind. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	Application app = RuntimeEnvironment.getApplication();
	String userId;
	/**
	 * Rebuilt for every test by openSettings, for the user just logged in.
	 */
	SettingsActivity settings;

	@Before
	public void openSettings() throws Exception {
		userId = Session.login("AARAV", "aarav123", "Greenwood High School");
		settings = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("USER_ID", userId)).setup().get();
	}

	void item(int position) {
		ListView list = (ListView) settings.findViewById(R.id.settings_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void notificationSettingsTakeEffectOnNextPush() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notices = shadowOf(manager);
		// Row 0 holds the notification settings.
		item(0);
		settings.findViewById(R.id.toggleButton).performClick(); // mute sound
		PushJobsTest.gcm(PushJobsTest.push(userId, "9201", Constants.MENU_HOMEWORK, "Bring a ruler."));
		assertEquals(1, notices.size());
		// With the sound muted, the one notification posted has no sound.
		assertNull(notices.getAllNotifications().get(0).sound);
		// Cleared so the next count shows only what the second push posts.
		manager.cancelAll();
		settings.findViewById(R.id.show_notification_checkbox).performClick(); // hide alerts
		PushJobsTest.gcm(PushJobsTest.push(userId, "9202", Constants.MENU_HOMEWORK, "Bring a compass."));
		assertEquals(0, notices.size());
		// With alerts hidden no notification is posted, yet both pushes are stored for the user.
		assertEquals(2, new NotificationDBHelper(app).getAllUserSpecificNotification(userId).size());
	}

	@Test
	public void holidayRemindersOpenHolidayRemind() throws Exception {
		Calendar holiday = Calendar.getInstance();
		holiday.add(Calendar.DATE, 30); // one more holiday as the sync stores it, always ahead
		ConfigBean row = new ConfigBean();
		// Holiday rows use the key userId_d-MMM-yyyy, the holiday name as value and the user's
		// holiday-details property type.
		row.setProperty(userId + "_" + new SimpleDateFormat("d-MMM-yyyy", Locale.US).format(holiday.getTime()));
		row.setValue("Founders Day");
		row.setPropertyType(userId + "_" + Constants.HOLIDAY_DETAILS);
		new ConfigHelper(app).addConfiguration(row);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Counted first because other alarms may already be scheduled, so the refused attempts can
		// be shown to add none.
		int before = alarms.getScheduledAlarms().size();
		item(1);
		settings.findViewById(R.id.set_reminder_button).performClick(); // no days given: nothing is set
		assertEquals("Enter All The Details", ShadowToast.getTextOfLatestToast());
		assertEquals(before, alarms.getScheduledAlarms().size());
		((EditText) settings.findViewById(R.id.days_before_text)).setText("2");
		settings.findViewById(R.id.set_reminder_button).performClick(); // no time chosen yet
		assertEquals("Enter All The Details", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.select_reminder_date).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(12, 15); // noon is PM
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		// The button shows the chosen time as hours:minutes:AM/PM, so 12:15 reads 12:15:PM.
		assertEquals("12:15:PM", ((TextView) settings.findViewById(R.id.select_reminder_date)).getText().toString());
		settings.findViewById(R.id.set_reminder_button).performClick();
		assertEquals("Alarm Set successfully", ShadowToast.getTextOfLatestToast());
		// The alarm is found by its DATE extra, the holiday formatted as dd-MM-yyyy.
		String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(holiday.getTime());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
				.filter(a -> date.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("DATE"))).findFirst().get();
		// Expected trigger: the holiday minus the 2 days entered, at 12:15:00.000. With the
		// holiday 30 days ahead, that is 28 days from now at 12:15.
		holiday.add(Calendar.DATE, -2);
		holiday.set(holiday.get(Calendar.YEAR), holiday.get(Calendar.MONTH), holiday.get(Calendar.DATE), 12, 15, 0);
		holiday.set(Calendar.MILLISECOND, 0);
		assertEquals(holiday.getTimeInMillis(), alarm.getTriggerAtMs());
		// Firing the alarm sends its pending intent; after idling, the next started activity is
		// HolidayRemind.
		alarms.fireAlarm(alarm);
		shadowOf(getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HolidayRemind.class.getName(), started.getComponent().getClassName());
		HolidayRemind remind = Robolectric.buildActivity(HolidayRemind.class, started).setup().get();
		// The reminder text uses the same dd-MM-yyyy date as the alarm's extra.
		assertEquals(date + " Will Be Holiday For School", ((TextView) remind.findViewById(R.id.remind)).getText().toString());
	}
}
