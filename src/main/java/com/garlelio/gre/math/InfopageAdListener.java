/*
 * Banner listener for Infopage. On a successful load, the content LinearLayout is repositioned
 * above the ad view with RelativeLayout params. On failure, nothing changes.
 */
package com.garlelio.gre.math;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class InfopageAdListener extends AdListener {

	final Infopage activity;
	
	InfopageAdListener(Infopage activity){
		this.activity=activity;
	}
	@Override
	public void onAdLoaded() {

		LinearLayout content = (LinearLayout) activity.findViewById(R.id.content);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    params.addRule(RelativeLayout.ABOVE, R.id.ad);
	    content.setLayoutParams(params);

	}
	@Override
	public void onAdFailedToLoad(int errorCode) {
		
		
	}

}
