/*
 * Cancel button of the clear-password dialog. It hides the soft keyboard through the password
 * field's window token, then dismisses the owner's clearPasswordDialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CancelRemovePasswordClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	private final InputMethodManager inputMethodManager;
	private final EditText passwordField;
	
	CancelRemovePasswordClickListener(SettingsFragment owner, 
			InputMethodManager inputMethodManager, EditText passwordField) {
		this.owner = owner;
		this.inputMethodManager = inputMethodManager;
		this.passwordField = passwordField;
	}
    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the dismiss, while the dialog window that owns the field's
        // token is still open.
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        owner.clearPasswordDialog.dismiss();
    }
}
