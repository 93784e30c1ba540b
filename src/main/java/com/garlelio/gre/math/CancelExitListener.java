/*
 * Negative button handler for the exit-test dialog; choosing it leaves the test running unchanged.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
	final TestActivity activity;
	
	CancelExitListener(TestActivity a){
		activity = a;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		//Do nothing
	}
}
