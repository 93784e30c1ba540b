package com.garlelio.gre.math;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Declining still opens the test chosen at pageCounter; rated stays unset, so the prompt returns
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
	public void onClick(DialogInterface dialog, int i) {
		// Writes whatever edits the shared editor already holds; this listener adds none.
		editor.commit();
		dialog.dismiss();
		final Intent i1 = new Intent(activity, TestActivity.class);
		i1.putExtra("Topic", activity.itemNames[activity.pageCounter]);
		activity.startActivity(i1);

	}
}
