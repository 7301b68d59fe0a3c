/*
 * Checks the password typed in the details screen's verify dialog. On a match it flips the lock of
 * the note held by the activity and saves the note with fresh modified-date and reminder fields.
 * The note's stored lock value decides the direction, and the activity's locked flag, menu item
 * and lock icon are set to fit. A wrong or short entry clears the field, shows an error toast and
 * leaves the dialog open.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

import java.text.DateFormat;
import java.util.Calendar;

/** OnClick listener for note verify/unlock action button. */
class ToggleLockClickListener implements View.OnClickListener {

    final NoteDetailsActivity activity;
    private final EditText passwordField;
    private final InputMethodManager inputManager;
    private final MenuItem menuItem;

    ToggleLockClickListener(
            NoteDetailsActivity activity, EditText passwordField, MenuItem menuItem, InputMethodManager inputManager) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.menuItem = menuItem;
        this.inputManager = inputManager;
    }

    @Override
    public void onClick(View v) {

        String passcode = passwordField.getText().toString();

        // Entries under 4 characters fail without calling PasswordHash.matches. Longer entries are
        // checked against activity.password.
        if (passcode.length() >= 4 && PasswordHash.matches(activity.password, passcode)) {
            // The direction comes from the note's value, not from activity.locked. A value of 1
            // becomes 0, and any other value becomes 1.
            if (activity.note.getLocked() == 1) {
                activity.locked = false;
                activity.note.setLocked(0);
                menuItem.setTitle(R.string.action_lock);
                menuItem.setIcon(R.drawable.ic_action_content_lock);
                activity.lockedIcon.setVisibility(View.INVISIBLE);
                Resources resources = activity.getResources();
                Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_content_unlock);
                String title = resources.getString(R.string.tst_unlocked);
                activity.showToast(iconDrawable, title, 2);
            } else {
                activity.locked = true;
                activity.note.setLocked(1);
                menuItem.setTitle(R.string.action_unlock);
                menuItem.setIcon(R.drawable.ic_action_content_unlock);
                activity.lockedIcon.setVisibility(View.VISIBLE);
                Resources resources = activity.getResources();
                Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_content_lock);
                String title = resources.getString(R.string.tst_locked);
                activity.showToast(iconDrawable, title, 2);
            }

            // Time-stamped the same way as in the move and delete listeners: modified date and
            // reminder fields set to now, with a zero-based month.
            Calendar calendar = Calendar.getInstance();
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String dateStamp = dateFormat.format(Calendar.getInstance().getTime());

            activity.note.setModifiedDate(dateStamp);
            activity.note.setReminderYear(calendar.get(Calendar.YEAR));
            activity.note.setReminderMonth(calendar.get(Calendar.MONTH));
            activity.note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
            activity.note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
            activity.note.setReminderMinute(calendar.get(Calendar.MINUTE));

            // Saved only after a successful match, so a failed attempt writes nothing.
            activity.database.updateNote(activity.note);

            // The keyboard is hidden while the dialog still holds the field, then the dialog is
            // closed.
            inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            activity.verifyPasswordDialog.dismiss();
        } else {
            // Only the field is reset, and the dialog remains open for another try.
            passwordField.setText("");
            Resources resources = activity.getResources();
            Drawable iconDrawable = resources.getDrawable(R.drawable.ic_toast_error);
            String title = resources.getString(R.string.tst_incorrect_pass);
            activity.showToast(iconDrawable, title, 4);
        }
    }
}
