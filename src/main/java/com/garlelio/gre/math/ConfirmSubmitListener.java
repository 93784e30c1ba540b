/*
 * Positive button handler for the finish-test dialog: ends the test and shows the score through
 * TestActivity.showScore.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class ConfirmSubmitListener implements DialogInterface.OnClickListener {
	final TestActivity activity;
	
	ConfirmSubmitListener(TestActivity a){
		activity = a;
	}

	public void onClick(DialogInterface dialog, int id) {
		activity.showScore();
	}
}
