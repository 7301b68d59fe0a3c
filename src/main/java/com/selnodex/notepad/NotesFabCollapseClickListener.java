/*
 * Collapses the activity's floating actions menu on click, but only when it is expanded; a click
 * while it is collapsed does nothing.
 */
package com.selnodex.notepad;

import android.view.View;

class NotesFabCollapseClickListener implements View.OnClickListener {

    final NotebookNotesActivity activity;

    NotesFabCollapseClickListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.actionsMenu.isExpanded()) {
            activity.actionsMenu.collapse();
        }
    }
}
