/*
 * Implements the alarm side of HTJobScheduler with AlarmManager. Each job becomes a broadcast
 * PendingIntent to CommonAlarmReceiver, keyed by its job id, and when the alarm fires the id comes
 * back through CommonAlarmReceiverService to onAlarmJobScheduled. Periodic-task scheduling returns
 * false here. So addJob keeps a job of type 2 only while power saver mode sends it to addAlarmJob,
 * and onPowerSaverModeChanged drops such jobs when the mode turns off.
 */
package io.dranetec.lib.common.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import io.dranetec.lib.common.util.HTLog;

import java.util.Calendar;

public class CommonJobScheduler extends HTJobScheduler {

    private static final String TAG = CommonJobScheduler.class.getSimpleName();

    public CommonJobScheduler(Context context) {
        super(context);
    }

    /**
     * Schedules a job as an alarm through AlarmManager.
     *
     * @param job The job to be scheduled.
     * @return Whether or not scheduling was successful.
     */
    @Override
    protected boolean addAlarmJob(HTJob job) {

        try {

            // Bundle carrying the job id
            Bundle bundle = new Bundle();
            bundle.putInt(ALARM_JOB_ID_KEY,  job.getJobId());

            // Intent for CommonAlarmReceiver
            Intent intent = new Intent(mContext, CommonAlarmReceiver.class);
            intent.putExtras(bundle);
            // The job id as request code, with FLAG_UPDATE_CURRENT, makes rescheduling the same id
            // reuse its PendingIntent and replace its extras rather than adding a second alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                    job.getJobId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();

            AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (job.isPeriodic()) {

                // The first run is due at the current time, so it fires at once, then once per
                // interval. For example, 900000 ms gives a run now and one every 15 minutes.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        job.getIntervalMillis(), pendingIntent);

                HTLog.i(TAG, "RepeatingAlarm job: " + job + " scheduled to run at " +
                        job.getIntervalMillis() + "ms interval");
            } else {

                // One-shot alarms fire one interval after now, for example 60000 ms later.
                long triggerTime = calendar.getTimeInMillis() + job.getIntervalMillis();
                // From M, setExactAndAllowWhileIdle also fires in Doze. From KitKat, plain set
                // became inexact, so setExact is used. Before KitKat, set was already exact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime,
                            pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarm.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                } else {
                    alarm.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
                }

                HTLog.i(TAG, "ExactAlarm job: " + job + " scheduled to run after " +
                        job.getIntervalMillis() + "ms");
            }

            return true;
        } catch (Exception exception) {
            HTLog.e(TAG, "Exception occurred while addAlarmJob: " + exception);
        }

        // Reached only when scheduling threw; addJob then removes the job from scheduledJobs.
        return false;
    }

    /**
     * Cancels an alarm job.
     *
     * @param htJobId - Unique Identifier of the job to be cancelled.
     * @return Whether cancellation was successful.
     */
    @Override
    protected boolean removeAlarmJob(int htJobId) {

        try {

            Intent intent = new Intent(mContext, CommonAlarmReceiver.class);

            // Rebuilds an intent that matches the one from addAlarmJob: the same component and
            // request code, and extras don't count toward the match. The system therefore returns
            // the existing PendingIntent, or a fresh one that matches no alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, htJobId,
                    intent, 0);

            if (pendingIntent != null) {

                // Cancel alarm
                AlarmManager alarmManager =
                        (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }

            // Returns true even if no alarm existed, since removeJob cancels alarms blindly for
            // every id.
            return true;
        } catch (Exception exception) {
            HTLog.e(TAG, "Exception occurred while removeAlarmJob: " + exception);
        }

        return false;
    }

    @Override
    protected boolean addPeriodicTaskJob(HTJob htJob) {
        // Not implemented
        return false;
    }

    @Override
    protected boolean removePeriodicTaskJob(int htJobId, String periodicTaskTag) {
        // Not implemented
        return false;
    }
}
