package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, not the real library: the screens override onAdLoaded
 * for a loaded banner, onAdClosed for a closed interstitial and onAdFailedToLoad.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
