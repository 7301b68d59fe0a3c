/*
 * Touch listener that collapses the shared floating action menu when it is expanded and consumes
 * every touch it receives.
 */
package com.selnodex.notepad;

import android.view.MotionEvent;
import android.view.View;

class FabTouchCollapseListener implements View.OnTouchListener {

    final NotesFragment owner;

    // Constructor
    FabTouchCollapseListener(NotesFragment fragment) {
        owner = fragment;
    }

    /**
     * Returning true for every event, including moves and releases, keeps the touch from being
     * passed on as unhandled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Collapse Menu
        if (NotesFragment.fabMenu.isExpanded()) {
            NotesFragment.fabMenu.collapse();
        }

        // Consume Event
        return true;
    }
}
