package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item is clicked
 * Get note id from list
 * Get data for a note using the note id
 * Check for access
 * Reset transient state flags
 * Set state to view note details
 * Prompt for password
 * Open note details
 */
class NoteListItemClickListener implements AdapterView.OnItemClickListener {
    final NotesFragment owner;

    NoteListItemClickListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Get note id
        int noteID = NotesFragment.notes.get(position).getId();

        // Get data for a note
        owner.currentNote = NotesFragment.database.getNote(noteID);

        // Check for access
        if(owner.currentNote.getLocked() != 1 && !owner.isNotebookNoteLocked()) {
            owner.openNoteDetails();
        }
        else {
            // Reset transient state flags
            owner.resetPendingFlags();

            // Set state to view note details
            owner.pendingOpenDetails = true;

            // Prompt for password
            owner.promptVerifyPassword();
        }
    }
}
