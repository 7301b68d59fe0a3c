/*
 * Focus listener for the note editor that calls toggleSoftInput only when a view gains focus. A
 * keyboard already showing would be toggled off; the activity field is unused.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NoteCreateKeyboardOnFocusListener implements View.OnFocusChangeListener {
	final NoteCreateActivity activity;
	private final InputMethodManager inputMethodManager;
	
	NoteCreateKeyboardOnFocusListener(NoteCreateActivity activity, 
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
