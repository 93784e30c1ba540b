/*
 * Rate button handler. When ConnectionChecker reports a connection, it opens this package's store
 * page, dismisses the dialog, and commits rated as true through the activity's preferences editor.
 * Offline, it only shows a short toast.
 */
package com.garlelio.gre.math;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class RateNowListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;

	RateNowListener(MenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		boolean result = new ConnectionChecker(activity.getApplicationContext()).isConnected();
		if (result) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.garlelio.gre.math")));
			dialog.dismiss();
			activity.prefsEditor.putBoolean("rated", true);
			activity.prefsEditor.commit();
		} else {
			Toast.makeText(activity.getApplicationContext(),
					"No Network Connection",
					Toast.LENGTH_SHORT).show();

		}
	}

}
