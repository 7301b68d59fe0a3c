/*
 * Dialog button handler for the locked-note delete prompt; it holds the activity but its click
 * does nothing, so no note is changed.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NotebookNotesDeleteLockedCancelListener implements DialogInterface.OnClickListener {

    NotebookNotesDeleteLockedCancelListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final NotebookNotesActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
