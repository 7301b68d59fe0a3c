/*
 * Cancel handler for the password-verification dialog. It clears the owner's pending-action flags,
 * hides the soft keyboard from the password field's window, and dismisses the dialog, so no gated
 * action runs.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class DialogCancelListener implements View.OnClickListener {

    private final InputMethodManager inputMethodManager;
    private final EditText passwordField;
    final NotesFragment owner;

    DialogCancelListener(NotesFragment owner, InputMethodManager inputMethodManager, EditText passwordField) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        // Clearing first means a later successful verification has no leftover action to run.
        owner.resetPendingFlags();
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        owner.verifyPasswordDialog.dismiss();
    }
}
