/*
 * Listens to the bookmark screen's banner ad and, once an ad has loaded, moves the content layout
 * so it sits above the ad.
 */
package com.garlelio.gre.math;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class BookmarkAdListener extends AdListener {
	final BookmarkActivity activity;

	BookmarkAdListener(BookmarkActivity a){
		activity = a;
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {}
		
    	
	@Override
	public void onAdLoaded() {
	
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.content);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.MATCH_PARENT);
        // The content is only moved after a load, so when loading fails the content keeps the
        // position set in the layout file.
        relParams.addRule(RelativeLayout.ABOVE, R.id.ad);
        content.setLayoutParams(relParams);
		
	}
}
