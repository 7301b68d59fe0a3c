package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Get current note id
 * Get data for note
 * Set archive status, clear the notebook and notebook id
 * Get current date
 * Update modified date, rest of the fields
 * Use database to update note
 * Show prompt
 * Refresh notes
 */
class NoteListArchiveConfirmListener implements DialogInterface.OnClickListener {
    final NotesFragment owner;

    NoteListArchiveConfirmListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Get current note id
        int noteID = owner.currentNote.getId();

        // Get data for note
        NoteRecord note = NotesFragment.database.getNote(noteID);
        note.setStatus(2);
        note.setInNotebook(0);
        note.setNotebookId(0);

        Calendar now = Calendar.getInstance();

        // Get current date
        String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        note.setModifiedDate(modifiedDate);
        note.setReminderYear(now.get(Calendar.YEAR));
        note.setReminderMonth(now.get(Calendar.MONTH));
        note.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
        note.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
        note.setReminderMinute(now.get(Calendar.MINUTE));
        NotesFragment.database.updateNote(note);

        // Show prompt
        Resources resources = owner.getResources();
        Drawable icon = resources.getDrawable(R.drawable.ic_action_content_archive);
        String message = resources.getString(R.string.tst_note_archive);
        owner.showToast(icon, message, 2);

        // Refresh list
        if(NotesFragment.searchQuery.length() > 0) {
            NotesFragment.searchNotes(NotesFragment.searchQuery);
        }
        else {
            owner.refreshNotes();
        }
    }
}
