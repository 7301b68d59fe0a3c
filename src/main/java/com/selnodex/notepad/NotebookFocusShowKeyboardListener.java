/*
 * Forces the soft keyboard open through toggleSoftInput with SHOW_FORCED each time the watched
 * view gains focus; losing focus leaves the keyboard as it is.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NotebookFocusShowKeyboardListener implements View.OnFocusChangeListener {

    private final InputMethodManager inputManager;

    final NotebooksFragment fragment;

    NotebookFocusShowKeyboardListener(NotebooksFragment baseFrag, InputMethodManager manager){
        fragment = baseFrag;

        inputManager = manager;
    }

    @Override
    public void onFocusChange(View view, boolean gotFocus) {
        if (gotFocus) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
