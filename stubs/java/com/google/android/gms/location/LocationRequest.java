/*
 * create() leaves priority and intervals at zero, unlike Play services' defaults.
 */
package com.google.android.gms.location;

/** Stands in for Google Play services' LocationRequest (play-services-location, not served at 8.4.0). */
public final class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	int priority;
	long interval, fastestInterval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}
}
