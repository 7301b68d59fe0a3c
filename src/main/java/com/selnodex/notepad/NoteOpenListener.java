/*
 * Tapping a note loads its stored record into the fragment and opens its details. If the note is
 * locked, it asks for the password first.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.NoteRecord;

class NoteOpenListener implements AdapterView.OnItemClickListener {

    final RemindersFragment owner;

    // Constructor
    NoteOpenListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int noteId = ((NoteRecord) RemindersFragment.notes.get(position)).getId();
        owner.note = RemindersFragment.noteStore.getNote(noteId);
        // A locked note clears all pending flags, marks the open as pending and shows password
        // verification. UnlockClickListener opens the details after a match.
        if (owner.note.getLocked() == 1 || owner.isNoteLocked()) {
            // Reset Flags
            owner.resetFlags();

            // Set Flag
            owner.openNotePending = true;

            owner.verifyPassword();
        } else {
            owner.openNoteDetails();
        }
    }
}
