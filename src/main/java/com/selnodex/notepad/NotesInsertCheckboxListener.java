package com.selnodex.notepad;

import android.view.View;

class NotesInsertCheckboxListener implements View.OnClickListener {

    final NotebookNotesActivity activity;

    NotesInsertCheckboxListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();

        activity.startNoteCreation(50, "");
    }
}
