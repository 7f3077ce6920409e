package com.google.android.gms.common.api;

/** Stands in for Google Play services' Result (play-services-basement). */
public interface Result {

	Status getStatus();
}
