/*
 * Handles a tap in the reminder options list: position 0 opens the date picker, position 1 clears
 * the reminder, and any other position runs nothing. reminderDialog is dismissed in every case,
 * after the chosen call has been made.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class NotesMenuItemClickListener implements AdapterView.OnItemClickListener {

    final NotebookNotesActivity activity;

    NotesMenuItemClickListener(NotebookNotesActivity callerActivity) {
        activity = callerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        switch (position) {
            case 0:
                activity.showDatePicker();
                break;
            case 1:
                activity.clearReminder();
                break;
        }

        activity.reminderDialog.dismiss();
    }
}
