/*
 * A dialog button handler with an empty onClick, so the click does nothing beyond the dialog
 * closing by itself.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NoteEditCancelListener implements DialogInterface.OnClickListener {

    NoteEditCancelListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final NoteEditActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
