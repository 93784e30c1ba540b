/*
 * Test question picker: dismisses the dialog, then parses the clicked TextView's text as an int
 * for showQuestion. Text that is not a whole number throws NumberFormatException.
 */
package com.garlelio.gre.math;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class QuestionPickListener implements AdapterView.OnItemClickListener {

	final TestActivity activity;
	private final Dialog dialog;

	QuestionPickListener(TestActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		String item = (String) ((TextView)v).getText();
		dialog.dismiss();
		activity.showQuestion(Integer.parseInt(item));
		
	}


}
