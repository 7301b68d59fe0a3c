/*
 * Cancels the unlock prompt by calling resetPendingFlags, so the deferred action set before the
 * prompt is dropped. It then hides the soft keyboard using the password field's token and
 * dismisses the fragment's passwordDialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class NotebookUnlockCancelListener implements View.OnClickListener {

    private final InputMethodManager inputManager;
    private final EditText passwordField;

    final NotebooksFragment fragment;

    NotebookUnlockCancelListener(NotebooksFragment baseFrag, InputMethodManager manager, EditText srcField){
        fragment = baseFrag;

        inputManager = manager;
        passwordField = srcField;
    }

    @Override
    public void onClick(View v) {

        fragment.resetPendingFlags();

        inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        fragment.passwordDialog.dismiss();
    }
}
