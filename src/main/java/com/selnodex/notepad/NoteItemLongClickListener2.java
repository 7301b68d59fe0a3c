package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.NoteRecord;

class NoteItemLongClickListener2 implements android.widget.AdapterView.OnItemLongClickListener {
    final TrashFragment fragment;

    NoteItemLongClickListener2(TrashFragment fragment) {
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
