/*
 * Button handler with an empty body, so pressing it only triggers whatever the dialog itself does.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;

	ExitCancelListener(MenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
	
}
