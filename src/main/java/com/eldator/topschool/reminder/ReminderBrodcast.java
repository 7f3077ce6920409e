/*
 * Receives a reminder broadcast and opens one or more reminder screens, depending on which extras
 * the intent carries: a note reminder, a holiday reminder, an event list or a fee due reminder.
 * Each check is independent, so a single intent that carries several of these extras starts
 * several activities in turn.
 */
package com.eldator.topschool.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldator.topschool.eventcalender.EventBean;
import com.eldator.topschool.eventcalender.EventRemindarDetailScreen;
import com.eldator.topschool.fees.FeesDueDateReminderScreen;
import com.eldator.topschool.settings.HolidayRemind;

import java.util.ArrayList;

public class ReminderBrodcast extends BroadcastReceiver
{

    @Override
    public void onReceive(Context mContext, Intent intent)
    {
        int remiderId;
        ArrayList<EventBean> eventList = new ArrayList<>();
        remiderId = intent.getIntExtra("NotesId", 0);
        String holidayDate = intent.getStringExtra("DATE");
        eventList=(ArrayList<EventBean>) intent.getSerializableExtra("EVENT_LIST");
        // getSerializableExtra returns null when the intent has no event list, so an empty list is
        // put in its place to keep the size check below from failing.
        if(eventList==null){
            eventList=new ArrayList<>();
        }
        String fees_due_date=intent.getStringExtra("DUE_DATE");
        // A missing DUE_AMOUNT reads as 0, and the fee check below treats 0 as no fee reminder.
        Float due_amnt=intent.getFloatExtra("DUE_AMOUNT",0f);

        // A NotesId of 0, which is also the default when the extra is absent, means there is no
        // note reminder.
        if (remiderId != 0)
        {
            Intent receiver = new Intent(mContext.getApplicationContext(), ReminderScreen.class);
            receiver.putExtra("ReminderNotesId", remiderId);
            // NEW_TASK is needed because the context here is not an activity, and starting an
            // activity from it without this flag throws.
            receiver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(receiver);
        }

        if (holidayDate != null)
        {
            Intent holidayReceiver=new Intent(mContext.getApplicationContext(),HolidayRemind.class);
            holidayReceiver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holidayReceiver.putExtra("DATE",holidayDate);
            mContext.startActivity(holidayReceiver);
        }
        if(eventList.size()>0){
            // The user id is read only when there are events, and it is passed on unchanged with
            // the list.
            String userId=intent.getStringExtra("USER_ID");
            Intent eventReceiver=new Intent(mContext,EventRemindarDetailScreen.class);
            eventReceiver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            eventReceiver.putExtra("EVENT_LIST",eventList);
            eventReceiver.putExtra("USER_ID",userId);
            mContext.startActivity(eventReceiver);
        }
        // The Float is unboxed for the comparison. Any nonzero amount, negative included, starts
        // the fee screen, and the due date passed with it may be null if DUE_DATE was absent.
        if(due_amnt != 0)
        {
            Intent feesDueDatereciver=new Intent(mContext,FeesDueDateReminderScreen.class);
            feesDueDatereciver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            feesDueDatereciver.putExtra("DUE_AMOUNT",due_amnt);
            feesDueDatereciver.putExtra("DUE_DATE",fees_due_date);
            mContext.startActivity(feesDueDatereciver);

        }

    }

}
