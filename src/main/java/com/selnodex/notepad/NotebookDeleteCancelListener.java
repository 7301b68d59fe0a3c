/*
 * A dialog button handler with an empty onClick; clicking it changes no notes or notebooks and
 * only lets the dialog close.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NotebookDeleteCancelListener implements DialogInterface.OnClickListener {

    NotebookDeleteCancelListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final NotebookNotesActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
