package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** 
 *  Listener that hides the keyboard and
 *  dismisses the password dialog
 */
class CloseUnlockDialogClickListener implements View.OnClickListener {
	/** The {@link MainActivity} instance */
	final MainActivity activity;
	/** The {@link InputMethodManager} instance */
	private final InputMethodManager inputMethodManager;
	/** The edit text used for entering password */
	private final EditText inputField;
	
	/**
	 * Constructor for initializing internal variables
	 * @param inputField - The {@link EditText} instance
	 * @param inputMethodManager - The {@link InputMethodManager} instance
	 */
	CloseUnlockDialogClickListener(MainActivity activity, 
			InputMethodManager inputMethodManager, EditText inputField) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
		this.inputField = inputField;
	}
	
	@Override
	public void onClick(View v) {
		// This closes backupPasswordDialog, the same dialog VerifyPasswordClickListener closes on
		// success, but no backup is started. The keyboard is hidden first, while the field is
		// still attached.
		inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		activity.backupPasswordDialog.dismiss();
	}
}
