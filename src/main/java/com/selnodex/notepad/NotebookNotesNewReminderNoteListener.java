/*
 * Reminder note entry handler in NotebookNotesActivity: it collapses actionsMenu, then starts note
 * creation with code 50 and empty initial text.
 */
package com.selnodex.notepad;

import android.view.View;

class NotebookNotesNewReminderNoteListener implements View.OnClickListener {

    final NotebookNotesActivity activity;

    NotebookNotesNewReminderNoteListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();

        activity.startNoteCreation(50, "");
    }
}
