package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stands in for Google Analytics v4 (play-services-analytics): this build reports to no analytics
 * service, so trackers are made and activity starts/stops are taken without being sent anywhere.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * Ignores the config; each call gives a new inert Tracker.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}

	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}
}
