/*
 * Opens the soft keyboard with SHOW_FORCED whenever the watched view gains focus, using the
 * InputMethodManager passed to the constructor; losing focus leaves the keyboard as it is.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardFocusListener implements View.OnFocusChangeListener {

    KeyboardFocusListener(NotebookNotesActivity activity, InputMethodManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    final NotebookNotesActivity activity;
    private final InputMethodManager manager;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
