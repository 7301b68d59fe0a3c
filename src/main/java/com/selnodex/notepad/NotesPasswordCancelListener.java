/*
 * Cancels the note password prompt. It calls resetFlags, the same reset the options listener makes
 * before setting a pending flag. It then hides the soft keyboard using the password field's window
 * token and dismisses verifyPasswordDialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class NotesPasswordCancelListener implements View.OnClickListener {

    private final InputMethodManager inputManager;
    private final EditText passwordField;

    final NotebookNotesActivity activity;

    NotesPasswordCancelListener(NotebookNotesActivity baseActivity, InputMethodManager manager, EditText inputField) {
        activity = baseActivity;
        inputManager = manager;
        passwordField = inputField;
    }

    @Override
    public void onClick(View v) {

        activity.resetFlags();

        inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        activity.verifyPasswordDialog.dismiss();
    }
}
