/*
 * Handles a pick in the note editor's reminder options list. The first row opens the date picker,
 * the second cancels the reminder, and any other row does nothing.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class NoteEditOptionListener implements AdapterView.OnItemClickListener {

    NoteEditOptionListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    final NoteEditActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.showDatePicker();
                break;
            case 1:
                activity.onReminderCanceled();
                break;
        }
        // The options dialog is dismissed for every position, including positions that match no
        // case.
        activity.reminderUpdateDialog.dismiss();
    }
}
