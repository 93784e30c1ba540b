/*
 * Dialog button handler that dismisses the dialog and then finishes the held MenuActivity, closing
 * that screen.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class ExitRateListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;

	ExitRateListener(MenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
