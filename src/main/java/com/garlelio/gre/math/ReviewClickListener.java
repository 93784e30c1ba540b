/*
 * Click handler on the score dialog's review link: closes the dialog, then switches the test
 * screen into review mode starting at question 1.
 */
package com.garlelio.gre.math;

import android.app.Dialog;
import android.view.View;

class ReviewClickListener implements View.OnClickListener{
	final TestActivity activity;
	private final Dialog dialog;
	ReviewClickListener(TestActivity a, Dialog d){
		activity = a;
		dialog =  d;
	}	
	
	public void onClick(View v){
		dialog.dismiss();
		activity.startReview();
	}
	
}
