/*
 * Forces the soft keyboard open when the edit screen's password field gains focus. A focus loss is
 * ignored.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows the soft keyboard when the password field gains focus. */
class EditPasswordFocusListener implements View.OnFocusChangeListener {

    final NoteEditActivity activity;
    private final InputMethodManager inputManager;

    EditPasswordFocusListener(NoteEditActivity activity, InputMethodManager inputManager) {
        this.activity = activity;
        this.inputManager = inputManager;
    }

    /**
     * The suppression covers the deprecated toggleSoftInput. SHOW_FORCED leaves the keyboard up
     * until a later hide call.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
