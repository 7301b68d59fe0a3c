/*
 * Shows the soft keyboard whenever the view this listener is attached to gains focus. Losing focus
 * is ignored.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LockDialogFocusListener implements View.OnFocusChangeListener {

	final TrashFragment host;
	private final InputMethodManager inputManager;

	LockDialogFocusListener(TrashFragment trashFragment,
			InputMethodManager inputManager) {

		host = trashFragment;
		this.inputManager = inputManager;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why the
			// password dialogs' buttons call hideSoftInputFromWindow.
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

	}

}
