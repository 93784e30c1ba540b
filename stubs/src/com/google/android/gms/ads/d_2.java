package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's short-named request builder, not the real library.
 */
public final class d_2 {

	public AdRequest a() {
		return new AdRequest.Builder().build();
	}
}
