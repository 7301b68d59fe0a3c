/*
 * Hides the keyboard for the given password field, then dismisses the activity's
 * verifyPasswordDialog. It does not read the field or change isLocked.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Cancel action for verifyPasswordDialog: it closes the dialog and leaves the lock state unchanged.
 */
class DismissUnlockDialogClickListener implements View.OnClickListener {
	final NoteCreateActivity activity;
	private final InputMethodManager inputMethodManager;
	private final EditText inputField;
	
	DismissUnlockDialogClickListener(NoteCreateActivity activity, 
			InputMethodManager inputMethodManager, EditText inputField) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
		this.inputField = inputField;
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden first, because the field's window token is only valid while the
		// dialog is still showing.
		inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		activity.verifyPasswordDialog.dismiss();
	}
}
