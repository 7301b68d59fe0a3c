/*
 * Focus listener for the notebook title field that asks the input method to show the keyboard
 * whenever the field gains focus; losing focus does nothing.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Toggle input method / keyboard when the note field gets focus
 */
class NotebookCreateTitleFocusListener implements View.OnFocusChangeListener {
    final NotebooksFragment owner;
    private final InputMethodManager inputMethodManager;

    NotebookCreateTitleFocusListener(NotebooksFragment owner,
                                        InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as the cancel
            // handler does with hideSoftInputFromWindow.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
