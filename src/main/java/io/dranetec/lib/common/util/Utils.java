package io.dranetec.lib.common.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class Utils {

    /**
     * @param context App's Context.
     * @return Whether the device is in power saver mode.
     */
    public static boolean checkIfPowerSaverModeEnabled(Context context) {
        // isPowerSaveMode exists from Lollipop on; older devices and a missing PowerManager both
        // count as not saving.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager != null && powerManager.isPowerSaveMode();
        }
        return false;
    }
}
