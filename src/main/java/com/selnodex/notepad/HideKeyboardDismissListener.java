package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Button handler for the import password dialog that hides the soft keyboard and then closes the
 * dialog.
 */
class HideKeyboardDismissListener implements  android.view.View.OnClickListener{

    final MainActivity activity;
    private final EditText passwordField;
    private final InputMethodManager inputManager;

    HideKeyboardDismissListener(
            final MainActivity mainActivity,
            final InputMethodManager inputManager,
            final EditText passwordField)
    {
        activity=mainActivity;
        this.inputManager = inputManager;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View v)
    {
        // The keyboard is hidden first, while the field's window token is still attached.
        inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(),0);
        activity.importPasswordDialog.dismiss();
    }
}
