package com.google.android.gms.common.api;

/** Stands in for Google Play services' PendingResult (play-services-basement): here the result is ready at once. */
public class PendingResult<R extends Result> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Synchronous, unlike the library.
	 */
	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
