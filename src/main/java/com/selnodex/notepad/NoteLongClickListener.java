/*
 * A long press on a note in the grid loads that note's stored record into the fragment and opens
 * the options menu for it.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.NoteRecord;

class NoteLongClickListener implements AdapterView.OnItemLongClickListener {

    final RemindersFragment owner;

    // Constructor
    NoteLongClickListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // position indexes the static notes list, which must match the grid's order. The id taken
        // from that entry is then looked up again in the store.
        int noteId = ((NoteRecord) RemindersFragment.notes.get(position)).getId();
        owner.note = RemindersFragment.noteStore.getNote(noteId);
        owner.showNoteOptions();
        return true;
    }
}
