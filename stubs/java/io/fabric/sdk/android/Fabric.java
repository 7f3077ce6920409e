package io.fabric.sdk.android;

import android.content.Context;

/** Stands in for Fabric (not served): keeps the kits the app starts with. */
public class Fabric {

	private static Fabric singleton;
	private final Kit[] kits;

	private Fabric(Kit[] kits) {
		this.kits = kits;
	}

	/**
	 * Unlike Fabric, the kits are only kept and never started.
	 */
	public static synchronized Fabric with(Context context, Kit... kits) {
		if (singleton == null) {
			singleton = new Fabric(kits);
		}
		return singleton;
	}
}
