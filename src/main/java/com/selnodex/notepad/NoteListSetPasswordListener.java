package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;
import com.selnodex.notepad.model.Password;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Get password, verify
 * Get length of password
 * Compare user entered password
 * Copy user entered password
 * Write setting to storage
 * Get current date
 * Save record data
 * Set lock status, date & rest of the fields
 * Save note to database
 * Show toast message for locked
 * Load preferences
 * Hide the input method / keyboard
 * Dismiss dialog
 * Refresh notes
 */
class NoteListSetPasswordListener implements View.OnClickListener {
    final NotesFragment owner;
    private final EditText passwordText;
    private final EditText confirmText;
    private final InputMethodManager inputMethodManager;

    NoteListSetPasswordListener(NotesFragment owner,
                                     EditText passwordText,
                                     EditText confirmText,
                                     InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.passwordText = passwordText;
        this.confirmText = confirmText;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View view) {
        // Get password, verify
        String setPassword = passwordText.getText().toString();
        String setVerify = confirmText.getText().toString();

        // Get length of password
        int passwordLength = setPassword.length();

        // Password needs at least 4 characters and must match the verification
        if(passwordLength >= 4 && passwordLength == setVerify.length() &&
                setPassword.equals(setVerify)) {
            // Copy user entered password
            SharedPreferences.Editor editor = owner.preferences.edit();
            String hash = PasswordHash.of(setVerify);
            editor.putString("pref_key_set_change_password", hash);

            // Write setting to storage
            editor.commit();

            // Get current date
            String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

            Password record = new Password();
            record.setValue(hash);
            record.setCreatedDate(currentDate);

            // Save record data
            NotesFragment.database.insertPassword(record);

            // Set lock for the note
            owner.currentNote.setLocked(1);

            Calendar now = Calendar.getInstance();

            // Set modified date, year, month, day of the month,
            // hour of the day, minute
            owner.currentNote.setModifiedDate(currentDate);
            owner.currentNote.setReminderYear(now.get(Calendar.YEAR));
            owner.currentNote.setReminderMonth(now.get(Calendar.MONTH));
            owner.currentNote.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
            owner.currentNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
            owner.currentNote.setReminderMinute(now.get(Calendar.MINUTE));
            NotesFragment.database.updateNote(owner.currentNote);

            // Show prompt
            Resources resources = owner.getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_action_content_lock);
            String message = resources.getString(R.string.tst_locked);
            owner.showToast(icon, message, 2);

            // Load setting
            owner.loadPreferences();

            // Hide the keyboard
            inputMethodManager.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);

            // Dismiss the dialog
            owner.setPasswordDialog.dismiss();

            // Refresh the list
            owner.refreshNotes();
        }
        else {
            // Passwords do not match, clear the verification
            confirmText.setText("");

            // Display prompt
            Resources resources = owner.getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_toast_error);
            String message = resources.getString(R.string.tst_pass_not_match);
            owner.showToast(icon, message, 4);
        }
    }
}
