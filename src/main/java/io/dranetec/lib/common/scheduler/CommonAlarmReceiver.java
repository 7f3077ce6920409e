/*
 * Forwards each alarm broadcast to CommonAlarmReceiverService and copies the broadcast's extras,
 * which carry the job id that the service passes on to the scheduler.
 */
package io.dranetec.lib.common.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommonAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = CommonAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent onAlarmReceiverServiceIntent = new Intent(context, CommonAlarmReceiverService.class);
        onAlarmReceiverServiceIntent.putExtras(intent.getExtras());
        context.startService(onAlarmReceiverServiceIntent);
    }

}
