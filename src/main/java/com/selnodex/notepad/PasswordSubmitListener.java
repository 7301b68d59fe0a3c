/*
 * Submit handler of the password-verification dialog. It checks the typed text against the owner's
 * stored hash. On a match it runs the single action whose pending flag was set before the dialog
 * opened, checking flags in a fixed order and clearing the one it runs. A lock toggle also stamps
 * the note's modified-date fields, saves the note to the shared database and refreshes the notes.
 * Afterwards all flags are cleared, the keyboard is hidden and the dialog is closed. On a wrong
 * password the dialog stays open.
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

class PasswordSubmitListener implements View.OnClickListener {

    private final EditText passwordField;
    private final InputMethodManager inputMethodManager;
    final NotesFragment owner;

    PasswordSubmitListener(NotesFragment owner, EditText passwordField, InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.passwordField = passwordField;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View v) {
        String enteredPassword = passwordField.getText().toString();
        // Input shorter than 4 characters fails without being hashed. Longer input is compared
        // against owner.changePassword by PasswordHash.matches.
        if (enteredPassword.length() < 4 || !PasswordHash.matches(owner.changePassword, enteredPassword)) {
            // The field is cleared so the user can retry. The early return keeps the dialog open
            // and leaves the pending flags intact.
            passwordField.setText("");
            Resources resources = owner.getAppResources();
            Drawable iconIncorrect = resources.getDrawable(R.drawable.ic_toast_error);
            String incorrectPasswordString = resources.getString(R.string.tst_incorrect_pass);
            owner.showToast(iconIncorrect, incorrectPasswordString, 4);
            return;
        }
        // Run the action that was waiting for the password
        if (owner.pendingOpenDetails) {
            owner.pendingOpenDetails = false;
            owner.openNoteDetails();
        } else if (owner.pendingEdit) {
            owner.pendingEdit = false;
            owner.openNoteEditor();
        } else if (owner.pendingDelete) {
            owner.pendingDelete = false;
            owner.deleteNote();
        } else if (owner.pendingArchive) {
            owner.pendingArchive = false;
            owner.archiveNote();
        } else if (owner.pendingColorChange) {
            owner.pendingColorChange = false;
            owner.showColorDialog();
        } else if (owner.pendingShare) {
            owner.pendingShare = false;
            owner.shareNote();
        } else if (owner.pendingMove) {
            owner.pendingMove = false;
            owner.showNotebookDialog();
        } else if (owner.pendingLockToggle) {
            // The note's locked value flips between 1 and 0.
            owner.pendingLockToggle = false;
            if (owner.currentNote.getLocked() == 1) {
                owner.currentNote.setLocked(0);
                Resources resources = owner.getAppResources();
                Drawable iconUnlocked = resources.getDrawable(R.drawable.ic_action_content_unlock);
                String toastTxtUnlocked = resources.getString(R.string.tst_unlocked);
                owner.showToast(iconUnlocked, toastTxtUnlocked, 2);
            } else {
                owner.currentNote.setLocked(1);
                Resources resources = owner.getAppResources();
                Drawable iconLocked = resources.getDrawable(R.drawable.ic_action_content_lock);
                String toastTxtLocked = resources.getString(R.string.tst_locked);
                owner.showToast(iconLocked, toastTxtLocked, 2);
            }
            Calendar calendar = Calendar.getInstance();
            // The text stamp comes from a second Calendar instance, so it can differ slightly from
            // the numeric fields read from calendar below.
            String currentDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
            owner.currentNote.setModifiedDate(currentDateTime);
            owner.currentNote.setModifiedYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so March is stored as 2.
            owner.currentNote.setModifiedMonth(calendar.get(Calendar.MONTH));
            owner.currentNote.setModifiedDay(calendar.get(Calendar.DATE));
            // HOUR_OF_DAY runs from 0 to 23, so 3 pm is stored as 15.
            owner.currentNote.setModifiedHour(calendar.get(Calendar.HOUR_OF_DAY));
            owner.currentNote.setModifiedMinute(calendar.get(Calendar.MINUTE));
            // Only the lock toggle writes the note to the database from within this handler.
            NotesFragment.database.updateNote(owner.currentNote);
            owner.refreshNotes();
        } else if (owner.pendingReminder) {
            owner.pendingReminder = false;
            if (owner.currentNote.getReminder() == 1) {
                owner.showReminderDialog();
            } else {
                owner.showDatePicker();
            }
        }
        // Clears any flags that are still set, including ones later in the chain than the branch
        // that ran, so none carries over into the next verification.
        owner.resetPendingFlags();
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        owner.verifyPasswordDialog.dismiss();
    }
}
