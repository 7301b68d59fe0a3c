package com.selnodex.notepad;

import android.content.DialogInterface;

class NotebookArchiveCancelListener2 implements DialogInterface.OnClickListener {

    NotebookArchiveCancelListener2(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final NotebookNotesActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
