/*
 * Photo note entry handler in NotebookNotesActivity: it collapses actionsMenu, then starts note
 * creation with code 30 and empty initial text.
 */
package com.selnodex.notepad;

import android.view.View;

class NotebookNotesNewPhotoNoteListener implements View.OnClickListener {

    final NotebookNotesActivity activity;

    NotebookNotesNewPhotoNoteListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();

        activity.startNoteCreation(30, "");
    }
}
