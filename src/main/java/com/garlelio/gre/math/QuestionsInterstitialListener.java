package com.garlelio.gre.math;

import com.google.android.gms.ads.AdListener;

class QuestionsInterstitialListener extends AdListener {

	final QuestionsActivity activity;

	QuestionsInterstitialListener(QuestionsActivity activity) {
		this.activity = activity;
	}
	/**
	 * Once an interstitial closes, loads the next one with the activity's existing adRequest.
	 */
	@Override
	public void onAdClosed() {

		activity.interstitialAd.loadAd(activity.adRequest);

	}
}
