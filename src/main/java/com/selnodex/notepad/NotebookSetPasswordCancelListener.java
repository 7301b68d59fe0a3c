/*
 * Cancels the set-password dialog. It hides the soft keyboard using the confirm field's window
 * token, then dismisses setPasswordDialog without saving anything or calling any pending-flag
 * reset.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class NotebookSetPasswordCancelListener implements View.OnClickListener {

    private final InputMethodManager inputManager;
    private final EditText confirmField;

    final NotebooksFragment fragment;

    NotebookSetPasswordCancelListener(NotebooksFragment baseFrag, InputMethodManager manager, EditText inputField){
        fragment = baseFrag;
        inputManager = manager;
        confirmField = inputField;
    }

    @Override
    public void onClick(View v) {
        inputManager.hideSoftInputFromWindow(confirmField.getWindowToken(), 0);
        fragment.setPasswordDialog.dismiss();
    }
}
