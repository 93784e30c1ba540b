/*
 * Decline button of the licence dialog: finishes the activity that StartupTask was built with.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;

class EulaDeclineListener implements DialogInterface.OnClickListener {
	
	final StartupTask startupTask;
	
	EulaDeclineListener(StartupTask startupTask){
		this.startupTask=startupTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		startupTask.activity.finish();
	}
	
}
