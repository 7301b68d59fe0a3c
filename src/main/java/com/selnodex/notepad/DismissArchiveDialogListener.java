/*
 * Dialog click handler on the archive path with an empty body, so no note or list state changes.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

/**
 * Takes no action
 */
class DismissArchiveDialogListener implements DialogInterface.OnClickListener {
    final NotesFragment owner;

    DismissArchiveDialogListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
