/*
 * Saves a new password and locks the selected note when the set-password dialog is confirmed. The
 * entry is accepted only if it has at least four characters and equals the confirmation. Its hash
 * from PasswordHash.of then goes both to preferences and into a Password record in the static
 * database. The current note is flagged locked, its dates are restamped and it is saved. Then the
 * toast is shown, preferences are reloaded, the keyboard is hidden, the dialog is dismissed and
 * the list is refreshed. A rejected entry clears only the confirmation field and shows an error
 * toast.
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

class PasswordSetListener implements View.OnClickListener {

    PasswordSetListener(NotebookNotesActivity activity, EditText passwordField, EditText confirmField, InputMethodManager manager) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
        this.manager = manager;
    }

    final NotebookNotesActivity activity;
    private final EditText passwordField;
    private final EditText confirmField;
    private final InputMethodManager manager;

    @Override
    public void onClick(View view) {
        String password = passwordField.getText().toString();
        String confirm = confirmField.getText().toString();
        // The length check is already implied by equals. For example, "abcd" with "abcd" passes,
        // "abc" with "abc" fails the minimum length, and "abcd" with "abce" fails equality.
        if (password.length() >= 4 && password.length() == confirm.length() && password.equals(confirm)) {
            SharedPreferences.Editor prefsEditor = activity.preferences.edit();
            String hash = PasswordHash.of(confirm);
            prefsEditor.putString("pref_key_set_change_password", hash);
            // commit writes synchronously, so the hash is stored before the rest of the method
            // runs.
            prefsEditor.commit();
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            // One formatted timestamp is shared by the password record and the note's modified
            // date.
            String modifiedDate = dateFormat.format(Calendar.getInstance().getTime());
            Password recordInfo = new Password();
            recordInfo.setValue(hash);
            recordInfo.setCreatedDate(modifiedDate);
            NotebookNotesActivity.noteDatabase.insertPassword(recordInfo);
            // The note is saved from the in-memory currentNote rather than reloaded, so any other
            // changes it carries are stored too.
            activity.currentNote.setLocked(1);
            Calendar calendar = Calendar.getInstance();
            activity.currentNote.setModifiedDate(modifiedDate);
            activity.currentNote.setReminderYear(calendar.get(Calendar.YEAR));
            activity.currentNote.setReminderMonth(calendar.get(Calendar.MONTH));
            activity.currentNote.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
            activity.currentNote.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
            activity.currentNote.setReminderMinute(calendar.get(Calendar.MINUTE));
            NotebookNotesActivity.noteDatabase.updateNote(activity.currentNote);
            Resources res = activity.getResources();
            Drawable icon = res.getDrawable(R.drawable.ic_action_content_lock);
            String text = res.getString(R.string.tst_locked);
            activity.showToast(icon, text, 2);
            // loadPreferences runs after the commit above, so any read of the password preference
            // there gets the new hash.
            activity.loadPreferences();
            manager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            activity.setPasswordDialog.dismiss();
            activity.refreshNotes();
        } else {
            // The password field keeps its text, so only the confirmation has to be typed again.
            confirmField.setText("");
            Resources res = activity.getResources();
            Drawable icon = res.getDrawable(R.drawable.ic_toast_error);
            String text = res.getString(R.string.tst_pass_not_match);
            activity.showToast(icon, text, 4);
        }
    }
}
