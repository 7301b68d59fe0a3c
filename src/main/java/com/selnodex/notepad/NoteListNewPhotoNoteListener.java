package com.selnodex.notepad;

import android.view.View;

class NoteListNewPhotoNoteListener implements View.OnClickListener {

    final NotesFragment owner;

    NoteListNewPhotoNoteListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Collapses the floating menu, then starts note creation with code 30 and empty text.
        NotesFragment.fabMenu.collapse();
        owner.startNoteCreation(30, "");
    }
}
