/*
 * Checks the password typed into the verification dialog and, on a match, runs the one action a
 * pending flag was set for. The note menu and note open listeners set those flags before the
 * dialog opens. Here the flags are tested in a fixed order: the first one set is cleared and its
 * action runs, then resetFlags clears the rest, the keyboard is hidden and the dialog is
 * dismissed. A wrong or short password clears the field and shows an error toast, leaving the
 * dialog open and the flags untouched.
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

class UnlockClickListener implements View.OnClickListener {

    final RemindersFragment owner;

    private final EditText passwordField;
    private final InputMethodManager inputMethodManager;

    // Constructor
    UnlockClickListener(RemindersFragment fragment, EditText password, InputMethodManager imm) {
        owner = fragment;
        passwordField = password;
        inputMethodManager = imm;
    }

    @Override
    public void onClick(View v) {
        String confirm = passwordField.getText().toString();
        // Input shorter than 4 characters is rejected before any hash comparison, because && stops
        // at the first false test. For example, "abc" fails at once, while "abcd" is checked
        // against changePasswordCode through PasswordHash.matches.
        if (confirm.length() >= 4 && PasswordHash.matches(owner.changePasswordCode, confirm)) {
            // The order only matters if several flags are set, and the callers reset all flags
            // before setting one. If no flag is set, a correct password just closes the dialog.
            if (owner.openNotePending) {
                // Reset Flag
                owner.openNotePending = false;

                owner.openNoteDetails();
            } else if (owner.editNotePending) {
                // Reset Flag
                owner.editNotePending = false;

                owner.openNoteEditor();
            } else if (owner.deleteNotePending) {
                // Reset Flag
                owner.deleteNotePending = false;

                owner.onDeleteClicked();
            } else if (owner.archiveNotePending) {
                // Reset Flag
                owner.archiveNotePending = false;

                owner.onArchiveClicked();
            } else if (owner.colorPending) {
                // Reset Flag
                owner.colorPending = false;

                owner.showColorDialog();
            } else if (owner.sharePending) {
                // Reset Flag
                owner.sharePending = false;

                owner.shareNote();
            } else if (owner.movePending) {
                // Reset Flag
                owner.movePending = false;

                owner.showNotebookDialog();
            } else if (owner.lockTogglePending) {
                // Reset Flag
                owner.lockTogglePending = false;

                // Update Lock Status
                if (owner.note.getLocked() == 1) {
                    owner.note.setLocked(0);

                    // Show Message
                    Resources res = owner.getResources();
                    Drawable icon = res.getDrawable(R.drawable.ic_action_content_unlock);
                    String text = res.getString(R.string.tst_unlocked);
                    owner.showToast(icon, text, 2);
                } else {
                    // Lock Note
                    owner.note.setLocked(1);

                    // Show Message
                    Resources res = owner.getResources();
                    Drawable icon = res.getDrawable(R.drawable.ic_action_content_lock);
                    String text = res.getString(R.string.tst_locked);
                    owner.showToast(icon, text, 2);
                }

                // Update Note
                Calendar calendar = Calendar.getInstance();
                String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                owner.note.setModifiedDate(currentDate);
                owner.note.setReminderYear(calendar.get(Calendar.YEAR));
                owner.note.setReminderMonth(calendar.get(Calendar.MONTH));
                owner.note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
                owner.note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
                owner.note.setReminderMinute(calendar.get(Calendar.MINUTE));

                RemindersFragment.noteStore.updateNote(owner.note);

                owner.refreshGrid();
            } else if (owner.reminderPending) {
                // Reset Flag
                owner.reminderPending = false;

                // Set Reminder
                if (owner.note.getReminder() == 1) {
                    // A reminder flag of 1 shows the update dialog, and any other value opens the
                    // date picker.
                    owner.showReminderUpdateDialog();
                } else {
                    owner.showDatePicker();
                }
            }

            // Reset Flags
            owner.resetFlags();

            // Hide SoftKeyboard
            inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

            // Close Dialog
            owner.verifyPasswordDialog.dismiss();
        } else {
            // Clear Field
            passwordField.setText("");

            // Show Message
            Resources res = owner.getResources();
            // The error toast passes 4 as its third argument, where every other toast in these
            // listeners passes 2.
            Drawable icon = res.getDrawable(R.drawable.ic_toast_error);
            String text = res.getString(R.string.tst_incorrect_pass);
            owner.showToast(icon, text, 4);
        }
    }
}
