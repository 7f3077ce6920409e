package com.google.android.gms.common.api;

/** Stands in for Google Play services' Api (play-services-basement): names an API a GoogleApiClient adds. */
public final class Api<O extends Api.ApiOptions> {

	public interface ApiOptions {

		interface NotRequiredOptions extends ApiOptions {
		}

		final class NoOptions implements NotRequiredOptions {
		}
	}
}
