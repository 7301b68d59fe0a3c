package com.selnodex.notepad;

import android.view.View;

class NotesInsertBulletListener implements View.OnClickListener {

    final NotebookNotesActivity activity;

    NotesInsertBulletListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();

        activity.startNoteCreation(30, "");
    }
}
