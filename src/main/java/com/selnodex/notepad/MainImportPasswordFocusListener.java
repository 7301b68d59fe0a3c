/*
 * Focus listener that toggles the soft keyboard through the InputMethodManager it was given each
 * time its view gains focus; losing focus changes nothing, and the second argument 0 passes no
 * hide flags.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Identical to MainKeyboardOnFocusListener: flag 2 is SHOW_FORCED, and toggling may hide the
 * keyboard.
 */
class MainImportPasswordFocusListener implements View.OnFocusChangeListener {
	final MainActivity activity;
	private final InputMethodManager inputMethodManager;
	
	MainImportPasswordFocusListener(MainActivity activity, 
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
