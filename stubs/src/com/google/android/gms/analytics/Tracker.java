package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the analytics tracker, not the real library: it records and sends nothing.
 */
public class Tracker {

	public void a(String screenName) {
	}

	public void c(boolean enabled) {
	}

	public void send(Map<String, String> hit) {
	}
}
