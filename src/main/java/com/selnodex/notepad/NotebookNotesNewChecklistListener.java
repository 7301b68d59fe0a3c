/*
 * Checklist entry handler in NotebookNotesActivity: it collapses actionsMenu, then starts note
 * creation with code 20 and empty initial text.
 */
package com.selnodex.notepad;

import android.view.View;

class NotebookNotesNewChecklistListener implements View.OnClickListener {

    final NotebookNotesActivity activity;

    NotebookNotesNewChecklistListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();

        activity.startNoteCreation(20, "");
    }
}
