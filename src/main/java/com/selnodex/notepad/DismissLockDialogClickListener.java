/*
 * Hides the keyboard for the given password field, then dismisses the activity's
 * setPasswordDialog; nothing is written to preferences or the database.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Cancel action for setPasswordDialog: it closes the dialog without locking or saving a password.
 */
class DismissLockDialogClickListener implements View.OnClickListener {
	final NoteCreateActivity activity;
	private final InputMethodManager inputMethodManager;
	private final EditText inputField;
	
	DismissLockDialogClickListener(NoteCreateActivity activity, 
			InputMethodManager inputMethodManager, EditText inputField) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
		this.inputField = inputField;
	}
	
	@Override
	public void onClick(View v) {
		// The token is read while the field is still attached to the dialog window. After
		// dismissal getWindowToken returns null and the hide call would have no window to act on.
		inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		activity.setPasswordDialog.dismiss();
	}
}
