package com.garlelio.gre.math;

import com.google.android.gms.ads.AdListener;

class MenuInterstitialListener extends AdListener {

	final MenuActivity activity;

	MenuInterstitialListener(MenuActivity activity) {
		this.activity = activity;
	}

	/**
	 * Passes the activity's existing adRequest to interstitialAd.a.
	 */
	@Override
	public void c() {
		activity.interstitialAd.a(activity.adRequest);
	}
}
