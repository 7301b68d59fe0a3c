/*
 * A dialog click handler that ignores the click; pressing its button only lets the dialog close on
 * its own.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NoteEditEmptyListener implements DialogInterface.OnClickListener {

    NoteEditEmptyListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final NoteEditActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
