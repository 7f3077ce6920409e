/*
 * Static wrappers that pass the tag and message unchanged to android.util.Log at error or info
 * level.
 */
package io.dranetec.lib.common.util;

import android.util.Log;

/**
 * Logging of the common library.
 */
public class HTLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
