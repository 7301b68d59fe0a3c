/*
 * Collapses the expanded floating actions menu on any touch and returns true, so every touch event
 * on the view is consumed whether or not the menu was open.
 */
package com.selnodex.notepad;

import android.view.MotionEvent;
import android.view.View;

class NotesFabCollapseTouchListener implements View.OnTouchListener {

    final NotebookNotesActivity activity;

    NotesFabCollapseTouchListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.actionsMenu.isExpanded()) {
            activity.actionsMenu.collapse();
        }
        return true;
    }
}
