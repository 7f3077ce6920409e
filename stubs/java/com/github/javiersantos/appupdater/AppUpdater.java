package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.DialogInterface;

import com.github.javiersantos.appupdater.enums.UpdateFrom;

/**
 * Stands in for AppUpdater (com.github.javiersantos:AppUpdater, not served). Only a dead branch of
 * Main uses it (its condition compares two different literals), and its update source is off this
 * machine, so start() looks nowhere for an update.
 */
public class AppUpdater {

	public AppUpdater(Context context) {
	}

	public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
		return this;
	}

	public AppUpdater setUpdateJSON(String url) {
		return this;
	}

	public AppUpdater setButtonDoNotShowAgainClickListener(DialogInterface.OnClickListener listener) {
		return this;
	}

	public AppUpdater setIcon(int iconRes) {
		return this;
	}

	public AppUpdater setCancelable(Boolean cancelable) {
		return this;
	}

	/**
	 * Empty, unlike the library's, which looks for an update.
	 */
	public void start() {
	}
}
