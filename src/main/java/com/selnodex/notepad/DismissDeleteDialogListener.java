/*
 * Dialog click handler on the delete path with an empty body, so no note is trashed or changed.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

/**
 * Takes no action
 */
class DismissDeleteDialogListener implements DialogInterface.OnClickListener {
    final NotesFragment owner;

    DismissDeleteDialogListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
