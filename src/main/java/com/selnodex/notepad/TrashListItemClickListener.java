package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.NoteRecord;

class TrashListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TrashFragment fragment;

    TrashListItemClickListener(TrashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the static notes list, which must be the list the adapter was built
        // from.
        int noteId = ((NoteRecord) TrashFragment.notes.get(position)).getId();
        fragment.selectedNote = TrashFragment.database.getNote(noteId);
        // A note with locked 1 opens only after the password is entered.
        if (fragment.selectedNote.getLocked() == 1) {
            fragment.resetPendingActions();
            fragment.openNoteAfterPassword = true;
            fragment.promptPassword();
        } else {
            fragment.openNoteDetails();
        }
    }
}
