/*
 * Cancel button of the host's set-password dialog: it hides the soft keyboard using the password
 * field's window token, then dismisses host.setPasswordDialog without saving anything.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ArchiveListSetPasswordCancelListener implements View.OnClickListener {

	final ArchiveFragment host;
	private final InputMethodManager inputManager;
	private final EditText passwordField;

	ArchiveListSetPasswordCancelListener(ArchiveFragment archiveFragment,
			InputMethodManager inputManager, EditText newPassword) {

		host = archiveFragment;
		this.inputManager = inputManager;
		passwordField = newPassword;
	}

	@Override
	public void onClick(View v) {

		inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
		host.setPasswordDialog.dismiss();
	}
}
