package com.selnodex.notepad;

import android.view.View;

/**
 * Collapse FAB menu
 * Begin note creation
 */
class NoteListNewTextNoteListener implements View.OnClickListener {
    final NotesFragment owner;

    NoteListNewTextNoteListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Collapse FAB menu
        NotesFragment.fabMenu.collapse();

        // Begin note creation
        owner.startNoteCreation(10, "");
    }
}
