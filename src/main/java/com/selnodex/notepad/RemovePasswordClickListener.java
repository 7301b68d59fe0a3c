/*
 * Removes the app password after checking the typed text against the stored hash. On a match it
 * resets the password preference to its read default, disables the clear-password preference and
 * sets the lock-application flag to false. It then writes each locked note and notebook back with
 * locked set to 0, shows a done toast and closes the dialog with the keyboard hidden. On a
 * mismatch it clears the field and shows an error toast, and the dialog stays open.
 */
package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;

import java.util.List;

class RemovePasswordClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	private final EditText passwordField;
	private final InputMethodManager inputMethodManager;
	
	RemovePasswordClickListener(SettingsFragment owner,
			EditText passwordField, InputMethodManager inputMethodManager) {
		this.owner = owner;
		this.passwordField = passwordField;
		this.inputMethodManager = inputMethodManager;
	}
	
    @Override
    public void onClick(View v) {
    	final String password = passwordField.getText().toString();
    	final String storedPassword = 
    			owner.sharedPrefs.getString("pref_key_set_change_password", "029");
    	
    	if (PasswordHash.matches(storedPassword, password)) {
    		SharedPreferences.Editor editor = owner.sharedPrefs.edit();
            // This writes the same default that getString returns for a missing key.
            // TogglePasswordPreferenceClickListener compares against that value when it chooses
            // the set-password dialog over the change dialog.
            editor.putString("pref_key_set_change_password", "029");
            editor.commit();
            
            owner.clearPasswordPref.setEnabled(false);
            // The editor is reused after its first commit, so this second commit saves only the
            // lock flag.
            editor.putBoolean("pref_key_lock_application", false);
            editor.commit();
            
            // Clear the lock status of every note record.
			List<NoteRecord> noteRecords = owner.dbHelper.getLockedNotes();
			// Only records returned by getLockedNotes are rewritten; when none are locked the loop
			// is skipped.
			for (int i = 0; i < noteRecords.size(); i++) {
				NoteRecord noteRecord = noteRecords.get(i);
				noteRecord.setLocked(0);
				owner.dbHelper.updateNote(noteRecord);
			}
			
			// Clear the lock status of every note details entry.
			List<Notebook> noteDetailsList = owner.dbHelper.getLockedNotebooks();
			// Notebooks get the same treatment as notes, so after this call no record from either
			// query keeps a nonzero lock value.
			for (int i = 0; i < noteDetailsList.size(); i++) {
				Notebook noteDetails = noteDetailsList.get(i);
				noteDetails.setLocked(0);
				owner.dbHelper.updateNotebook(noteDetails);
			}
			
			final Resources res = owner.getResources();
			final Drawable drawable = res.getDrawable(R.drawable.ic_action_done);
			final String text = res.getString(R.string.tst_pass_removed);
			owner.showToast(drawable, text, 2);
			inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
			owner.clearPasswordDialog.dismiss();
    	}
    	else {
    		// The stored password, the lock flag and the lock values of notes and notebooks stay
    		// as they were.
    		passwordField.setText("");
    		
    		final Resources res = owner.getResources();
        	final Drawable drawable = res.getDrawable(R.drawable.ic_toast_error);
        	final String text = res.getString(R.string.tst_incorrect_pass);
    		owner.showToast(drawable, text, 4);
    	}
    }
}
