package com.selnodex.notepad;

import android.content.DialogInterface;

/** No-op click listener for a dialog button. */
class DismissNoopDialogListener implements DialogInterface.OnClickListener {

    final NoteDetailsActivity activity;

    DismissNoopDialogListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ---do nothing---
    }
}
