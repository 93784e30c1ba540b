package com.garlelio.gre.math;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Places the content area above the ad view.
 */
class MenuAdListener extends AdListener {

	final MenuActivity activity;

	MenuAdListener(MenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAdLoaded() {

		// R.id.content must be a LinearLayout inside a RelativeLayout for the ABOVE rule to apply.
		LinearLayout cf = (LinearLayout) activity.findViewById(R.id.content);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.MATCH_PARENT);
		params1.addRule(RelativeLayout.ABOVE, R.id.ad);
		cf.setLayoutParams(params1);

	}

	/**
	 * Leaves the layout unchanged.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {

	}

}
