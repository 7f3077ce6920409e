package io.dranetec.lib.common.scheduler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import io.dranetec.lib.common.util.HTLog;
import io.dranetec.lib.common.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles all Job Scheduling as per Platform version (SDK) running the app.
 */
public abstract class HTJobScheduler {

    private final static String TAG = HTJobScheduler.class.getSimpleName();

    /**
     * These are the bundle keys that carry the job id in alarm and periodic-task extras. Receivers
     * use them to look the job up in scheduledJobs.
     */
    public final static String ALARM_JOB_ID_KEY = "io.dranetec.lib.common:AlarmJobID";
    public final static String PERIODIC_TASK_JOB_ID_KEY = "io.dranetec.lib.common:PeriodicTaskJobID";

    // The context
    protected Context mContext;

    // Hash Map for scheduled jobs
    // Key: HTJobId
    protected HashMap<Integer, HTJob> scheduledJobs;

    // Hash Map for HandlerJobs
    // Key: HTJobId
    protected HashMap<Integer, Handler> jobHandlers;

    // Hash Map for RunnableJobs
    // Key: HTJobId
    protected HashMap<Integer, Runnable> jobRunnables;

    /**
     * Constructor with context, initializes the job maps.
     * @param context App's Context.
     */
    public HTJobScheduler(Context context) {
        mContext = context;

        scheduledJobs = new HashMap<>();
        jobHandlers = new HashMap<>();
        jobRunnables = new HashMap<>();
    }

    public boolean contains(int htJobId) {
        return scheduledJobs.containsKey(htJobId);
    }

    public boolean contains(HTJob htJob) {
        // This matches by HTJob equality and scans every value.
        return scheduledJobs.containsValue(htJob);
    }

    /**
     * Schedules a job in the HashMap/JobScheduler.
     *
     * @param htJob The job to be scheduled.
     * @return Whether or not scheduling was successful.
     */
    public boolean addJob(HTJob htJob) {

        boolean success = false;

        // Ids must be positive and a callback is required. onJobScheduled relies on the callback
        // being non-null.
        if (htJob == null || htJob.getJobId() <= 0 ||
                htJob.getJobScheduledCallback() == null) {

            return false;
        }

        // Remove the Job from Handler and/or other JobSchedulers
        removeJob(htJob.getJobId());

        // Add Job to HashMap before it is scheduled: a handler job on a thread of its own may run before addJob returns
        scheduledJobs.put(htJob.getJobId(), htJob);

        // Schedule the task based on Job type (1: handler, 2: periodic, 3: exact alarm)
        switch (htJob.getJobType()) {

            case 1:

                success = addHandlerJob(htJob);
                break;

            case 2:
                // for periodic tasks check if on power save mode then
                // schedule as exact alarm rather than periodic task
                if (Utils.checkIfPowerSaverModeEnabled(mContext)) {
                    success = addAlarmJob(htJob);
                } else {
                    success = addPeriodicTaskJob(htJob);
                }
                break;

            case 3:

                success = addAlarmJob(htJob);
                break;
            default:
                HTLog.e(TAG, "Error occurred while addJob: JobType is INVALID");
        }

        // On Failure remove Job from HashMap
        if (!success) {
            // The earlier job under this id was already removed above, so a failed add leaves
            // nothing scheduled for the id.
            scheduledJobs.remove(htJob.getJobId());
        }

        return success;
    }

    /**
     * Removes the job from HashMap/JobScheduler.
     *
     * @param htJobId The job Id to be removed.
     * @return Whether or not the job was removed.
     */
    public boolean removeJob(int htJobId) {
        // The handler and alarm are cancelled even for unknown ids. The method returns true only
        // when the id was in scheduledJobs.
        boolean success = false;

        // Remove handler based Job
        removeHandlerJob(htJobId);

        // Try cancelling Alarm Job blindly
        removeAlarmJob(htJobId);

        // Remove from HashMap
        if (scheduledJobs != null && scheduledJobs.get(htJobId) != null) {

            // Remove periodic task job
            String htJobTag = null;
            if (scheduledJobs.get(htJobId) != null) {
                htJobTag = scheduledJobs.get(htJobId).getPeriodicTaskTag();
            }
            // The tag comes from the stored job, so this runs only while the job is still in the
            // map.
            removePeriodicTaskJob(htJobId, htJobTag);

            // Remove from HashMap
            scheduledJobs.remove(htJobId);
            success = true;
        }

        return success;
    }

    // Check for validity of the Job to be able to execute...
    // These checks were not necessary for other job types but
    // are required while using handlers
    protected boolean isJobValid(HTJob htJob) {

        try {
            // The job is valid only while the map holds an entry with the same interval, and, with
            // power saver on, the same type. A runnable holding a replaced job with another
            // interval fails this and stops. Any exception counts as invalid.
            if (htJob != null && scheduledJobs.get(htJob.getJobId()) != null &&
                    ((!Utils.checkIfPowerSaverModeEnabled(mContext)) ||
                            (scheduledJobs.get(htJob.getJobId()).getJobType() ==
                                    htJob.getJobType())) &&
                    scheduledJobs.get(htJob.getJobId()).getIntervalMillis() ==
                            htJob.getIntervalMillis()) {

                return true;
            }
        } catch (Exception exception) {
            HTLog.e(TAG, "Exception occurred while isJobValid: " + exception);
            return false;
        }

        HTLog.e(TAG, "Job not valid: " + htJob);
        return false;
    }

    // Check if all conditions are obeyed for the Job to be able to execute...
    // These checks were not necessary for other job types but are required
    // while using handlers.
    private void onJobScheduled(HTJob jobToBeScheduled) {

        // Task details are valid
        if (jobToBeScheduled == null) {
            return;
        } else if (!isJobValid(jobToBeScheduled)) {

            // Handler task has been modified or removed, remove back handler
            removeJob(jobToBeScheduled.getJobId());

            return;
        }

        // Check if requires_charging requirement is satisfied
        if (jobToBeScheduled.getRequiresCharging() && !isCharging()) {

            return;
        }

        // Check network type requirement
        if (jobToBeScheduled.getNetworkType() == 0 && !isConnected()) {

            return;
        }
        else if (jobToBeScheduled.getNetworkType() == 1 && (!isConnected() ||
                !isConnectionUnMetered())) {

            return;
        }
        jobToBeScheduled.getJobScheduledCallback().onJobScheduled(mContext,
                jobToBeScheduled);

    }

    /**
     * This method will be called according to Job's Interval w.r.t. timer.
     *
     * @param jobID Id of the Job scheduled to be run.
     */
    public void onHandlerJobScheduled(int jobID) {

        // Run the job if it is still scheduled, otherwise cancel it
        if (scheduledJobs != null && scheduledJobs.get(jobID) != null) {
            // A run for an id no longer in the map cancels its handler so the chain stops.
            onJobScheduled(scheduledJobs.get(jobID));
        } else {
            removeHandlerJob(jobID);
        }
    }

    /**
     * Called when the alarm of a job fires.
     *
     * @param jobID         Received from the Bundle, by which it will be fetched from HashMap.
     */
    public void onAlarmJobScheduled(int jobID) {

        // Run the job if it is still scheduled, otherwise cancel it
        if (scheduledJobs != null && scheduledJobs.get(jobID) != null) {
            onJobScheduled(scheduledJobs.get(jobID));
        } else {
            // This cancels an alarm whose job is gone, so it stops firing.
            removeAlarmJob(jobID);
        }
    }

    /**
     * Called when the periodic task of a job runs.
     *
     * @param taskTag       Unique Identifier of the Task.
     * @param taskExtras    Received from the Bundle, by which it will be fetched from HashMap.
     */
    public void onPeriodicTaskJobScheduled(String taskTag, Bundle taskExtras) {
        try {
            if (taskExtras != null) {
                // A missing key reads as 0. addJob rejects ids of 0 or below, so no job is found
                // and only the task is removed.
                int jobId = taskExtras.getInt(PERIODIC_TASK_JOB_ID_KEY);
                if (scheduledJobs != null && scheduledJobs.get(jobId) != null) {
                    onJobScheduled(scheduledJobs.get(jobId));
                } else {
                    removePeriodicTaskJob(jobId, taskTag);
                }
            }
        } catch (Exception exception) {
            HTLog.e(TAG, "Exception occurred while onPeriodicTaskJobScheduled: " + exception);
        }

    }

    /**
     * Called when power saver mode has been changed.
     * Reschedules all periodic jobs according to the new power saver mode.
     *
     * @param powerSaverModeEnabled Whether power saver mode is enabled.
     */
    public void onPowerSaverModeChanged(boolean powerSaverModeEnabled) {

        HTLog.i(TAG, "HTJobScheduler onPowerSaverModeChanged: " +
                powerSaverModeEnabled);

        // if nothing is scheduled then return
        if (scheduledJobs == null || scheduledJobs.size() <= 0) {
            return;
        }

        // Update all periodic tasks/alarms
        for (Integer jobID : new ArrayList<>(scheduledJobs.keySet())) {

            HTJob job = scheduledJobs.get(jobID);
            if (job == null || job.getJobType() != 2) {
                continue;
            }

            // update the job based on required job type
            removeJob(jobID);
            // The add methods are called directly rather than addJob, so the map entry removed by
            // removeJob is put back by hand, and only on success.
            if (updateJobsOnPowerSaverModeChanged(job, powerSaverModeEnabled)) {
                scheduledJobs.put(jobID, job);
            }
        }

    }

    private boolean updateJobsOnPowerSaverModeChanged(HTJob job, boolean powerSaverModeEnabled) {

        // if power save mode is enabled
        if (powerSaverModeEnabled) {
            // intervals below one minute run on a handler, others as alarm
            if (job.getIntervalMillis() < 60000L) {
                return addHandlerJob(job);
            } else {
                return addAlarmJob(job);
            }
        } else {     // re-schedule by in periodic task format
            return addPeriodicTaskJob(job);
        }
    }

    /**
     * Schedules a Task(Runnable) in the HandlerJobScheduler.
     *
     * @param htJob The job to be scheduled.
     * @return Whether or not scheduling was successful.
     */
    protected boolean addHandlerJob(final HTJob htJob) {

        boolean success = false;

        if (htJob == null) {
            return false;
        }

        final int jobID = htJob.getJobId();

        // Cancel the job if any...
        removeHandlerJob(jobID);

        // There is no failure path below: an exception from posting is thrown, not returned as
        // false.
        success = true;

        // Initializing Runnable
        jobRunnables.put(jobID, new Runnable() {

            @Override
            public void run() {
                try {
                    // The first post has no delay, so the job runs at once, then again every
                    // interval while it stays valid and periodic. With 5000 ms it runs at 0, 5 s,
                    // 10 s, and so on.
                    onHandlerJobScheduled(htJob.getJobId());

                    // If its Periodic Job... Execute again...

                    if (isJobValid(htJob) && htJob.isPeriodic()) {

                        // The repost needs the runnable still registered, so removeHandlerJob
                        // stops the chain even while a run is in progress.
                        if (jobHandlers.get(jobID) != null && jobRunnables.get(jobID) != null) {
                            jobHandlers.get(jobID).postDelayed(jobRunnables.get(jobID),
                                    htJob.getIntervalMillis());
                        }
                    }
                } catch (Exception exception) {
                    HTLog.e(TAG, "Exception occurred while HandlerTypeJob.onRun(): " + exception);
                }
            }
        });

        // Initialize jobHandler
        initializeJobHandler(jobID);

        // Schedule the Job in the Handler
        jobHandlers.get(jobID).post(jobRunnables.get(jobID));

        HTLog.i(TAG, "Handler job: " + htJob + " scheduled to run after " +
                htJob.getIntervalMillis() + "ms");

        return success;
    }

    /**
     * Creates the job's Handler once and reuses it afterwards. It uses the calling thread's looper
     * when there is one, and otherwise a new HandlerThread named after the job id. The check
     * repeats under the class lock so two callers create only one Handler.
     */
    private void initializeJobHandler(final int jobID) {

        if (jobHandlers.get(jobID) == null) {
            synchronized (HTJobScheduler.class) {
                if (jobHandlers.get(jobID) == null) {
                    Looper looper = Looper.myLooper();
                    if (looper == null) {
                        // a thread with no message loop gets one of its own that runs
                        HandlerThread jobThread = new HandlerThread(TAG + " " + jobID);
                        jobThread.start();
                        looper = jobThread.getLooper();
                    }

                    jobHandlers.put(jobID, new Handler(looper));
                }
            }
        }
    }

    protected abstract boolean addAlarmJob(HTJob htJob);

    protected abstract boolean removeAlarmJob(int htJobId);

    protected abstract boolean addPeriodicTaskJob(HTJob htJob);

    protected abstract boolean removePeriodicTaskJob(int htJobId, String periodicTaskTag);

    /**
     * Cancels a Task(Job) in the HandlerJobScheduler.
     *
     * @param htJobID  The job Id to be removed.
     * @return Whether or not the job was removed.
     */
    protected boolean removeHandlerJob(int htJobID) {
        try {

            if (jobHandlers.get(htJobID) != null) {
                // Passing null clears everything posted through this Handler. Each job has its own
                // Handler, so other jobs sharing the looper stay queued.
                jobHandlers.get(htJobID).removeCallbacksAndMessages(null);
            }

            // The Handler stays in jobHandlers and is reused by a later addHandlerJob.
            jobRunnables.remove(htJobID);

            return true;
        } catch (Exception exception) {
            HTLog.e(TAG, "Exception occurred while removeHandlerJob: " + exception);
        }

        return false;
    }


    /**
     * A null receiver returns the sticky battery intent without registering anything. A missing
     * status reads as 0 and counts as not charging, as does any exception.
     */
    private boolean isCharging() {

        try {
            // Get Battery status
            Intent intent = mContext.getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            if (intent != null) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                switch (status) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                    case BatteryManager.BATTERY_STATUS_FULL:
                        return true;
                    default:
                        return false;
                }
            }
        } catch (Exception exception) {
            HTLog.e(TAG, "Exception occurred while isCharging: " + exception);
        }

        return false;
    }

    private boolean isConnected() {

        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A network that is still connecting already counts as connected.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            return true;
        }

        return false;
    }

    private boolean isConnectionUnMetered() {

        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // isActiveNetworkMetered exists from JELLY_BEAN on. Before that, only Wi-Fi counts as
        // unmetered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            return !cm.isActiveNetworkMetered();
        } else {

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Interface for executable Tasks.
     */
    public interface HTJobScheduledCallback extends Serializable {

        /**
         * Called when the job is due to run.
         *
         * @param context App's Context.
         * @param htJob The Job executing.
         */
        void onJobScheduled(Context context, HTJob htJob);
    }
}
