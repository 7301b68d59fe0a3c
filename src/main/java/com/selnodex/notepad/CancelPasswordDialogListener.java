/*
 * Handles the cancel button of the notes fragment's password dialog by first hiding the soft
 * keyboard that belongs to the password field's window, and then dismissing that dialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hide the input method / keyboard
 * Dismiss the dialog
 */
class CancelPasswordDialogListener implements View.OnClickListener {
    final NotesFragment owner;
    private final InputMethodManager inputMethodManager;
    private final EditText passwordText;

    CancelPasswordDialogListener(NotesFragment owner,
                                        InputMethodManager inputMethodManager,
                                        EditText passwordText) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
        this.passwordText = passwordText;
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard while the dialog window, reached through the password field's token,
        // is still showing.
        inputMethodManager.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);
        owner.setPasswordDialog.dismiss();
    }
}
