package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CancelSetPasswordClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	private final InputMethodManager inputMethodManager;
	private final EditText passwordField;
	
	CancelSetPasswordClickListener(SettingsFragment owner,
			InputMethodManager inputMethodManager_, EditText passwordField_) {
		this.owner = owner;
		inputMethodManager = inputMethodManager_;
		passwordField = passwordField_;
	}
    @Override
    public void onClick(View v) {
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        owner.setPasswordDialog.dismiss();
    }
}
