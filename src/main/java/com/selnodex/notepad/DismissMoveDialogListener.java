/*
 * Closes the owner's notebook-choice dialog when clicked, without touching the current note or
 * saving anything to the database.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

/**
 * Dismiss the dialog
 */
class DismissMoveDialogListener implements DialogInterface.OnClickListener {
    final NotesFragment owner;

    DismissMoveDialogListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.notebookDialog.dismiss();
    }
}
