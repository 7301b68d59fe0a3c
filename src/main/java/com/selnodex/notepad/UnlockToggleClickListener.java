/*
 * Checks the typed password against activity.passwordPreference through PasswordHash.matches and
 * toggles the note lock on success. On a match it flips isLocked and keeps the menu item, lockIcon
 * and a toast in step. Then it hides the keyboard and closes verifyPasswordDialog. On failure the
 * field is cleared, an error toast is shown and the dialog stays open.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

/**
 * The password from verifyPasswordDialog flips the note between locked and unlocked.
 */
class UnlockToggleClickListener implements View.OnClickListener {
	final NoteCreateActivity activity;
	private final EditText passwordField;
	/**
	 * Its title and icon name the action a tap will perform next, so they read unlock while the
	 * note is locked and lock while it is unlocked.
	 */
	private final MenuItem lockMenuItem;
	private final InputMethodManager inputMethodManager;
	
	UnlockToggleClickListener(NoteCreateActivity activity, EditText passwordField, 
			MenuItem lockMenuItem, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.passwordField = passwordField;
		this.lockMenuItem = lockMenuItem;
		this.inputMethodManager = inputMethodManager;
	}
	
	@Override
	public void onClick(View v) {
		String password = passwordField.getText().toString();
		// Needs at least four characters and an exact match with activity.passwordPreference.
		// activity.passwordPreference must be non-null here or equals throws.
		if(password.length()>=4 && PasswordHash.matches(activity.passwordPreference, password)) {
			// isLocked is read only after the password matches, so the same correct password locks
			// and unlocks on alternate uses.
			if(activity.isLocked) {
				activity.isLocked = false;
				lockMenuItem.setTitle(R.string.action_lock);
				lockMenuItem.setIcon(R.drawable.ic_action_content_lock);
				// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
				// between states.
				activity.lockIcon.setVisibility(View.INVISIBLE);
				Resources res = activity.getResources();
				Drawable unlockedDrawable = res.getDrawable(R.drawable.ic_action_content_unlock);
				String completeMsg = res.getString(R.string.tst_unlocked);
				activity.showToast(unlockedDrawable, completeMsg, 2);
			}else {
				activity.isLocked = true;
				lockMenuItem.setTitle(R.string.action_unlock);
				lockMenuItem.setIcon(R.drawable.ic_action_content_unlock);
				activity.lockIcon.setVisibility(View.VISIBLE);
				Resources res = activity.getResources();
				Drawable lockedDrawable = res.getDrawable(R.drawable.ic_action_content_lock);
				String completeMsg = res.getString(R.string.tst_locked);
				activity.showToast(lockedDrawable, completeMsg, 2);
			}
			// Both branches reach this point, so a correct password always closes the dialog.
			inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
			activity.verifyPasswordDialog.dismiss();
		}else {
			// A wrong or too-short entry lands here, for example "abc" with three characters,
			// without calling matches. isLocked is untouched and the user can retry in the open
			// dialog.
			passwordField.setText("");
			Resources res = activity.getResources();
			Drawable cross = res.getDrawable(R.drawable.ic_toast_error);
			String completeMsg = res.getString(R.string.tst_incorrect_pass);
			activity.showToast(cross, completeMsg, 4);
		}
	}
}
