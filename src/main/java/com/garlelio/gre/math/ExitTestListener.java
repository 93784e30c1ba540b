/*
 * Leaving a test shows the activity's interstitial if it has finished loading, then finishes
 * TestActivity either way.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class ExitTestListener implements DialogInterface.OnClickListener {
    
	final TestActivity activity;
	
	ExitTestListener(TestActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (activity.interstitialAd.isLoaded()) {
	        activity.interstitialAd.show();
	    }
		
		activity.finish();
	}
	
}
