/*
 * Hands out increasing ids from one static counter that every instance shares, starting at 1.
 */
package com.eldator.topschool.gcm;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationID {
	private final static AtomicInteger id = new AtomicInteger(0);

	public int getID() {
		// The increment is atomic, so concurrent callers get distinct values; after
		// Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
		return id.incrementAndGet();
	}
}
