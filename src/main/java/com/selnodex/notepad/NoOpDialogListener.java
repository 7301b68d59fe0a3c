/*
 * Dialog click listener that does nothing: its button press runs no code and the stored fragment
 * goes unread.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final RemindersFragment owner;

    // Constructor
    NoOpDialogListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No Operation
    }
}
