/*
 * Walks one note through the Notes screen of Main. The test sees an empty save refused, fills in a
 * topic, detail, date and time, and checks that the save schedules an alarm. It fires the alarm's
 * intent into ReminderBrodcast and checks the ReminderScreen that starts. Then it edits the topic
 * from the row's button and deletes the note. idle drains the main looper after clicks whose
 * effects are posted; Session supplies the login, the started intents and the latest toast.
 */
package com.eldator.topschool.notes;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.Session;
import com.eldator.topschool.reminder.ReminderBrodcast;
import com.eldator.topschool.reminder.ReminderScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.eldator.topschool.Session.main;
import static com.eldator.topschool.Session.settle;
import static com.eldator.topschool.Session.texts;
import static com.eldator.topschool.Session.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes (drawer "Notes"): write a note with a reminder, its alarm opens ReminderScreen; edit and delete it from the list. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * Runs everything queued on the main looper, so dialogs, list updates and fragment changes a
	 * click posted are done before the next step.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void writeRemindEditDelete() throws Exception {
		Main main = main("aarav", "aarav123", "Greenwood High School");
		((ListView) main.findViewById(R.id.profile_listview)).performItemClick(null, 1, 1);
		idle();
		main.findViewById(R.id.new_item_button).performClick();
		idle();
		main.findViewById(R.id.save_notes_button).performClick(); // nothing typed yet
		assertEquals("All Fields are Compulsery", toast());

		((EditText) main.findViewById(R.id.topic_editText)).setText("Science project");
		((EditText) main.findViewById(R.id.notes_detail_Text)).setText("Buy chart paper");
		main.findViewById(R.id.reminder_checkbox).performClick();
		// Each picker is the latest dialog shown; its value is set, then confirmed with the
		// positive button.
		main.findViewById(R.id.reminder_date_button).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2026, Calendar.DECEMBER, 24);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		main.findViewById(R.id.reminder_time_button).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 17:30 appears in the list row in 12-hour form as 05:30 PM.
		time.updateTime(17, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		main.findViewById(R.id.save_notes_button).performClick();
		idle();
		assertEquals("Notes Saved Succesfully", toast());
		ListView notes = (ListView) main.findViewById(R.id.item_listview);
		View item = notes.getAdapter().getView(0, null, notes);
		assertEquals("Reminder is set on \nDec 24 '26 at 05:30 PM", ((TextView) item.findViewById(R.id.list_item_date_textview)).getText().toString());

		// the alarm fires at the chosen time and opens the note
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// Only the day of month and the 24-hour time of the trigger are checked, in the default
		// time zone.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals("24 17:30", String.format("%td %<tH:%<tM", at));
		// Delivers the alarm's saved intent straight to the receiver, which starts ReminderScreen
		// showing the note's topic and detail.
		new ReminderBrodcast().onReceive(RuntimeEnvironment.getApplication(), shadowOf(alarm.operation).getSavedIntent());
		ReminderScreen reminder = Robolectric.buildActivity(ReminderScreen.class, Session.started(ReminderScreen.class)).setup().get();
		assertEquals("Science project", ((TextView) reminder.findViewById(R.id.topic_reminder_text)).getText().toString());
		assertEquals("Buy chart paper", ((TextView) reminder.findViewById(R.id.notes_details_reminder_text)).getText().toString());

		// The row's edit button opens an AlertDialog with the same form. Saving it updates
		// NotesDBHelper and the list row.
		item.findViewById(R.id._notesreminder_lsit_button).performClick();
		AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.topic_editText)).setText("Science model");
		edit.findViewById(R.id.save_notes_button).performClick();
		assertEquals("Science model", new NotesDBHelper(main).getAllNotesDetails().get(0).getNotesTopic());
		assertEquals("Science model", ((TextView) notes.getAdapter().getView(0, null, notes).findViewById(R.id.list_item_textview)).getText().toString());
		assertEquals("Reminder is set on \nDec 24 '26 at 05:30 PM", // the reminder box was left unchecked: the reminder stays
				((TextView) notes.getAdapter().getView(0, null, notes).findViewById(R.id.list_item_date_textview)).getText().toString());

		// Delete asks for confirmation, and after the positive button both the database and the
		// list are empty.
		item.findViewById(R.id.notes_delete_reminder_lsit_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Notes Deleted Succesfully", toast());
		assertTrue(new NotesDBHelper(main).getAllNotesDetails().isEmpty());
		assertEquals(0, notes.getCount());
	}
}
