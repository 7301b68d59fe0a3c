package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LockDialogFocusListener implements View.OnFocusChangeListener {

	final TrashFragment host;
	private final InputMethodManager inputManager;

	LockDialogFocusListener(TrashFragment trashFragment,
			InputMethodManager inputManager2) {

		host = trashFragment;
		inputManager = inputManager2;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

	}

}
