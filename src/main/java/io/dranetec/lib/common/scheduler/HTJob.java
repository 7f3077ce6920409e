/*
 * Immutable settings of one job: its id, kind, interval, repeat flag, charging and network
 * conditions, a tag and a callback. Every field is final and set only by the constructor, which
 * checks none of its arguments.
 */
package io.dranetec.lib.common.scheduler;

/**
 * A job for HTJobScheduler.addJob.
 */
public class HTJob {

    private final int jobId;

    // 1: handler, 2: periodic, 3: exact alarm
    private final int jobType;

    /**
     * Interval in milliseconds. The constructor accepts any value, zero and negatives included.
     */
    private final long intervalMillis;

    /**
     * Set separately from jobType, and the constructor does not compare the two values.
     */
    private final boolean periodic;

    private final boolean requiresCharging;

    // 0: any connected network, 1: unmetered network, other: no network needed
    private final int networkType;

    private final String periodicTaskTag;

    /**
     * May be null, because the constructor stores whatever it is given.
     */
    private final HTJobScheduler.HTJobScheduledCallback jobScheduledCallback;

    public HTJob(int jobId, int jobType, long intervalMillis, boolean periodic, boolean requiresCharging,
                 int networkType, String periodicTaskTag, HTJobScheduler.HTJobScheduledCallback jobScheduledCallback) {
        this.jobId = jobId;
        this.jobType = jobType;
        this.intervalMillis = intervalMillis;
        this.periodic = periodic;
        this.requiresCharging = requiresCharging;
        this.networkType = networkType;
        this.periodicTaskTag = periodicTaskTag;
        this.jobScheduledCallback = jobScheduledCallback;
    }

    public int getJobId() {
        return jobId;
    }

    public int getJobType() {
        return jobType;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public boolean isPeriodic() {
        return periodic;
    }

    public boolean getRequiresCharging() {
        return requiresCharging;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getPeriodicTaskTag() {
        return periodicTaskTag;
    }

    public HTJobScheduler.HTJobScheduledCallback getJobScheduledCallback() {
        return jobScheduledCallback;
    }
}
