/*
 * Shows a note reminder. It reads the note id from the launching intent, looks the note up through
 * NotesDBHelper, puts its topic and details on screen and vibrates the device, and it reports its
 * start and stop to Google Analytics.
 */
package com.eldator.topschool.reminder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.eldator.topschool.R;
import com.eldator.topschool.notes.NotesBean;
import com.eldator.topschool.notes.NotesDBHelper;

public class ReminderScreen extends Activity
{
    TextView topicTextView, notesDetailsView;
    NotesBean notesBean;
    NotesDBHelper notesDbHelper;
    int reminderId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_screen_layout);
        topicTextView = (TextView) findViewById(R.id.topic_reminder_text);
        notesDetailsView = (TextView) findViewById(R.id.notes_details_reminder_text);
        reminderId = getIntent().getIntExtra("ReminderNotesId", 0);

        notesDbHelper = new NotesDBHelper(getApplicationContext());
        // An id of 0, meaning the extra was absent, still goes to the lookup. If the lookup
        // returns null, both text views keep their layout defaults.
        notesBean = notesDbHelper.fetchNotesDetailsById(reminderId);

        if (notesBean != null)
        {
            topicTextView.setText(notesBean.getNotesTopic());
            notesDetailsView.setText(notesBean.getNotesDetails());
        }

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The duration is in milliseconds, so the device vibrates for 2 s each time the activity
        // is created, including when it is recreated after a configuration change.
        vibrator.vibrate(2000);

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // This is paired with reportActivityStart in onStart, so analytics gets a matching start
        // and stop for each period the screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
}
