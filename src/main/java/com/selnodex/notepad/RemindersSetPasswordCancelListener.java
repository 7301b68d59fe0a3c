/*
 * Cancel button of the set-password dialog; it hides the soft keyboard and dismisses the
 * fragment's setPasswordDialog, so no password is stored and the note's lock state does not
 * change.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class RemindersSetPasswordCancelListener implements View.OnClickListener {

    final RemindersFragment owner;

    private final InputMethodManager inputMethodManager;
    private final EditText passwordField;

    // Constructor
    RemindersSetPasswordCancelListener(RemindersFragment fragment, InputMethodManager imm, EditText password) {
        owner = fragment;
        inputMethodManager = imm;
        passwordField = password;
    }

    /**
     * The keyboard is hidden before the dialog is dismissed, while the field is still attached and
     * getWindowToken returns a token rather than null.
     */
    @Override
    public void onClick(View v) {
        // Hide SoftKeyboard
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

        // Close Dialog
        owner.setPasswordDialog.dismiss();
    }
}
