package com.garlelio.gre.math;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {

	final MenuActivity activity1;

	ExitCancelListener(MenuActivity activity) {
		this.activity1 = activity;
	}
	
	/**
	 * Empty, so the menu activity stays open.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
	
}
