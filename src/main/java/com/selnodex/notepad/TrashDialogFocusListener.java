/*
 * Shows the soft keyboard whenever the view this listener is attached to gains focus. Losing focus
 * is ignored.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TrashDialogFocusListener implements View.OnFocusChangeListener {

	final TrashNoteDetailsActivity host;
	private final InputMethodManager inputManager;

	TrashDialogFocusListener(TrashNoteDetailsActivity trashNoteDetailsActivity,
			InputMethodManager inputManager) {

		host = trashNoteDetailsActivity;
		this.inputManager = inputManager;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			// SHOW_FORCED keeps the keyboard visible until it is explicitly hidden, which the
			// trash password buttons do.
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}
}
