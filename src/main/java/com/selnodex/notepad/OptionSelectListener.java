/*
 * Handles taps in the reminder update list. The first row opens the date picker, the second calls
 * disableReminder, and any other row does nothing.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class OptionSelectListener implements AdapterView.OnItemClickListener {

    final RemindersFragment owner;

    // Constructor
    OptionSelectListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (position) {
            case 0:
                owner.showDatePicker();
                break;
            case 1:
                owner.disableReminder();
                break;
            default:
                // No Operation
                break;
        }

        // The dialog is dismissed after every tap, including taps on rows that do nothing.
        owner.reminderUpdateDialog.dismiss();
    }
}
