/*
 * Go-to list handler for QuestionsActivity: reads the clicked TextView's text, dismisses the
 * dialog, then passes that text unchanged to loadQuestion. Each row view must be a TextView.
 */
package com.garlelio.gre.math;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class GoToItemClickListener implements AdapterView.OnItemClickListener {

	final QuestionsActivity activity;
	private final Dialog dialog;

	GoToItemClickListener(QuestionsActivity activity, Dialog dialog) {
		this.activity=activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String item = (String) ((TextView) v).getText();
		dialog.dismiss();

		activity.loadQuestion(item);
	}

}
