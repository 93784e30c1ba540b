/*
 * Accept button of the licence dialog: stores true under the version-specific key given by
 * StartupTask, commits it at once, and dismisses the dialog.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAcceptListener implements DialogInterface.OnClickListener {

	final StartupTask startupTask;
	private final SharedPreferences prefs;

	private final String key;

	EulaAcceptListener(StartupTask startupTask,SharedPreferences prefs, String key){
		this.startupTask = startupTask;
		this.prefs = prefs;
		this.key = key;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, true);
		editor.commit();
		dialog.dismiss();
	}
}
