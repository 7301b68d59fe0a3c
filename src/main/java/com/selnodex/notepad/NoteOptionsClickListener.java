/*
 * Routes a choice from the details screen's reminder options list to the activity. The first item
 * opens the date picker and the second clears the reminder. The dialog is dismissed for every
 * index.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

/** OnItemClick listener for the note options dialog. */
class NoteOptionsClickListener implements AdapterView.OnItemClickListener {

    final NoteDetailsActivity activity;

    NoteOptionsClickListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // Index 0 shows the date picker and index 1 clears the reminder. Any other index only
        // dismisses the dialog.
        switch (index) {
            case 0:
                activity.showDatePicker();
                break;
            case 1:
                activity.clearReminder();
                break;
            default:
                break;
        }

        activity.reminderOptionsDialog.dismiss();
    }
}
