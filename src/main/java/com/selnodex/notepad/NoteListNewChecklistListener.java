package com.selnodex.notepad;

import android.view.View;

class NoteListNewChecklistListener implements View.OnClickListener {

    final NotesFragment owner;

    NoteListNewChecklistListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Collapses the floating menu, then starts note creation with code 20 and empty text.
        NotesFragment.fabMenu.collapse();
        owner.startNoteCreation(20, "");
    }
}
