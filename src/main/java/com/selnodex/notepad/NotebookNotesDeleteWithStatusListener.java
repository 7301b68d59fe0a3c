/*
 * Confirm handler that gives the current notebook note status 3, with a lock state taken from a
 * radio group. It reloads the note by id, detaches it from its notebook, stamps the current time,
 * saves it and shows a deleted toast. It cancels any reminder on the note, then refreshes the list
 * or reruns the active search within this notebook. When deleteTrashNotes is on, it finally trims
 * the oldest excess as purgeTrashedNotes decides.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

class NotebookNotesDeleteWithStatusListener implements DialogInterface.OnClickListener {

    NotebookNotesDeleteWithStatusListener(NotebookNotesActivity activity, RadioGroup rgStatus) {
        this.activity = activity;
        this.rgStatus = rgStatus;
    }

    final NotebookNotesActivity activity;
    private final RadioGroup rgStatus;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int status;
        // Only notes_status_unlocked gives 0; no checked button (-1) or any other id falls to the
        // default and keeps the note locked (1).
        switch (rgStatus.getCheckedRadioButtonId()) {
            case R.id.notes_status_locked:
                status = 1;
                break;
            case R.id.notes_status_unlocked:
                status = 0;
                break;
            default:
                status = 1;
                break;
        }
        int noteID = activity.currentNote.getId();
        // The note is read again from noteDatabase by id, so the stored record, not the in-memory
        // currentNote, is the base for this update.
        NoteRecord noteInfo = NotebookNotesActivity.noteDatabase.getNote(noteID);
        noteInfo.setStatus(3);
        // Both inNotebook and notebookId are cleared so the note no longer belongs to any
        // notebook.
        noteInfo.setInNotebook(0);
        noteInfo.setNotebookId(0);
        noteInfo.setLocked(status);
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        noteInfo.setModifiedDate(dateFormat.format(Calendar.getInstance().getTime()));
        noteInfo.setReminderYear(calendar.get(Calendar.YEAR));
        noteInfo.setReminderMonth(calendar.get(Calendar.MONTH));
        noteInfo.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        noteInfo.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        noteInfo.setReminderMinute(calendar.get(Calendar.MINUTE));
        NotebookNotesActivity.noteDatabase.updateNote(noteInfo);
        Resources res = activity.getResources();
        Drawable icon = res.getDrawable(R.drawable.ic_action_content_discard);
        String text = res.getString(R.string.tst_note_deleted);
        activity.showToast(icon, text, 2);
        // A reminder flag of 1 means a reminder may be scheduled; both the note id and its
        // reminder id are passed so that exact one is cancelled.
        if (noteInfo.getReminder() == 1) {
            activity.cancelReminder(noteInfo.getId(), noteInfo.getReminderId());
        }
        if (NotebookNotesActivity.searchQuery.length() > 0) {
            NotebookNotesActivity.searchNotes(activity.notebookId, NotebookNotesActivity.searchQuery);
        } else {
            activity.refreshNotes();
        }
        // Example: with trashNotesLimit 50 and 53 notes returned by getTrashedNotes after this
        // update, extra is 3 and purgeTrashedNotes(3) runs; at 50 or fewer nothing is purged.
        if (activity.deleteTrashNotes) {
            int total = NotebookNotesActivity.noteDatabase.getTrashedNotes().size();
            if (total > activity.trashNotesLimit) {
                int extra = total - activity.trashNotesLimit;
                NotebookNotesActivity.noteDatabase.purgeTrashedNotes(extra);
            }
        }
    }
}
