/*
 * Checks the unlock password and, when it passes, resumes the action that was deferred behind the
 * prompt. The item-click and options listeners select that action by setting a pending flag. The
 * flags are tested in a fixed order (open, rename, delete, color, lock toggle), and only the first
 * one set is cleared and run. The lock toggle is done here directly: it flips the locked value,
 * shows the matching toast, stamps the modified date and reminder fields, saves and reloads the
 * list.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

import java.text.DateFormat;
import java.util.Calendar;

class NotebookUnlockConfirmListener implements View.OnClickListener {

    private final InputMethodManager inputManager;
    private final EditText passwordField;

    final NotebooksFragment fragment;

    NotebookUnlockConfirmListener(NotebooksFragment baseFrag, EditText srcField, InputMethodManager manager){
        fragment = baseFrag;

        passwordField = srcField;
        inputManager = manager;
    }

    @Override
    public void onClick(View v) {

        String passwordInput = passwordField.getText().toString();

        // Entries under four characters are rejected before PasswordHash.matches compares the text
        // with the fragment's passwordMode value.
        if (passwordInput.length() >= 4 && PasswordHash.matches(fragment.passwordMode, passwordInput)) {

            // Only one branch runs even if several flags are set. For example, with pendingRename
            // and pendingDelete both true only the rename dialog opens, and resetPendingFlags is
            // called afterwards.
            if (fragment.pendingOpen) {
                fragment.pendingOpen = false;

                fragment.openNotebook();
            } else if (fragment.pendingRename) {
                fragment.pendingRename = false;

                fragment.showRenameDialog();
            } else if (fragment.pendingDelete) {
                fragment.pendingDelete = false;

                fragment.confirmDeleteNotebook();
            } else if (fragment.pendingColorChange) {
                fragment.pendingColorChange = false;

                fragment.showColorDialog();
            } else if (fragment.pendingLockToggle) {
                fragment.pendingLockToggle = false;

                // Any locked value other than 1, such as 0, is treated as unlocked and becomes 1.
                if (fragment.selectedNotebook.getLocked() == 1) {
                    fragment.selectedNotebook.setLocked(0);

                    Resources resources = fragment.getResources();
                    Drawable unlockIcon = resources.getDrawable(R.drawable.ic_action_content_unlock);
                    String unlockText = resources.getString(R.string.tst_unlocked);

                    fragment.showToast(unlockIcon, unlockText, 2);
                } else {
                    fragment.selectedNotebook.setLocked(1);

                    Resources resources = fragment.getResources();
                    Drawable lockIcon = resources.getDrawable(R.drawable.ic_action_content_lock);
                    String lockText = resources.getString(R.string.tst_locked);

                    fragment.showToast(lockIcon, lockText, 2);
                }

                Calendar calendar = Calendar.getInstance();
                String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                fragment.selectedNotebook.setModifiedDate(currentDate);
                fragment.selectedNotebook.setReminderYear(calendar.get(Calendar.YEAR));
                fragment.selectedNotebook.setReminderMonth(calendar.get(Calendar.MONTH));
                fragment.selectedNotebook.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
                fragment.selectedNotebook.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
                fragment.selectedNotebook.setReminderMinute(calendar.get(Calendar.MINUTE));

                fragment.notebookStore.updateNotebook(fragment.selectedNotebook);

                fragment.loadNotebooks();
            }

            // Flags are reset only after a correct password, so a wrong entry keeps the deferred
            // action waiting for the next try.
            fragment.resetPendingFlags();

            inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            fragment.passwordDialog.dismiss();
        } else {
            // A wrong or too-short entry clears the field and shows an error toast, leaving
            // passwordDialog open.
            passwordField.setText("");

            Resources resources = fragment.getResources();
            Drawable errorIcon = resources.getDrawable(R.drawable.ic_toast_error);
            String errorText = resources.getString(R.string.tst_incorrect_pass);
            fragment.showToast(errorIcon, errorText, 4);
        }
    }
}
