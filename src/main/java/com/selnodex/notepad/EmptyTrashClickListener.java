/*
 * Confirm-button handler for the empty-trash dialog. It loads the trashed notes from the
 * fragment's static database and updates each row in turn. It then shows one success toast with
 * the count and rebuilds the grid. The notes stay in the database; only their stored fields
 * change.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Gives every trashed note status 4 and sets its modified date and reminder fields to now.
 */
class EmptyTrashClickListener implements DialogInterface.OnClickListener {
    final TrashFragment fragment;

    EmptyTrashClickListener(TrashFragment emptyTrashDialogFragment) {
        this.fragment = emptyTrashDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Fetched once, unfiltered, so every trashed note is updated even while the grid shows
        // only search results.
        List notes = TrashFragment.database.getTrashedNotes();
        for (int i = 0; i < notes.size(); i++) {
            NoteRecord note = (NoteRecord) notes.get(i);
            note.setStatus(4);

            Calendar c = Calendar.getInstance();
            String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

            note.setModifiedDate(modifiedDate);
            note.setReminderYear(c.get(Calendar.YEAR));
            note.setReminderMonth(c.get(Calendar.MONTH));
            note.setReminderDay(c.get(Calendar.DAY_OF_MONTH));
            note.setReminderHour(c.get(Calendar.HOUR_OF_DAY));
            note.setReminderMinute(c.get(Calendar.MINUTE));

            TrashFragment.database.updateNote(note);
        }

        Resources resources = fragment.getResources();
        Drawable icon = resources.getDrawable(R.drawable.ic_action_content_discard);
        // The count is the size of the fetched list, so 5 trashed notes fill the format with 5.
        // showEmptyTrashDialog opens this dialog only when that count is above 0.
        String message = String.format(resources.getString(R.string.tst_note_deleted_m), notes.size());
        fragment.showToast(icon, message, 2);

        fragment.refreshNotes();
    }
}
