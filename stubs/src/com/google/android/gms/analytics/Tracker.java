package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the analytics tracker, not the real library: it records and sends nothing.
 */
public class Tracker {

	public void setScreenName(String screenName) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	/**
	 * Drops hits the library would dispatch.
	 */
	public void send(Map<String, String> hit) {
	}
}
