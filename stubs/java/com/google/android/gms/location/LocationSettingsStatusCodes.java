package com.google.android.gms.location;

/** Stands in for Google Play services' LocationSettingsStatusCodes (play-services-location, not served at 8.4.0). */
public final class LocationSettingsStatusCodes {

	public static final int SUCCESS = 0;
	public static final int RESOLUTION_REQUIRED = 6;
	public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
