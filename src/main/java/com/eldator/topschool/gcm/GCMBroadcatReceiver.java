package com.eldator.topschool.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM pushes and hands them to GCMIntentService, holding a wake lock until it is done.
 */
public class GCMBroadcatReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// An explicit component, so the push goes only to GCMIntentService in this package.
		ComponentName comp = new ComponentName(context.getPackageName(),
				GCMIntentService.class.getName());
		// startWakefulService holds a wake lock until the service calls completeWakefulIntent.
		startWakefulService(context, intent.setComponent(comp));
	}
}
