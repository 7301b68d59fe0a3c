/*
 * Focus listener that toggles the soft keyboard through the InputMethodManager passed in whenever
 * its view gains focus; a loss of focus does nothing, and 0 as the second argument means no hide
 * flags.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Identical to NoteCreateKeyboardOnFocusListener: flag 2 is SHOW_FORCED, and toggling may also
 * hide the keyboard.
 */
class NoteCreateUnlockFocusListener implements View.OnFocusChangeListener {
	final NoteCreateActivity activity;
	private final InputMethodManager inputMethodManager;
	
	NoteCreateUnlockFocusListener(NoteCreateActivity activity, 
			InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			inputMethodManager.toggleSoftInput(2, 0);
		}
	}
}
