/*
 * When the score dialog is cancelled, this closes the test screen and shows the interstitial ad if
 * one has finished loading.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
	final TestActivity activity;
	ExitOnCancelListener(TestActivity a){
		activity = a;
	}
	
	public void onCancel(DialogInterface dialog) {
		activity.finish();
		
		if(activity.interstitialAd.isLoaded()){
			activity.interstitialAd.show();
		}
	}
}
