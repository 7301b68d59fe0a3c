/*
 * Moves the fragment's current note into the notebook picked from a list. It then saves the note,
 * shows a toast, refreshes the grid and closes the notebook dialog.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.Notebook;

import java.text.DateFormat;
import java.util.Calendar;

class MoveNoteListener implements AdapterView.OnItemClickListener {

    final RemindersFragment owner;

    // Constructor
    MoveNoteListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The tapped position indexes owner.notebooks directly, so the list must show the
        // notebooks in that same order.
        Notebook noteDetails = (Notebook) owner.notebooks.get(position);

        // Id 0 means no notebook and sets inNotebook to 0, while any other id sets it to 1. The id
        // itself is stored either way.
        if (noteDetails.getId() == 0) {
            owner.note.setInNotebook(0);
        } else {
            owner.note.setInNotebook(1);
        }

        owner.note.setNotebookId(noteDetails.getId());

        // Update Note's Details
        Calendar calendar = Calendar.getInstance();
        String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        owner.note.setModifiedDate(currentDate);
        owner.note.setReminderYear(calendar.get(Calendar.YEAR));
        owner.note.setReminderMonth(calendar.get(Calendar.MONTH));
        owner.note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        owner.note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        owner.note.setReminderMinute(calendar.get(Calendar.MINUTE));

        // Unlike the archive and delete paths, this saves owner.note as held in memory rather than
        // a record fetched again by id. The grid is refreshed directly, without checking the
        // search query.
        RemindersFragment.noteStore.updateNote(owner.note);

        Resources res = owner.getResources();
        Drawable icon = res.getDrawable(R.drawable.ic_action_content_move);
        String text = res.getString(R.string.tst_note_moved);
        owner.showToast(icon, text, 2);

        owner.refreshGrid();
        owner.notebookDialog.dismiss();
    }
}
