/*
 * Submit handler for the signup dialog: stores the typed address on the questions screen, and if
 * isValidEmail accepts it, closes the dialog and starts RegisterUserTask, which reads that stored
 * address.
 */
package com.garlelio.gre.math;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class EmailSubmitListener implements View.OnClickListener {
	final QuestionsActivity activity;
	private final Dialog dialog;
	private final EditText emailText;
	
	EmailSubmitListener(QuestionsActivity a, EditText e, Dialog d){
		activity = a;
		emailText = e;
		dialog = d;
	}
	
	public void onClick(View v){
		
		// The address is stored even when invalid; the toast leaves the dialog open for another
		// try.
		activity.signupEmail = emailText.getText().toString();
		//Checking if email address is valid
		if(QuestionsActivity.isValidEmail(activity.signupEmail)){
			dialog.cancel();
			new RegisterUserTask(activity).execute();
		}
		else{
			Toast.makeText(activity.getApplicationContext(), "Please enter a valid email address!", Toast.LENGTH_SHORT).show();
		}
	}
}
