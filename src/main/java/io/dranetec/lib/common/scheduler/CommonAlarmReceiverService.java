/*
 * Runs, on the IntentService worker thread, each alarm intent forwarded by CommonAlarmReceiver. It
 * reads the job id from the extras and hands it to the scheduler held by NetworkManager, which
 * either runs the job or cancels its alarm.
 */
package io.dranetec.lib.common.scheduler;

import android.app.IntentService;
import android.content.Intent;

import io.dranetec.lib.common.network.NetworkManager;
import io.dranetec.lib.common.util.HTLog;

public class CommonAlarmReceiverService extends IntentService {

    private static final String TAG = CommonAlarmReceiverService.class.getSimpleName();

    public CommonAlarmReceiverService() {
        super(CommonAlarmReceiverService.class.getSimpleName());
    }

    public CommonAlarmReceiverService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        NetworkManager networkManager = NetworkManager.getInstance(getApplicationContext());

        if (intent != null && intent.getExtras() != null) {

            // Get the id of the job whose alarm fired
            Integer jobID =
                    intent.getExtras().getInt(HTJobScheduler.ALARM_JOB_ID_KEY, -1);

            CommonJobScheduler jobScheduler = networkManager.getJobScheduler();
            if (jobScheduler != null) {
                // A missing id arrives as -1. addJob rejects ids of zero or below, so no job is
                // found under -1 and onAlarmJobScheduled only cancels alarms for that id.
                jobScheduler.onAlarmJobScheduled(jobID);
            } else {
                HTLog.e(TAG, "Error occurred while CommonAlarmReceiverService: jobScheduler is NULL");
            }
        }
    }

}
