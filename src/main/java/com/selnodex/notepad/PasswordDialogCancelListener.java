/*
 * Cancels the set-password dialog: it hides the soft keyboard from the password field, then
 * dismisses setPasswordDialog without saving anything.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class PasswordDialogCancelListener implements View.OnClickListener {

    PasswordDialogCancelListener(NotebookNotesActivity activity, InputMethodManager manager, EditText passwordField) {
        this.activity = activity;
        this.manager = manager;
        this.passwordField = passwordField;
    }

    final NotebookNotesActivity activity;
    private final InputMethodManager manager;
    private final EditText passwordField;

    @Override
    public void onClick(View view) {
        // The keyboard is hidden while the field is still attached, because after dismissal its
        // window token would no longer belong to a showing window.
        manager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        activity.setPasswordDialog.dismiss();
    }
}
