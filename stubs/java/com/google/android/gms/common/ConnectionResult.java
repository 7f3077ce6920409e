package com.google.android.gms.common;

/** Stands in for Google Play services' ConnectionResult (play-services-basement): a type only here. */
public class ConnectionResult {
}
