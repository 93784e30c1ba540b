package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics hit builders, not the real library: a screen view's hit is empty.
 */
public class HitBuilders {

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			// Empty, unlike the library's screen-view hit.
			return new HashMap<String, String>();
		}
	}
}
