package com.google.android.gms.location;

/** Stands in for Google Play services' LocationSettingsStates (play-services-location, not served at 8.4.0): a type only here. */
public final class LocationSettingsStates {
}
