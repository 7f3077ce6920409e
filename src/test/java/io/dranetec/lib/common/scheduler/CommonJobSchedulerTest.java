package io.dranetec.lib.common.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import io.dranetec.lib.common.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonJobSchedulerTest {

    private static final List<Integer> ran = new ArrayList<>();

    private static HTJob job(int jobId, int jobType) {
        return new HTJob(jobId, jobType, 1000L, false, false, -1, null,
                (HTJobScheduler.HTJobScheduledCallback) (context, htJob) -> ran.add(htJob.getJobId()));
    }

    @Test
    public void handlerJobRunsItsCallback() {
        ran.clear();
        CommonJobScheduler scheduler = NetworkManager.getInstance(RuntimeEnvironment.getApplication()).getJobScheduler();
        assertTrue(scheduler.addJob(job(11, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(11), ran);
    }

    @Test
    public void alarmJobRunsItsCallbackThroughReceiverAndService() {
        ran.clear();
        Application app = RuntimeEnvironment.getApplication();
        CommonJobScheduler scheduler = NetworkManager.getInstance(app).getJobScheduler();
        assertTrue(scheduler.addJob(job(12, 3)));
        AlarmManager alarmManager = (AlarmManager) scheduler.mContext.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertTrue(ran.isEmpty());

        new CommonAlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(CommonAlarmReceiverService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(CommonAlarmReceiverService.class, serviceIntent).create().get()
                .onHandleIntent(serviceIntent);
        assertEquals(Collections.singletonList(12), ran);
    }
}
