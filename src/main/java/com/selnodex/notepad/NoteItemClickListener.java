/*
 * Opens a tapped note from the list, and sends locked notes through password verification first.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class NoteItemClickListener implements AdapterView.OnItemClickListener {

    NoteItemClickListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowID) {
        // The position indexes the static notes list, so it must match the adapter's order; the
        // full record is then reloaded by id.
        int noteID = NotebookNotesActivity.notes.get(position).getId();
        activity.currentNote = NotebookNotesActivity.noteDatabase.getNote(noteID);
        if (activity.currentNote.getLocked() == 1) {
            activity.resetFlags();
            // resetFlags runs before this flag is set, so it cannot clear the pending request to
            // open the note's details after verification.
            activity.pendingOpenDetails = true;
            activity.requestVerifyPassword();
        } else {
            activity.openNoteDetails();
        }
    }
}
