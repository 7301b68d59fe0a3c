/*
 * Forces the soft keyboard open when the password field gains focus, and ignores losing focus.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Toggle input method / keyboard when the password field gets focus
 */
class ShowKeyboardOnPasswordFocusListener implements View.OnFocusChangeListener {
    final NotesFragment owner;
    private final InputMethodManager inputMethodManager;

    ShowKeyboardOnPasswordFocusListener(NotesFragment owner,
                                               InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // Because this toggles, a visible keyboard is hidden instead; when it opens,
            // SHOW_FORCED keeps it up until something hides it, such as the cancel handler.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
