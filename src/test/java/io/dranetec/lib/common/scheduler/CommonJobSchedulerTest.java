/*
 * Runs CommonJobScheduler, taken from the NetworkManager singleton, on jobs whose callback only
 * records its id in the shared ran list. With type 1, a plain job runs once the main looper idles,
 * and a job with a network requirement stays unrun here. A job added from a thread without a
 * Looper runs without the main looper being idled. With type 3, the callback waits for an alarm,
 * then passes through CommonAlarmReceiver and CommonAlarmReceiverService.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonJobSchedulerTest {

    /**
     * Shared by every callback and both tests, so each test clears it first; synchronized because
     * callbacks may add from worker threads.
     */
    private static final List<Integer> ran = Collections.synchronizedList(new ArrayList<>());

    private static HTJob job(int jobId, int jobType) {
        // Only id and type vary; the lambda is cast to HTJobScheduledCallback and records the
        // job's id.
        return new HTJob(jobId, jobType, 1000L, false, false, -1, null,
                (HTJobScheduler.HTJobScheduledCallback) (context, htJob) -> ran.add(htJob.getJobId()));
    }

    @Test
    public void handlerJobRunsItsCallback() throws Exception {
        ran.clear();
        CommonJobScheduler scheduler = NetworkManager.getInstance(RuntimeEnvironment.getApplication()).getJobScheduler();
        assertTrue(scheduler.addJob(job(11, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(11), ran);

        // The callback comes from a job built the same way, so a run would add 13.
        assertTrue(scheduler.addJob(new HTJob(13, 1, 1000L, false, false, 1, null, job(13, 1).getJobScheduledCallback()))); // needs an unmetered network
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(11), ran); // not run on mobile data

        Thread caller = new Thread(() -> scheduler.addJob(job(14, 1))); // a thread with no message loop
        caller.start();
        caller.join();
        // Polls up to 100 times at 100 ms, about ten seconds, until the second id arrives.
        for (int i = 0; i < 100 && ran.size() < 2; i++)
            Thread.sleep(100);
        assertEquals(Arrays.asList(11, 14), ran);
    }

    @Test
    public void alarmJobRunsItsCallbackThroughReceiverAndService() throws Exception {
        ran.clear();
        Application app = RuntimeEnvironment.getApplication();
        CommonJobScheduler scheduler = NetworkManager.getInstance(app).getJobScheduler();
        assertTrue(scheduler.addJob(job(12, 3)));
        AlarmManager alarmManager = (AlarmManager) scheduler.mContext.getSystemService(Context.ALARM_SERVICE);
        assertTrue(ran.isEmpty());

        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm()); // the alarm goes off: its broadcast reaches CommonAlarmReceiver
        shadowOf(Looper.getMainLooper()).idle();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(CommonAlarmReceiverService.class.getName(), serviceIntent.getComponent().getClassName());
        // Robolectric does not create a started service by itself, so the test builds it from the
        // recorded intent, with flags 0 and start id 1.
        Robolectric.buildService(CommonAlarmReceiverService.class, serviceIntent).create().startCommand(0, 1); // as the system starts it
        for (int i = 0; i < 100 && ran.isEmpty(); i++)
            Thread.sleep(100); // the IntentService's own thread
        assertEquals(Collections.singletonList(12), ran);
    }
}
