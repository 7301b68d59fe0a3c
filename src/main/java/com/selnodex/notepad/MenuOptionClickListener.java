/*
 * Dispatches a choice from the note options dialog. The row position is translated through the
 * fragment's noteOptionIds array to an option code from 1 to 8. Each code either runs its action
 * at once or, when the note's locked field is 1 or isNoteLocked returns true, clears all pending
 * flags, sets the flag for that action and opens password verification. UnlockClickListener later
 * reads that flag and runs the action once the password matches. Lock toggling always asks for a
 * password, and every handled option except sharing then notifies the list widget.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

import com.selnodex.notepad.widget.ListWidgetProvider;

class MenuOptionClickListener implements DialogInterface.OnClickListener {

    final RemindersFragment owner;

    // Constructor
    MenuOptionClickListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Load Choice
        int optionId = owner.noteOptionIds[which];

        switch (optionId) {
            // Edit Note
            case 1:
                // Either test gates the action: the note's own locked field or the fragment's
                // isNoteLocked. resetFlags runs before the flag is set, so only this action is
                // pending when the password dialog opens.
                if (owner.note.getLocked() == 1 || owner.isNoteLocked()) {
                    // Reset Flags
                    owner.resetFlags();

                    // Set Flag
                    owner.editNotePending = true;

                    owner.verifyPassword();
                } else {
                    owner.openNoteEditor();
                }

                // Runs right after dispatch, so when only a dialog was opened, the widget is
                // notified before the user finishes that dialog.
                ListWidgetProvider.notifyListChanged(RemindersFragment.context);
                break;
            // Delete Note
            case 2:
                if (owner.note.getLocked() == 1 || owner.isNoteLocked()) {
                    // Reset Flags
                    owner.resetFlags();

                    // Set Flag
                    owner.deleteNotePending = true;

                    owner.verifyPassword();
                } else {
                    owner.onDeleteClicked();
                }

                ListWidgetProvider.notifyListChanged(RemindersFragment.context);
                break;
            // Archive Note
            case 3:
                if (owner.note.getLocked() == 1 || owner.isNoteLocked()) {
                    // Reset Flags
                    owner.resetFlags();

                    // Set Flag
                    owner.archiveNotePending = true;

                    owner.verifyPassword();
                } else {
                    owner.onArchiveClicked();
                }

                ListWidgetProvider.notifyListChanged(RemindersFragment.context);
                break;
            // Select Color
            case 4:
                if (owner.note.getLocked() == 1 || owner.isNoteLocked()) {
                    // Reset Flags
                    owner.resetFlags();

                    // Set Flag
                    owner.colorPending = true;

                    owner.verifyPassword();
                } else {
                    owner.showColorDialog();
                }

                ListWidgetProvider.notifyListChanged(RemindersFragment.context);
                break;
            // Share Note
            case 5:
                if (owner.note.getLocked() == 1 || owner.isNoteLocked()) {
                    // Reset Flags
                    owner.resetFlags();

                    // Set Flag
                    owner.sharePending = true;

                    owner.verifyPassword();
                } else {
                    owner.shareNote();
                }
                // Sharing breaks out here without a widget notification.
                break;
            // Move Note
            case 6:
                if (owner.note.getLocked() == 1 || owner.isNoteLocked()) {
                    // Reset Flags
                    owner.resetFlags();

                    // Set Flag
                    owner.movePending = true;

                    owner.verifyPassword();
                } else {
                    owner.showNotebookDialog();
                }

                ListWidgetProvider.notifyListChanged(RemindersFragment.context);
                break;
            // Lock/Unlock Note
            case 7:
                // Reset Flags
                owner.resetFlags();

                // Set Flag
                owner.lockTogglePending = true;

                // Toggling the lock always goes through requestPassword, whether or not the note
                // is locked right now.
                owner.requestPassword();

                ListWidgetProvider.notifyListChanged(RemindersFragment.context);
                break;
            // Set Reminder
            case 8:
                if (owner.note.getLocked() == 1 || owner.isNoteLocked()) {
                    // Reset Flags
                    owner.resetFlags();

                    // Set Flag
                    owner.reminderPending = true;

                    owner.verifyPassword();
                } else {
                    // Update Reminder
                    if (owner.note.getReminder() == 1) {
                        owner.showReminderUpdateDialog();
                    } else {
                        owner.showDatePicker();
                    }
                }

                ListWidgetProvider.notifyListChanged(RemindersFragment.context);
                break;
            // Codes outside 1 to 8 do nothing and also skip the widget notification.
            default:
                // No Operation
                break;
        }
    }
}
