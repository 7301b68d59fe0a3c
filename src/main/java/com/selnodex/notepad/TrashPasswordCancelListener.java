/*
 * Cancel button of the trash details password dialog. It clears the host's pending actions so a
 * later correct password triggers nothing. It then hides the keyboard and dismisses host.dialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class TrashPasswordCancelListener implements View.OnClickListener {

	final TrashNoteDetailsActivity host;
	private final InputMethodManager inputManager;
	private final EditText passwordField;

	TrashPasswordCancelListener(TrashNoteDetailsActivity noteDetailsActivity,
			InputMethodManager inputManager, EditText deletePasswordField) {

		host = noteDetailsActivity;
		this.inputManager = inputManager;
		passwordField = deletePasswordField;

	}

	@Override
	public void onClick(View v) {
		host.clearPendingActions();
		// The password field's window token selects the window whose keyboard is hidden.
		inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
		host.dialog.dismiss();

	}
}
