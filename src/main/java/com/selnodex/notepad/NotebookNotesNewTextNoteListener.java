/*
 * Text note entry handler in NotebookNotesActivity: it collapses actionsMenu, then starts note
 * creation with code 10 and empty initial text.
 */
package com.selnodex.notepad;

import android.view.View;

class NotebookNotesNewTextNoteListener implements View.OnClickListener {

    NotebookNotesNewTextNoteListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public void onClick(View view) {
        activity.actionsMenu.collapse();
        activity.startNoteCreation(10, "");
    }
}
