/*
 * Focus listener for a new-password field. It forces the soft keyboard up through the input method
 * manager each time the field gains focus.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NewPasswordFocusListener implements View.OnFocusChangeListener {

    final RemindersFragment owner;

    private final InputMethodManager inputMethodManager;

    // Constructor
    NewPasswordFocusListener(RemindersFragment fragment, InputMethodManager imm) {
        owner = fragment;
        inputMethodManager = imm;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Nothing happens when focus is lost, so the keyboard stays as it was.
        if (hasFocus) {
            // Show SoftKeyboard
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
