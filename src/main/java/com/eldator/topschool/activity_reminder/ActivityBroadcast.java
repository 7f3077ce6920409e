/*
 * Receives an alarm broadcast and, when it carries a nonzero ActivityId extra, starts
 * ReminderScreen in a new task with that id passed on as ReminderNotesId.
 */
package com.eldator.topschool.activity_reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldator.topschool.reminder.ReminderScreen;

/**
 * Alarm of a notification's activity reminder: shows the reminder note saved under the notification id.
 */
public class ActivityBroadcast extends BroadcastReceiver
{

    @Override
    public void onReceive(Context mContext, Intent intent)
    {
        int activityId = intent.getIntExtra("ActivityId", 0);

        // 0 is the default when the extra is missing, so such broadcasts open nothing.
        if (activityId != 0)
        {
            Intent receiver = new Intent(mContext.getApplicationContext(), ReminderScreen.class);
            receiver.putExtra("ReminderNotesId", activityId);
            // A receiver's context is not an activity, so starting one from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            receiver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(receiver);
        }
    }

}
