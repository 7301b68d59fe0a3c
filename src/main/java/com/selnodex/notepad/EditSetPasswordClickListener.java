/*
 * Validates a new password typed twice in the edit screen's set-password dialog. If the entries
 * pass, its hash is stored both in shared preferences and as a Password row in the database, and
 * the note is marked locked. The activity's locked flag, menu item, lock icon and optionsChanged
 * flag are updated in place; no note record is written here. A failed check shows an error toast
 * and keeps the dialog open.
 */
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

/** OnClick listener for set password action button. */
class EditSetPasswordClickListener implements View.OnClickListener {

    final NoteEditActivity activity;
    private final EditText newPasswordField;
    private final EditText confirmField;
    private final InputMethodManager inputManager;
    private final MenuItem menuItem;

    EditSetPasswordClickListener(
            NoteEditActivity activity,
            EditText newPassword,
            EditText confirmField,
            MenuItem menuItem,
            InputMethodManager manager) {
        this.activity = activity;
        this.newPasswordField = newPassword;
        this.confirmField = confirmField;
        this.menuItem = menuItem;
        this.inputManager = manager;
    }

    @Override
    public void onClick(View view) {

        String passcode = newPasswordField.getText().toString();
        String confirmPass = confirmField.getText().toString();

        // Rejects entries that are shorter than 4 characters or not identical. For example,
        // "123"/"123" fails on length and "1234"/"1243" fails on equality, while "1234"/"1234"
        // passes.
        if (passcode.length() < 4 || passcode.length() != confirmPass.length() || !passcode.equals(confirmPass)) {
            // Only the confirmation field is cleared. The first entry and the open dialog are
            // kept.
            confirmField.setText("");
            Resources resources = activity.getResources();
            Drawable iconDrawable = resources.getDrawable(R.drawable.ic_toast_error);
            String title = resources.getString(R.string.tst_pass_not_match);
            activity.showToast(iconDrawable, title, 4);
        } else {
            SharedPreferences.Editor editor = activity.prefs.edit();
            // One hash value is written both to preferences and to the database record, so the two
            // stores hold the same string.
            String hash = PasswordHash.of(confirmPass);
            editor.putString("pref_key_set_change_password", hash);
            // commit writes synchronously, so the hash is already stored when loadPreferences runs
            // below.
            editor.commit();

            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String toDate = dateFormat.format(Calendar.getInstance().getTime());

            Password record = new Password();
            record.setValue(hash);
            record.setCreatedDate(toDate);
            // The database row pairs the hash with a formatted creation time taken from the
            // current moment.
            activity.noteDatabase.insertPassword(record);

            activity.locked = true;

            // Once locked, the menu item offers the unlock action and its icon.
            menuItem.setTitle(R.string.action_unlock);
            menuItem.setIcon(R.drawable.ic_action_content_unlock);
            activity.lockedIcon.setVisibility(View.VISIBLE);

            Resources resources = activity.getResources();
            Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_content_lock);
            String title = resources.getString(R.string.tst_locked);
            activity.showToast(iconDrawable, title, 2);

            activity.optionsChanged = true;
            // Called after the commit, so the preferences it reads already hold the new hash.
            activity.loadPreferences();

            // The keyboard is hidden while the field is still in the showing dialog; the dismiss
            // follows.
            inputManager.hideSoftInputFromWindow(newPasswordField.getWindowToken(), 0);
            activity.setPasswordDialog.dismiss();
        }
    }
}
