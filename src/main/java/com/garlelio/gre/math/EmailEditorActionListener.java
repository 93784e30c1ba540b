package com.garlelio.gre.math;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Reads the email when Enter is pressed and starts registration only if it is valid.
 */
class EmailEditorActionListener implements TextView.OnEditorActionListener{
	
	final QuestionsActivity activity;
	private final EditText emailField;
	private final Dialog dialog;

	EmailEditorActionListener(QuestionsActivity activity, EditText emailField,Dialog dialog) {
		this.activity=activity;
		this.emailField = emailField;
		this.dialog = dialog;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// pressing enter key results in actionId IME_NULL and enter key event
		// otherwise
		// only enter key event
		boolean handled = false;
		if (actionId == EditorInfo.IME_NULL) {
			// Stored on the activity before validation, so invalid input is kept too.
			activity.signupEmail = emailField.getText().toString();
			if (QuestionsActivity.isValidEmail(activity.signupEmail)) {
				// The dialog is cancelled before the background task starts; invalid input leaves
				// it open with a toast.
				dialog.cancel();
				// register user in background
				new RegisterUserTask(activity).execute();
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						"Please enter a valid email address!",
						Toast.LENGTH_SHORT).show();
			}
			handled = true;
		}
		// Returns true only for IME_NULL, so every other action keeps its default handling.
		return handled;
	}
	
}
