package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard when the field gains focus. Losing focus does nothing, so hiding is left
 * to the dialog's button handlers.
 */
class ShowKeyboardOnFocusListener implements android.view.View.OnFocusChangeListener {

    final MainActivity activity;
    private final InputMethodManager inputManager;

    ShowKeyboardOnFocusListener(
            final MainActivity mainActivity,
            final InputMethodManager inputManager)
    {
        activity=mainActivity;
        this.inputManager = inputManager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // SHOW_FORCED keeps the keyboard open until something hides it explicitly.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

}
