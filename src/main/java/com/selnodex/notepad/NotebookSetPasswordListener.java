/*
 * Saves a new password and locks the selected notebook when the set-password dialog is confirmed.
 * Input is accepted only when the password has at least four characters and equals the
 * confirmation. On success the hash is written to shared preferences and inserted as a Password
 * record, and the notebook's locked value becomes 1 with fresh timestamps. The change is then
 * saved, a toast is shown and the dialog closes. A rejected entry clears only the confirmation
 * field and shows an error toast, leaving the dialog open for another try.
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

class NotebookSetPasswordListener implements View.OnClickListener {

    private final EditText passwordField;
    private final EditText confirmField;
    private final InputMethodManager inputManager;

    final NotebooksFragment fragment;

    NotebookSetPasswordListener(NotebooksFragment baseFrag, EditText srcPasswordField, EditText srcConfirmField, InputMethodManager manager){
        fragment = baseFrag;
        passwordField = srcPasswordField;
        confirmField = srcConfirmField;
        inputManager = manager;
    }

    @Override
    public void onClick(View v) {

        String passwordInput = passwordField.getText().toString();
        String confirmInput = confirmField.getText().toString();

        // For example, "abc" with "abc" fails the length test, and "abcd" with "abce" fails
        // equals; both reach the else branch.
        if (passwordInput.length() >= 4 && passwordInput.length() == confirmInput.length() &&
                passwordInput.equals(confirmInput)) {

            SharedPreferences.Editor editor = fragment.preferences.edit();
            // Hashing the confirmation gives the same result as hashing the password, because this
            // branch requires the two to be equal.
            String hash = PasswordHash.of(confirmInput);
            editor.putString("pref_key_set_change_password", hash);
            // commit() writes the preference synchronously, before the Password record is
            // inserted.
            editor.commit();

            String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
            Password data = new Password();
            data.setValue(hash);
            data.setCreatedDate(currentDate);
            fragment.notebookStore.insertPassword(data);

            fragment.selectedNotebook.setLocked(1);

            Calendar calendar = Calendar.getInstance();
            fragment.selectedNotebook.setModifiedDate(currentDate);
            fragment.selectedNotebook.setReminderYear(calendar.get(Calendar.YEAR));
            fragment.selectedNotebook.setReminderMonth(calendar.get(Calendar.MONTH));
            fragment.selectedNotebook.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
            fragment.selectedNotebook.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
            fragment.selectedNotebook.setReminderMinute(calendar.get(Calendar.MINUTE));

            fragment.notebookStore.updateNotebook(fragment.selectedNotebook);

            Resources resources = fragment.getResources();
            Drawable lockIcon = resources.getDrawable(R.drawable.ic_action_content_lock);
            String lockText = resources.getString(R.string.tst_locked);

            fragment.showToast(lockIcon, lockText, 2);

            fragment.resetPendingFlags_setPassword();

            inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            fragment.setPasswordDialog.dismiss();

            // The list is reloaded after the dismiss so the notebook is redrawn with its new
            // locked value.
            fragment.loadNotebooks();
        } else {
            confirmField.setText("");

            Resources resources = fragment.getResources();
            Drawable errorIcon = resources.getDrawable(R.drawable.ic_toast_error);
            String errorText = resources.getString(R.string.tst_pass_not_match);
            fragment.showToast(errorIcon, errorText, 4);
        }
    }
}
