/*
 * Shows a licence dialog once per app version. showEula builds a key from the prefix and the
 * versionCode. While that preference is not true, it deletes the copied questions database, so
 * DatabaseHelper copies it again from assets. It then shows a dialog whose accept listener stores
 * the key and whose decline listener finishes the activity.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.File;

public class StartupTask {

	private Context context;
	Activity activity;
	private String eulaKeyPrefix = "eula_";
	private static String databaseName = "Aptitude_Questions.db";

	public StartupTask(Activity activity, Context context){
		this.activity = activity;
		this.context = context;
		
	}

	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	public void showEula() {
		final PackageInfo versionInfo = getPackageInfo();

		// the eulaKey changes every time you increment the version number in the AndroidManifest.xml
		final String eulaKey = eulaKeyPrefix + versionInfo.versionCode;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
		if(!hasBeenShown){

			//delete database only before 1st launch of new version
			deleteDatabase();
			// Show the Eula
			String title = activity.getString(R.string.app_name) + " v" + versionInfo.versionName;

			//Includes the updates as well so users know what changed.
			String message = activity.getString(R.string.eula_text) + activity.getString(R.string.updates);


			// Non-cancelable, so the back key cannot skip the choice between accept and decline.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
			.setTitle(title)
			.setCancelable(false)
			.setMessage(message)
			.setPositiveButton(R.string.accept, new EulaAcceptListener( this,prefs, eulaKey) )
			.setNegativeButton(R.string.decline, new EulaDeclineListener( this) );

			builder.create().show();
		}
	}

	public void deleteDatabase()
	{
		File dbFile = context.getDatabasePath(databaseName);
		// Deletes only when the file exists. Context.deleteDatabase removes it through the
		// platform.
		if (dbFile.exists()){ 
			context.deleteDatabase(databaseName);
		}
		
	}
}
