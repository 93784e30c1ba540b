/*
 * Rate button of the prompt shown before a test. Online, it opens this package's store page,
 * dismisses the dialog, commits rated as true through the editor it was given, and finishes the
 * menu activity. Offline, it only shows a toast.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

class RatePromptRateListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;
	private final SharedPreferences.Editor editor;

	RatePromptRateListener(MenuActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		boolean result = new ConnectionChecker(activity.getApplicationContext()).isConnected();
		if (result) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.garlelio.gre.math"));

			activity.startActivity(intent);

			dialog.dismiss();
			editor.putBoolean("rated", true);
			editor.commit();
			// Finishing comes after the commit, so the flag is saved before the menu closes.
			activity.finish();
		} else {
			Toast.makeText(activity.getApplicationContext(),
					"No Network Connection", Toast.LENGTH_SHORT).show();

		}

	}

}
