/*
 * A long press on a list row makes that note current, reloaded from the database by its id, and
 * opens the options dialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class NoteItemLongClickListener implements AdapterView.OnItemLongClickListener {

    NoteItemLongClickListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long rowID) {
        int noteID = NotebookNotesActivity.notes.get(position).getId();
        activity.currentNote = NotebookNotesActivity.noteDatabase.getNote(noteID);
        activity.showOptionsDialog();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
