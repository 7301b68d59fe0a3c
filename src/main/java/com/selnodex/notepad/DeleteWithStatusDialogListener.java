package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Get id of currently selected radio button
 * Compare with id of other radio buttons
 * Get state for lock status
 * Get current note id
 * Get data for a note
 * Set trash status, lock status & rest of the fields
 * Get current date
 * Update modified date, rest of the fields
 * Use database to update note
 * Show prompt
 * Has alarm?
 * Cancel alarm
 * Refresh notes
 * Delete trashed notes?
 * Get number of trashed notes
 * Get number of notes to delete, within limit
 * Delete trashed notes over the limit
 */
class DeleteWithStatusDialogListener implements DialogInterface.OnClickListener {
    final NotesFragment owner;
    private final RadioGroup statusGroup;

    DeleteWithStatusDialogListener(NotesFragment owner,
                                          RadioGroup statusGroup) {
        this.owner = owner;
        this.statusGroup = statusGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Get selected radio button
        final int radioButtonID = statusGroup.getCheckedRadioButtonId();

        // Get state for status selection
        final int setLock;
        switch(radioButtonID) {
            case R.id.notes_status_unlocked:
                setLock = 0;
                break;
            case R.id.notes_status_locked:
                setLock = 1;
                break;
            default:
                setLock = 1;
        }

        // Get current note id
        int noteID = owner.currentNote.getId();

        // Get data for a note
        NoteRecord note = NotesFragment.database.getNote(noteID);
        note.setStatus(3);
        note.setInNotebook(0);
        note.setNotebookId(0);
        note.setLocked(setLock);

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
