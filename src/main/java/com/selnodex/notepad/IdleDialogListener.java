/*
 * Dialog click listener whose onClick body is empty, so its button triggers no action of its own.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class IdleDialogListener implements DialogInterface.OnClickListener {

    final RemindersFragment owner;

    // Constructor
    IdleDialogListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No Operation
    }
}
