/*
 * Negative button handler for the finish-test dialog; the dialog just closes and the test
 * continues.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class CancelSubmitListener implements DialogInterface.OnClickListener {
	final TestActivity activity;
	
	CancelSubmitListener(TestActivity a){
		activity = a;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		//Do nothing
	}
}
