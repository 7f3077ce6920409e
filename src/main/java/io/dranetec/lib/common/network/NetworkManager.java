/*
 * Keeps one process-wide instance, created lazily by the synchronized getInstance on its first
 * call from the application context; later calls ignore their Context and return the same instance
 * and its one CommonJobScheduler.
 */
package io.dranetec.lib.common.network;

import android.content.Context;

import io.dranetec.lib.common.scheduler.CommonJobScheduler;

/**
 * Holds the app's single CommonJobScheduler.
 */
public class NetworkManager {

    private static NetworkManager networkManager;

    private CommonJobScheduler jobScheduler;

    private NetworkManager(Context context) {
        jobScheduler = new CommonJobScheduler(context.getApplicationContext());
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (networkManager == null) {
            networkManager = new NetworkManager(context);
        }
        return networkManager;
    }

    public CommonJobScheduler getJobScheduler() {
        return jobScheduler;
    }
}
