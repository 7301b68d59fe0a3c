/*
 * Dialog button listener with an empty handler, so pressing its button runs no code of its own.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class BlankDialogListener implements DialogInterface.OnClickListener {

    final RemindersFragment owner;

    // Constructor
    BlankDialogListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No Operation
    }
}
