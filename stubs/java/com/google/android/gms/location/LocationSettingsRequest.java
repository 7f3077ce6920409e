package com.google.android.gms.location;

import java.util.ArrayList;

/** Stands in for Google Play services' LocationSettingsRequest (play-services-location, not served at 8.4.0). */
public final class LocationSettingsRequest {

	final ArrayList<LocationRequest> requests;

	private LocationSettingsRequest(ArrayList<LocationRequest> requests) {
		this.requests = requests;
	}

	public static final class Builder {

		private final ArrayList<LocationRequest> requests = new ArrayList<>();

		public Builder addLocationRequest(LocationRequest request) {
			requests.add(request);
			return this;
		}

		// the settings screen that resolves the check here has no "never" button to hide
		public Builder setAlwaysShow(boolean show) {
			return this;
		}

		public LocationSettingsRequest build() {
			return new LocationSettingsRequest(requests);
		}
	}
}
