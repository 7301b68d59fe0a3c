package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.Notebook;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Item is clicked
 * Get notebook at position
 * Is the notebook id 0?
 * Set note status
 * Otherwise, set other note status
 * Store id of the selected notebook
 * Get current date
 * Set date, rest of the fields
 * Save note content
 * Show prompt
 * Refresh notes
 * Dismiss dialog
 */
class MoveNoteItemClickListener implements AdapterView.OnItemClickListener {
    final NotesFragment owner;

    MoveNoteItemClickListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Get notebook at position
        Notebook selectedNoteBook = owner.notebooks.get(position);

        // Is the notebook id 0?
        if(selectedNoteBook.getId() == 0) {
            // Set note status
            owner.currentNote.setInNotebook(0);
        }

        // Another notebook is selected
        else {
            // Set note status
            owner.currentNote.setInNotebook(1);
        }

        // Store id of the selected notebook
        owner.currentNote.setNotebookId(selectedNoteBook.getId());

        Calendar now = Calendar.getInstance();

        // Get current date
        String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        owner.currentNote.setModifiedDate(modifiedDate);
        owner.currentNote.setReminderYear(now.get(Calendar.YEAR));
        owner.currentNote.setReminderMonth(now.get(Calendar.MONTH));
        owner.currentNote.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
        owner.currentNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
        owner.currentNote.setReminderMinute(now.get(Calendar.MINUTE));

        // Save note content
        NotesFragment.database.updateNote(owner.currentNote);

        // Show prompt
        Resources resources = owner.getResources();
        Drawable icon = resources.getDrawable(R.drawable.ic_action_content_move);
        String message = resources.getString(R.string.tst_note_moved);
        owner.showToast(icon, message, 2);

        owner.refreshNotes();

        // Dismiss dialog
        owner.notebookDialog.dismiss();
    }
}
