package com.selnodex.notepad;

import android.view.View;

class NotesInsertTextListener implements View.OnClickListener {

    final NotebookNotesActivity activity;

    NotesInsertTextListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();

        activity.startNoteCreation(20, "");
    }
}
