package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Cancel action for setPasswordDialog: it closes the dialog without saving anything.
 */
class MainSetPasswordCancelListener implements View.OnClickListener {
	final MainActivity activity;
	private final InputMethodManager inputMethodManager;
	private final EditText inputField;
	
	MainSetPasswordCancelListener(MainActivity activity, 
			InputMethodManager inputMethodManager, EditText inputField) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
		this.inputField = inputField;
	}
	
	@Override
	public void onClick(View v) {
		// Hide first, while the field still has its window token.
		inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		activity.setPasswordDialog.dismiss();
	}
}
