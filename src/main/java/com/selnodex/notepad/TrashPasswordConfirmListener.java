/*
 * Confirm button of the trash details password dialog. A password of at least four characters that
 * PasswordHash matches against host.changePassword runs the requested delete or restore, clears
 * pending actions, hides the keyboard and closes the dialog. Other input clears the field and
 * shows an error toast with the dialog left open.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

class TrashPasswordConfirmListener implements View.OnClickListener {

	final TrashNoteDetailsActivity host;
	private final EditText passwordField;
	private final InputMethodManager inputManager;

	TrashPasswordConfirmListener(TrashNoteDetailsActivity noteDetailsActivity,
			EditText deletePasswordField, InputMethodManager inputManager) {

		host = noteDetailsActivity;
		passwordField = deletePasswordField;
		this.inputManager = inputManager;

	}

	@Override
	public void onClick(View v) {
		String password = passwordField.getText().toString();

		// Short input fails the length check before any hash comparison; "abc" is rejected at
		// once.
		if (password.length() >= 4
				&& PasswordHash.matches(host.changePassword, password)) {
			// Delete is checked before restore, so if both flags are set only the delete dialog
			// opens. clearPendingActions then drops the restore request.
			if (host.deleteRequested) {
				host.deleteRequested = false;
				host.showDeleteDialog();
			} else if (host.restoreRequested) {
				host.restoreRequested = false;
				host.restoreNote();
			}
			host.clearPendingActions();
			inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(),
					0);
			host.dialog.dismiss();
		} else {
			// A wrong password leaves the request flags set, so a correct retry still performs the
			// requested action.
			passwordField.setText("");
			Resources res = host.getResources();
			Drawable drawable = res.getDrawable(R.drawable.ic_toast_error);
			String tst = res.getString(R.string.tst_incorrect_pass);
			host.showToast(drawable, tst, 4);

		}
	}

}
