package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.NoteRecord;

class TrashListItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final TrashFragment fragment;

    TrashListItemLongClickListener(TrashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The note is read again by id, so options act on current database values.
        int noteId = ((NoteRecord) TrashFragment.notes.get(position)).getId();
        fragment.selectedNote = TrashFragment.database.getNote(noteId);
        fragment.showOptionsDialog();
        // Returning true consumes the long press, so the normal click does not also fire.
        return true;
    }
}
