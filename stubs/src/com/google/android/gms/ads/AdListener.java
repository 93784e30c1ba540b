package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, not the real library: the screens override a() for a
 * loaded banner, c() for a closed interstitial and onAdFailedToLoad.
 */
public abstract class AdListener {

	public void a() {
	}

	public void c() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
