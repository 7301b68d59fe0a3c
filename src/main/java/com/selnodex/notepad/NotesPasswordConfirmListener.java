/*
 * Verifies the note password and, on success, runs the single note action that was deferred behind
 * the prompt. The activity's pending flags are tested in a fixed order, from pendingOpenDetails to
 * pendingReminder, and only the first one set is cleared and run. The lock toggle is carried out
 * here: it flips the note's locked value, shows the matching toast and stamps the modified date
 * and its year-to-minute fields. It then saves through noteDatabase and refreshes the notes.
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

class NotesPasswordConfirmListener implements View.OnClickListener {

    private final InputMethodManager inputManager;
    private final EditText passwordField;

    final NotebookNotesActivity activity;

    NotesPasswordConfirmListener(NotebookNotesActivity srcActivity, EditText srcField, InputMethodManager manager) {
        activity = srcActivity;
        passwordField = srcField;
        inputManager = manager;
    }

    @Override
    public void onClick(View v) {

        String passwordInput = passwordField.getText().toString();

        // Entries shorter than four characters fail before PasswordHash.matches compares the text
        // with the activity's changePasswordSetting.
        if (passwordInput.length() >= 4 &&
                PasswordHash.matches(activity.changePasswordSetting, passwordInput)) {

            // Because of the else-if chain, two set flags never both run; with pendingEdit and
            // pendingShare both true, only openNoteEditor is called before resetFlags.
            if (activity.pendingOpenDetails) {
                activity.pendingOpenDetails = false;
                activity.openNoteDetails();
            } else if (activity.pendingEdit) {
                activity.pendingEdit = false;
                activity.openNoteEditor();
            } else if (activity.pendingDelete) {
                activity.pendingDelete = false;
                activity.requestDeleteNote();
            } else if (activity.pendingArchive) {
                activity.pendingArchive = false;
                activity.requestArchiveNote();
            } else if (activity.pendingColorChange) {
                activity.pendingColorChange = false;
                activity.showColorPickerDialog();
            } else if (activity.pendingShare) {
                activity.pendingShare = false;
                activity.shareNote();
            } else if (activity.pendingMove) {
                activity.pendingMove = false;
                activity.showNotebookChooserDialog();
            } else if (activity.pendingLockToggle) {
                activity.pendingLockToggle = false;

                // Any locked value other than 1 counts as unlocked, so 0 becomes 1 and 1 becomes
                // 0.
                if (activity.currentNote.getLocked() == 1) {
                    activity.currentNote.setLocked(0);

                    Resources resources = activity.getResources();
                    Drawable unlockIcon = resources.getDrawable(R.drawable.ic_action_content_unlock);
                    String unlockText = resources.getString(R.string.tst_unlocked);

                    activity.showToast(unlockIcon, unlockText, 2);
                } else {
                    activity.currentNote.setLocked(1);

                    Resources resources = activity.getResources();
                    Drawable lockIcon = resources.getDrawable(R.drawable.ic_action_content_lock);
                    String lockText = resources.getString(R.string.tst_locked);

                    activity.showToast(lockIcon, lockText, 2);
                }

                // Here the note's modified year-to-minute fields are stamped, not reminder fields;
                // Calendar.MONTH is zero-based, so a change made in January stores 0.
                Calendar calendar = Calendar.getInstance();
                String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                activity.currentNote.setModifiedDate(currentDate);
                activity.currentNote.setModifiedYear(calendar.get(Calendar.YEAR));
                activity.currentNote.setModifiedMonth(calendar.get(Calendar.MONTH));
                activity.currentNote.setModifiedDay(calendar.get(Calendar.DAY_OF_MONTH));
                activity.currentNote.setModifiedHour(calendar.get(Calendar.HOUR_OF_DAY));
                activity.currentNote.setModifiedMinute(calendar.get(Calendar.MINUTE));
                activity.noteDatabase.updateNote(activity.currentNote);

                // refreshNotes runs after the save so the list shows the new locked value.
                activity.refreshNotes();
            } else if (activity.pendingReminder) {
                activity.pendingReminder = false;

                // A reminder value of 1 shows the reminder dialog and any other value opens the
                // date picker, matching the unlocked path in the options listener.
                if (activity.currentNote.getReminder() == 1) {
                    activity.showReminderDialog();
                } else {
                    activity.showDatePicker();
                }
            }

            // resetFlags runs only after a correct password, so a failed attempt leaves the
            // pending action in place for a retry.
            activity.resetFlags();

            inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            activity.verifyPasswordDialog.dismiss();
        } else {
            // The dialog stays open here; only the field is cleared and an error toast is shown.
            passwordField.setText("");

            Resources resources = activity.getResources();
            Drawable errorIcon = resources.getDrawable(R.drawable.ic_toast_error);
            String errorText = resources.getString(R.string.tst_incorrect_pass);
            activity.showToast(errorIcon, errorText, 4);
        }
    }
}
