/*
 * Closes the edit screen's verify-password dialog and leaves the lock flag untouched. It first
 * hides the soft keyboard that was opened for the password field.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** OnClick listener for cancel unlock dialog. */
class EditCancelUnlockClickListener implements View.OnClickListener {

    final NoteEditActivity activity;
    private final EditText passwordField;
    private final InputMethodManager inputManager;

    EditCancelUnlockClickListener(NoteEditActivity activity, InputMethodManager inputManager, EditText field) {
        this.activity = activity;
        this.inputManager = inputManager;
        this.passwordField = field;
    }

    @Override
    public void onClick(View v) {
        // This must come before dismiss, because the token comes from the field inside the
        // dialog's window.
        inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        activity.verifyPasswordDialog.dismiss();
    }
}
