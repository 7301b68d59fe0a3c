/*
 * Closes the set-password dialog of the details screen without saving anything. It first hides the
 * soft keyboard that was opened for the password field.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** OnClick listener for cancel password dialog. */
class CancelPasswordClickListener implements View.OnClickListener {

    final NoteDetailsActivity activity;
    private final EditText passwordField;
    private final InputMethodManager inputManager;

    CancelPasswordClickListener(NoteDetailsActivity activity, InputMethodManager inputManager, EditText field) {
        this.activity = activity;
        this.inputManager = inputManager;
        this.passwordField = field;
    }

    @Override
    public void onClick(View v) {
        // The window token is read from the field while the dialog is still showing. Dismissing
        // first would detach the field from its window before the keyboard is hidden.
        inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        activity.setPasswordDialog.dismiss();
    }
}
