/*
 * Maps the chosen note option to an action, putting most actions behind password verification. If
 * the note is locked itself or sits in a locked notebook, the handler clears all pending flags,
 * sets the one flag for the chosen action and opens the verify dialog. PasswordSubmitListener
 * later reads that flag and runs the same action. Otherwise the action runs at once.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

/**
 * Handles a pick from the note options list. The row is looked up in noteOptionIds, so stored ids,
 * not list positions, choose the action, and unknown ids do nothing.
 */
class ModeSelectListener implements DialogInterface.OnClickListener {

    final NotesFragment owner;

    ModeSelectListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Here position indexes noteOptionIds, so that array must be at least as long as the list
        // shown. A shorter array throws ArrayIndexOutOfBoundsException.
        switch (owner.noteOptionIds[position]) {
            default:
                break;
            case 1:
                // A note counts as locked only when getLocked() returns 1 or
                // isNotebookNoteLocked() holds. Any other locked value lets the action run without
                // a password.
                if (owner.currentNote.getLocked() == 1 || owner.isNotebookNoteLocked()) {
                    // Resetting before setting leaves exactly one flag set, because the submit
                    // handler runs only the first set flag in its fixed order.
                    owner.resetPendingFlags();
                    owner.pendingEdit = true;
                    owner.promptVerifyPassword();
                    break;
                }
                owner.openNoteEditor();
                break;
            case 2:
                if (owner.currentNote.getLocked() == 1 || owner.isNotebookNoteLocked()) {
                    owner.resetPendingFlags();
                    owner.pendingDelete = true;
                    owner.promptVerifyPassword();
                    break;
                }
                owner.deleteNote();
                break;
            case 3:
                if (owner.currentNote.getLocked() == 1 || owner.isNotebookNoteLocked()) {
                    owner.resetPendingFlags();
                    owner.pendingArchive = true;
                    owner.promptVerifyPassword();
                    break;
                }
                owner.archiveNote();
                break;
            case 4:
                if (owner.currentNote.getLocked() == 1 || owner.isNotebookNoteLocked()) {
                    owner.resetPendingFlags();
                    owner.pendingColorChange = true;
                    owner.promptVerifyPassword();
                    break;
                }
                owner.showColorDialog();
                break;
            case 5:
                if (owner.currentNote.getLocked() == 1 || owner.isNotebookNoteLocked()) {
                    owner.resetPendingFlags();
                    owner.pendingShare = true;
                    owner.promptVerifyPassword();
                    break;
                }
                owner.shareNote();
                break;
            case 6:
                if (owner.currentNote.getLocked() == 1 || owner.isNotebookNoteLocked()) {
                    owner.resetPendingFlags();
                    owner.pendingMove = true;
                    owner.promptVerifyPassword();
                    break;
                }
                owner.showNotebookDialog();
                break;
            case 7:
                // Lock toggling always goes through the change-password dialog, even for an
                // unlocked note, with pendingLockToggle set.
                owner.resetPendingFlags();
                owner.pendingLockToggle = true;
                owner.requestLockToggle();
                break;
            case 8:
                if (owner.currentNote.getLocked() == 1 || owner.isNotebookNoteLocked()) {
                    owner.resetPendingFlags();
                    owner.pendingReminder = true;
                    owner.promptVerifyPassword();
                    break;
                }
                // A reminder value of 1 opens the reminder dialog for the existing reminder. Any
                // other value goes straight to the date picker.
                if (owner.currentNote.getReminder() == 1) {
                    owner.showReminderDialog();
                } else {
                    owner.showDatePicker();
                }
                break;
        }
    }
}
