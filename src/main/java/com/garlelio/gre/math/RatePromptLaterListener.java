package com.garlelio.gre.math;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Declining still opens the test chosen at testPosition; rated stays unset, so the prompt returns
 * on the next test.
 */
class RatePromptLaterListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;
	private final SharedPreferences.Editor editor;

	RatePromptLaterListener(MenuActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Writes whatever edits the shared editor already holds; this listener adds none.
		editor.commit();
		dialog.dismiss();
		final Intent intent = new Intent(activity, TestActivity.class);
		intent.putExtra("Topic", activity.itemNames[activity.testPosition]);
		activity.startActivity(intent);

	}
}
