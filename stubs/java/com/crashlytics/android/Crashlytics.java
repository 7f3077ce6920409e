package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Stands in for Crashlytics (a Fabric kit, not served): crashes are reported by ACRA here, so keys and logs go to the log. */
public class Crashlytics extends Kit<Void> {

	/**
	 * Only logged; real Crashlytics attaches it to crash reports.
	 */
	public static void setString(String key, String value) {
		Log.i("Crashlytics", key + " = " + value);
	}

	public static void log(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}
}
