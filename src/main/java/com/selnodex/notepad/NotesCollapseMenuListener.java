/*
 * On click, collapses the activity's floating actions menu first and then starts voice
 * recognition, so the menu is closed as recognition begins.
 */
package com.selnodex.notepad;

import android.view.View;

class NotesCollapseMenuListener implements View.OnClickListener {

    final NotebookNotesActivity activity;

    NotesCollapseMenuListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.actionsMenu.collapse();

        activity.startVoiceRecognition();
    }
}
