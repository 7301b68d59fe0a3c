package com.selnodex.notepad;

import android.content.DialogInterface;

/**
 * Takes no action on cancel
 */
class CancelDeleteDialogListener implements DialogInterface.OnClickListener {
    final NotesFragment owner;

    CancelDeleteDialogListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do here
    }
}
