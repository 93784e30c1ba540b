package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service, not the real library: its trackers send nothing.
 */
public class GoogleAnalytics {

	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	/**
	 * The configuration resource is ignored here.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
