/*
 * Handles the confirm button of the single-note delete dialog. It reloads the selected note from
 * the fragment's static database, gives it status 4 and stamps it with the current time. It then
 * saves the note, shows a success toast and redraws the trash grid. It reads
 * fragment.selectedNote, so that field must be set before this dialog is shown.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Permanently deletes the selected note by setting status 4. The row is updated, not removed.
 */
class DeleteNoteClickListener implements DialogInterface.OnClickListener {
    final TrashFragment fragment;

    DeleteNoteClickListener(TrashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reloads the note by id instead of writing selectedNote back, so the update starts from
        // the stored row.
        int id = fragment.selectedNote.getId();
        NoteRecord note = TrashFragment.database.getNote(id);
        note.setStatus(4);

        // The reminder fields are overwritten with the current year, Calendar's zero-based month,
        // day, 24-hour hour and minute.
        Calendar c = Calendar.getInstance();
        String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        note.setModifiedDate(modifiedDate);
        note.setReminderYear(c.get(Calendar.YEAR));
        note.setReminderMonth(c.get(Calendar.MONTH));
        note.setReminderDay(c.get(Calendar.DAY_OF_MONTH));
        note.setReminderHour(c.get(Calendar.HOUR_OF_DAY));
        note.setReminderMinute(c.get(Calendar.MINUTE));

        TrashFragment.database.updateNote(note);

        Resources resources = fragment.getResources();
        Drawable icon = resources.getDrawable(R.drawable.ic_action_content_discard);
        String message = resources.getString(R.string.tst_note_deleted);
        fragment.showToast(icon, message, 2);

        // Rebuilds the grid from getTrashedNotes after the update, so the grid reflects the saved
        // status.
        fragment.refreshNotes();
    }
}
