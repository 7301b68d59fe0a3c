/*
 * Click listener that collapses the fragment's shared static floating action menu if it is
 * expanded. A click while the menu is collapsed does nothing.
 */
package com.selnodex.notepad;

import android.view.View;

class FabCollapseClickListener implements View.OnClickListener {

    final NotesFragment owner;

    // Constructor
    FabCollapseClickListener(NotesFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Collapse Menu
        if (NotesFragment.fabMenu.isExpanded()) {
            NotesFragment.fabMenu.collapse();
        }
    }
}
