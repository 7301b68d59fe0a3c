package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

/** 
 *  Listener for verifying the password
 *  entered in the password dialog
 */
class VerifyPasswordClickListener implements View.OnClickListener {
	/** The {@link MainActivity} instance */
	final MainActivity activity;
	/** The edit text used for entering password */
	private final EditText passwordField;
	/** The {@link InputMethodManager} instance */
	private final InputMethodManager inputMethodManager;
	
	/**
	 * Constructor for initializing all internal variables
	 * @param activity - The {@link MainActivity} instance
	 * @param passwordField - The {@link EditText} instance
	 * @param inputMethodManager - The {@link InputMethodManager} instance
	 */
	VerifyPasswordClickListener(MainActivity activity, EditText passwordField,
			InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.passwordField = passwordField;
		this.inputMethodManager = inputMethodManager;
	}
	
	@Override
	public void onClick(View v) {
		String password = passwordField.getText().toString();
		// Needs at least four characters and an exact match with changePassword. changePassword
		// must be non-null here or equals throws.
		if(password.length()>=4 && PasswordHash.matches(activity.changePassword, password)) {
			// The backup starts before the keyboard is hidden and the dialog closed.
			activity.startBackupIfNotEmpty();
			inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
			activity.backupPasswordDialog.dismiss();
		}else {
			// On failure the field is cleared and backupPasswordDialog stays open for another try.
			passwordField.setText("");
			Resources res = activity.getResources();
			Drawable cross = res.getDrawable(R.drawable.ic_toast_error);
			String completeMsg = res.getString(R.string.tst_incorrect_pass);
			activity.showCustomToast(cross, completeMsg, 4);
		}
	}
}
