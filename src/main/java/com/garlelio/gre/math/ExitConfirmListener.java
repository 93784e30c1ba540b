/*
 * Confirm button of an exit dialog: finishes the held MenuActivity and does nothing else.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;

	ExitConfirmListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
