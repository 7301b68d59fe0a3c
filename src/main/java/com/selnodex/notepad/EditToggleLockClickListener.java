/*
 * Checks the password typed in the edit screen's verify dialog against
 * activity.changePasswordCode. On a match it flips the activity's locked flag and swaps the menu
 * item's title and icon and the lock icon's visibility to fit. Only in-memory activity state and
 * optionsChanged change; no database call is made. A wrong or too-short entry clears the field,
 * shows an error toast and leaves the dialog open.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

/** OnClick listener for note verify/unlock action button. */
class EditToggleLockClickListener implements View.OnClickListener {

    final NoteEditActivity activity;
    private final EditText passwordField;
    private final InputMethodManager inputManager;
    private final MenuItem menuItem;

    EditToggleLockClickListener(
            NoteEditActivity activity, EditText passwordField, MenuItem menuItem, InputMethodManager inputManager) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.menuItem = menuItem;
        this.inputManager = inputManager;
    }

    @Override
    public void onClick(View v) {

        String passcode = passwordField.getText().toString();

        // Entries under 4 characters fail without calling PasswordHash.matches. Longer entries are
        // compared with the stored value in changePasswordCode.
        if (passcode.length() >= 4 && PasswordHash.matches(activity.changePasswordCode, passcode)) {
            // The current flag picks the direction: true unlocks and false locks. The menu item
            // then offers the opposite action.
            if (activity.locked) {
                activity.locked = false;
                menuItem.setTitle(R.string.action_lock);
                menuItem.setIcon(R.drawable.ic_action_content_lock);
                activity.lockedIcon.setVisibility(View.INVISIBLE);
                Resources resources = activity.getResources();
                Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_content_unlock);
                String title = resources.getString(R.string.tst_unlocked);
                activity.showToast(iconDrawable, title, 2);
            } else {
                activity.locked = true;
                menuItem.setTitle(R.string.action_unlock);
                menuItem.setIcon(R.drawable.ic_action_content_unlock);
                activity.lockedIcon.setVisibility(View.VISIBLE);
                Resources resources = activity.getResources();
                Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_content_lock);
                String title = resources.getString(R.string.tst_locked);
                activity.showToast(iconDrawable, title, 2);
            }

            // Set in both directions, so the activity records that the lock state changed.
            activity.optionsChanged = true;

            // The keyboard is hidden before dismiss, while the field's window token is still
            // valid.
            inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            activity.verifyPasswordDialog.dismiss();
        } else {
            // The entry is cleared and the dialog stays open for another attempt.
            passwordField.setText("");
            Resources resources = activity.getResources();
            Drawable iconDrawable = resources.getDrawable(R.drawable.ic_toast_error);
            String title = resources.getString(R.string.tst_incorrect_pass);
            activity.showToast(iconDrawable, title, 4);
        }
    }
}
