/*
 * Handles a tap in the reminder dialog's list. Row 0 shows the date picker and row 1 cancels the
 * note's reminder. Any tap, even on another row, then dismisses the dialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class OptionsItemClickListener implements AdapterView.OnItemClickListener {

    final NotesFragment owner;

    OptionsItemClickListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                owner.showDatePicker();
                break;
            case 1:
                owner.cancelNoteReminder();
                break;
        }
        owner.reminderDialog.dismiss();
    }
}
