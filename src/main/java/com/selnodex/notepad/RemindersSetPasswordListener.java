/*
 * Done button of the set-password dialog. On a valid entry it stores a hash of the password in the
 * shared preferences and as a new password row, then locks the fragment's current note, stamps it
 * with the current time, saves it and refreshes the grid. On a bad entry it clears only the
 * confirmation field and shows an error toast; the dialog stays open because the fragment attaches
 * this listener after show(). Once the hash is stored under the change-password key, a later
 * requestPassword asks for verification instead of a new password.
 */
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

class RemindersSetPasswordListener implements View.OnClickListener {

    final RemindersFragment owner;

    private final EditText passwordField;
    private final EditText confirmField;
    private final InputMethodManager inputMethodManager;

    // Constructor
    RemindersSetPasswordListener(RemindersFragment fragment, EditText password, EditText confirm, InputMethodManager imm) {
        owner = fragment;
        passwordField = password;
        confirmField = confirm;
        inputMethodManager = imm;
    }

    @Override
    public void onClick(View v) {
        String password = passwordField.getText().toString();
        String confirm = confirmField.getText().toString();
        // Accepts at least four characters with an exact match. For example, "abcd" and "abcd"
        // pass, "abc" and "abc" fail the length check, and "abcd" and "abce" fail on equals.
        if (password.length() >= 4 && password.length() == confirm.length() && password.equals(confirm)) {
            // Store Password
            SharedPreferences.Editor editor = owner.preferences.edit();
            // The same hash goes to the preferences and to the password row. commit() writes
            // synchronously, so the key is already stored when the note is locked.
            String hash = PasswordHash.of(confirm);
            editor.putString("pref_key_set_change_password", hash);
            editor.commit();

            // Update Lock Info
            String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
            Password recordInfo = new Password();
            recordInfo.setValue(hash);
            recordInfo.setCreatedDate(currentDate);
            RemindersFragment.noteStore.insertPassword(recordInfo);

            // Lock Note
            owner.note.setLocked(1);

            // Update Note
            Calendar calendar = Calendar.getInstance();
            // Same stamp as the fragment's stampModified: the modified date plus the current
            // year..minute, with a zero-based month.
            owner.note.setModifiedDate(currentDate);
            owner.note.setReminderYear(calendar.get(Calendar.YEAR));
            owner.note.setReminderMonth(calendar.get(Calendar.MONTH));
            owner.note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
            owner.note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
            owner.note.setReminderMinute(calendar.get(Calendar.MINUTE));

            // A single update saves both the lock flag and the change time.
            RemindersFragment.noteStore.updateNote(owner.note);

            // Show Message
            Resources res = owner.getResources();
            Drawable icon = res.getDrawable(R.drawable.ic_action_content_lock);
            String text = res.getString(R.string.tst_locked);
            owner.showToast(icon, text, 2);

            // Apply Options
            owner.loadPreferences();

            // Hide SoftKeyboard
            inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

            // Close Dialog
            owner.setPasswordDialog.dismiss();

            // Refresh GridView
            owner.refreshGrid();
        } else {
            // Clear Fields
            confirmField.setText("");

            // Show Message
            Resources res = owner.getResources();
            Drawable icon = res.getDrawable(R.drawable.ic_toast_error);
            String text = res.getString(R.string.tst_pass_not_match);
            owner.showToast(icon, text, 4);
        }
    }
}
