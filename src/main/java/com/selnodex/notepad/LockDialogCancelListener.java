/*
 * Cancel button of the archive fragment's password dialog. It clears the host's pending flags so
 * no waiting action runs later, then hides the keyboard and dismisses the dialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class LockDialogCancelListener implements View.OnClickListener {

	final ArchiveFragment host;
	private final InputMethodManager inputManager;
	private final EditText passwordField;

	LockDialogCancelListener(ArchiveFragment archiveFragment,
			InputMethodManager inputManager, EditText noteLockPassword) {
		host = archiveFragment;
		this.inputManager = inputManager;
		passwordField = noteLockPassword;
	}

	@Override
	public void onClick(View v) {
		host.resetPendingFlags();
		// The password field's window token tells the input manager which window's keyboard to
		// hide.
		inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
		host.verifyPasswordDialog.dismiss();
	}
}
