/*
 * Runs the note option chosen in the activity's options dialog on currentNote. The tapped row is
 * mapped through optionValues to a code from 1 to 8, and each code calls one activity method. For
 * a note whose locked value is 1, every code except 7 calls resetFlags, sets the matching pending
 * flag and asks for the password, leaving the password listener to run the action. Unlocked notes
 * run the action at once. Code 7 always goes through handlePasswordAction.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

import com.selnodex.notepad.widget.ListWidgetProvider;

class NotesOptionsDialogListener implements DialogInterface.OnClickListener {

    final NotebookNotesActivity activity;

    NotesOptionsDialogListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The argument is a row index, not a code. For example, if optionValues is {1, 5, 7},
        // tapping the second row runs code 5. Unknown codes do nothing.
        int option_selected = activity.optionValues[which];
        switch (option_selected) {
            case 1:
                if (activity.currentNote.getLocked() == 1) {
                    activity.resetFlags();

                    activity.pendingEdit = true;
                    activity.requestVerifyPassword();
                } else {
                    activity.openNoteEditor();
                }
                break;
            case 2:
                if (activity.currentNote.getLocked() == 1) {
                    activity.resetFlags();

                    activity.pendingDelete = true;
                    activity.requestVerifyPassword();
                } else {
                    activity.requestDeleteNote();
                }
                // The widget list is notified right after the option is chosen, even when the
                // action still waits on a password or a confirmation; codes 1 and 5 do not notify
                // it.
                ListWidgetProvider.notifyListChanged(NotebookNotesActivity.context);
                break;
            case 3:
                if (activity.currentNote.getLocked() == 1) {
                    activity.resetFlags();

                    activity.pendingArchive = true;
                    activity.requestVerifyPassword();
                } else {
                    activity.requestArchiveNote();
                }
                ListWidgetProvider.notifyListChanged(NotebookNotesActivity.context);
                break;
            case 4:
                if (activity.currentNote.getLocked() == 1) {
                    activity.resetFlags();

                    activity.pendingColorChange = true;
                    activity.requestVerifyPassword();
                } else {
                    activity.showColorPickerDialog();
                }
                ListWidgetProvider.notifyListChanged(NotebookNotesActivity.context);
                break;
            case 5:
                if (activity.currentNote.getLocked() == 1) {
                    activity.resetFlags();

                    activity.pendingShare = true;
                    activity.requestVerifyPassword();
                } else {
                    activity.shareNote();
                }
                break;
            case 6:
                if (activity.currentNote.getLocked() == 1) {
                    activity.resetFlags();

                    activity.pendingMove = true;
                    activity.requestVerifyPassword();
                } else {
                    activity.showNotebookChooserDialog();
                }
                ListWidgetProvider.notifyListChanged(NotebookNotesActivity.context);
                break;
            case 7:
                activity.resetFlags();

                activity.pendingLockToggle = true;
                // handlePasswordAction is called without checking the locked value, so both
                // locking and unlocking pass through it.
                activity.handlePasswordAction();
                ListWidgetProvider.notifyListChanged(NotebookNotesActivity.context);
                break;
            case 8:
                if (activity.currentNote.getLocked() == 1) {
                    activity.resetFlags();

                    activity.pendingReminder = true;
                    activity.requestVerifyPassword();
                } else {
                    // A reminder value of 1 shows the reminder dialog; any other value opens the
                    // date picker directly.
                    if (activity.currentNote.getReminder() == 1) {
                        activity.showReminderDialog();
                    } else {
                        activity.showDatePicker();
                    }
                }
                ListWidgetProvider.notifyListChanged(NotebookNotesActivity.context);
                break;
        }
    }
}
