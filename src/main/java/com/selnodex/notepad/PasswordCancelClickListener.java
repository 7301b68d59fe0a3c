/*
 * Cancel-button handler for the password dialog. This listener replaces the button's default
 * handler, so it must close the dialog itself.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class PasswordCancelClickListener implements View.OnClickListener {
    final TrashFragment fragment;
    private final InputMethodManager inputMethodManager;
    private final EditText passwordField;

    PasswordCancelClickListener(TrashFragment fragment, InputMethodManager inputMethodManager, EditText passwordField) {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v) {
        // Clears every pending flag so a later correct password cannot run the abandoned action.
        // It then hides the keyboard and dismisses the dialog.
        fragment.resetPendingActions();
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        fragment.passwordDialog.dismiss();
    }
}
