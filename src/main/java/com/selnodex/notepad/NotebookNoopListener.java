/*
 * A dialog click handler that ignores every click, whichever button or dialog reports it.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NotebookNoopListener implements DialogInterface.OnClickListener {

    NotebookNoopListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
