package com.google.android.gms.analytics;

import java.util.Map;

/** Stands in for Google Analytics v4's Tracker (play-services-analytics): hits are taken and sent nowhere. */
public class Tracker {

	public void setScreenName(String screenName) {
	}

	/**
	 * Drops hits, unlike the library.
	 */
	public void send(Map<String, String> hit) {
	}
}
