package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stands in for Google Play services' LocationServices (play-services-location, not served at 8.4.0):
 * the settings check asks the device's LocationManager whether the provider each request needs
 * (GPS for high accuracy, else network) is on; if not, the resolution opens the location settings.
 */
public class LocationServices {

	public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();

	/**
	 * No requests means success; the resolution opens the settings screen, not the library's
	 * consent dialog.
	 */
	public static final SettingsApi SettingsApi = new SettingsApi() {
		@Override
		public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
			Context context = client.getContext();
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean usable = true;
			for (LocationRequest locationRequest : request.requests) {
				usable &= manager.isProviderEnabled(locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
						? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
			}
			Status status = usable ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
					: new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, PendingIntent.getActivity(context, 0,
							new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
			return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates()));
		}
	};
}
