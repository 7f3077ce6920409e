package com.eldator.topschool;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device's networks as a device reports them (Robolectric's own carry no type name, which the app reads),
 * with a switch that takes them all off line.
 */
@Implements(NetworkInfo.class)
public class Network extends ShadowNetworkInfo {

	/**
	 * Static and shared by every test; Session.server sets it back itself.
	 */
	public static boolean offline;

	@Implementation
	protected String getTypeName() {
		// Any type but Wi-Fi reports as "MOBILE".
		return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	@Implementation
	protected boolean isConnected() {
		// Offline overrides whatever Robolectric reports.
		return !offline && super.isConnected();
	}

	@Implementation
	protected boolean isConnectedOrConnecting() {
		return !offline && super.isConnectedOrConnecting();
	}

	@Resetter
	public static void reset() {
		offline = false;
	}
}
