/*
 * Shows the soft keyboard whenever the view this listener is attached to gains focus. Losing focus
 * is ignored.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NoteDialogFocusListener implements android.view.View.OnFocusChangeListener {

	final ArchiveFragment host;
	private final InputMethodManager inputManager;

	NoteDialogFocusListener(ArchiveFragment archiveFragment,
			InputMethodManager inputManager) {
		host = archiveFragment;
		this.inputManager = inputManager;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// SHOW_FORCED keeps the keyboard up until hideSoftInputFromWindow is called, as the
			// password dialog buttons do.
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

	}

}
