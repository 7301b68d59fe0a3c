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
 * Set trash status, clear the notebook and notebook id
 * Get current date
 * Update modified date, rest of the fields
 * Use database to update note
 * Show prompt
 * Has reminder?
 * Cancel alarm
 * Refresh notes
 * Delete trashed notes over the limit
 */
class DeleteNoteDialogOkListener implements DialogInterface.OnClickListener {
    final NotesFragment owner;

    DeleteNoteDialogOkListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Get current note id
        int noteID = owner.currentNote.getId();

        // Get data for note
        NoteRecord note = NotesFragment.database.getNote(noteID);
        note.setStatus(3);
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
        Drawable icon = resources.getDrawable(R.drawable.ic_action_content_discard);
        String message = resources.getString(R.string.tst_note_deleted);
        owner.showToast(icon, message, 2);

        // Cancel alarm
        if(note.getReminder() == 1) {
            owner.cancelAlarm(note.getId(), note.getReminderId());
        }

        // Refresh list
        if(NotesFragment.searchQuery.length() > 0) {
            NotesFragment.searchNotes(NotesFragment.searchQuery);
        }
        else {
            owner.refreshNotes();
        }

        // Should delete trash notes?
        if(owner.deleteTrashNotes == true) {
            final int totalTrashedNotes = NotesFragment.database.getTrashedNotes().size();

            // Delete the notes over the limit
            if(totalTrashedNotes > owner.trashNotesLimit) {
                int notesToDelete = totalTrashedNotes - owner.trashNotesLimit;
                NotesFragment.database.purgeTrashedNotes(notesToDelete);
            }
        }
    }
}
