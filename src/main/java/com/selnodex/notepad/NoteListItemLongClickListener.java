package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item is long clicked
 * Get note id from list
 * Get data for a note using the note id
 * Display dialog
 */
class NoteListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NotesFragment owner;

    NoteListItemLongClickListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Get note id
        int noteID = NotesFragment.notes.get(position).getId();

        // Get data for a note
        owner.currentNote = NotesFragment.database.getNote(noteID);

        // Display dialog
        owner.showNoteOptions();

        return true;
    }
}
