package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics screen-view hit builder, not the real library: the hit is empty.
 */
public class f {

	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
