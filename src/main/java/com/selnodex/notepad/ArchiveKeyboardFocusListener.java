/*
 * Forces the soft keyboard up each time the watched view gains focus. Losing focus is ignored, so
 * the keyboard is left as it is.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ArchiveKeyboardFocusListener implements View.OnFocusChangeListener {
	final ArchiveFragment owner;
	private final InputMethodManager inputMethodManager;
	
	ArchiveKeyboardFocusListener(ArchiveFragment owner, InputMethodManager inputMethodManager) {
		this.owner = owner;
		this.inputMethodManager = inputMethodManager;
	}
	
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // toggleSoftInput switches the keyboard state; with SHOW_FORCED it stays shown until
            // it is hidden explicitly.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }	
}
