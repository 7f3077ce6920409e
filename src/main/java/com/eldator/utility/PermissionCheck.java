/*
 * Reports whether both external-storage permissions are granted and, when either is missing,
 * starts the system request for both.
 */
package com.eldator.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionCheck {

	// true when the SD card may be read and written; otherwise asks the user for it
	public static boolean readAndWriteExternalStorage(Context mContext) {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// The cast needs an Activity context. The user's answer arrives later in that activity's
		// onRequestPermissionsResult with request code 112, so false here means "not granted yet",
		// not "refused".
		ActivityCompat.requestPermissions((Activity) mContext, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, 112);
		return false;
	}
}
