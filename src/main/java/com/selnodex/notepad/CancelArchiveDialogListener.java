package com.selnodex.notepad;

import android.content.DialogInterface;

/**
 * Takes no action on cancel
 */
class CancelArchiveDialogListener implements DialogInterface.OnClickListener {
    final NotesFragment owner;

    CancelArchiveDialogListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do here
    }
}
