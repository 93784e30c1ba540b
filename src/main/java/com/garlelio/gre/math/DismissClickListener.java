/*
 * Click handler that cancels the given dialog; cancel, unlike dismiss, also fires any cancel
 * listener set on that dialog.
 */
package com.garlelio.gre.math;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final QuestionsActivity activity;
	private final Dialog dialog;
	
	DismissClickListener(QuestionsActivity a, Dialog d){
		activity = a;
		dialog = d;
	}
	
	public void onClick(View v){
		dialog.cancel();
	}
}
