package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;
import com.selnodex.notepad.model.Password;

import java.text.DateFormat;
import java.util.Calendar;

/** 
 *  Listener for saving a new password that was entered
 *  twice in the password dialog and locking the note
 */
class SetLockPasswordClickListener implements View.OnClickListener {
	/** The {@link NoteCreateActivity} instance */
	final NoteCreateActivity activity;
	/** The edit text used for entering password */
	private final EditText passwordField;
	/** The edit text used for confirming password */
	private final EditText confirmField;
	/** The {@link InputMethodManager} instance */
	private final InputMethodManager inputMethodManager;
	/** The {@link MenuItem} that changes its state when note is locked */
	private final MenuItem lockMenuItem;
	
	/**
	 * Constructor for initializing all internal variables
	 * @param activity - The {@link NoteCreateActivity} instance
	 * @param passwordField - The {@link EditText} instance
	 * @param confirmField - The {@link EditText} instance
	 * @param lockMenuItem - The {@link MenuItem} instance
	 * @param inputMethodManager - The {@link InputMethodManager} instance
	 */
	SetLockPasswordClickListener(NoteCreateActivity activity, EditText passwordField,
			EditText confirmField, MenuItem lockMenuItem, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.lockMenuItem = lockMenuItem;
		this.inputMethodManager = inputMethodManager;
	}
	
	@Override
	public void onClick(View v) {
		String password = passwordField.getText().toString();
		String confirmPassword = confirmField.getText().toString();
		// Saving needs at least four characters and identical fields: "abcd"/"abcd" locks, while
		// "abc"/"abc" or "abcd"/"abce" shows the mismatch toast.
		if(password.length()>=4 && password.length()==confirmPassword.length() 
				&& password.equals(confirmPassword)) {
			SharedPreferences.Editor editor = activity.preferences.edit();
			// This is the same key the main screen writes and BackupThread reads, so setting a
			// lock password also changes the backup password.
			String hash = PasswordHash.of(confirmPassword);
			editor.putString("pref_key_set_change_password", hash);
			// commit() writes synchronously, before the record and UI updates.
			editor.commit();
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			String now = dateFormat.format(Calendar.getInstance().getTime());
			Password rec = new Password();
			rec.setValue(hash);
			rec.setCreatedDate(now);
			activity.database.insertPassword(rec);
			// loadPreferences below reloads passwordPreference, so unlocking checks the new password.
			activity.isLocked = true;
			// While the note is locked, the menu item offers unlock.
			lockMenuItem.setTitle(R.string.action_unlock);
			lockMenuItem.setIcon(R.drawable.ic_action_content_unlock);
			activity.loadPreferences();
			activity.lockIcon.setVisibility(View.VISIBLE);
			Resources res = activity.getResources();
			Drawable checked = res.getDrawable(R.drawable.ic_action_content_lock);
			String completeMsg = res.getString(R.string.tst_locked);
			activity.showToast(checked, completeMsg, 2);
			inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
			// The keyboard is hidden before dismissing, while the field's window token is still
			// attached.
			activity.setPasswordDialog.dismiss();
		}else {
			// Only the confirmation is cleared, so the first entry stays for another try.
			confirmField.setText("");
			Resources res = activity.getResources();
			Drawable cross = res.getDrawable(R.drawable.ic_toast_error);
			String completeMsg = res.getString(R.string.tst_pass_not_match);
			activity.showToast(cross, completeMsg, 4);
		}
	}
}
