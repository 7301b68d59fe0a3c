/*
 * Archives the note the activity currently has selected when the dialog's button is clicked.
 * onClick reloads that note by id from the shared static noteDatabase and sets its status to 2,
 * with notebook fields at 0. It stamps the date fields, saves the note through updateNote, shows a
 * toast, and then redraws either the search results or the plain list.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

class ArchiveNoteConfirmListener implements DialogInterface.OnClickListener {

    ArchiveNoteConfirmListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int noteID = activity.currentNote.getId();
        NoteRecord noteInfo = NotebookNotesActivity.noteDatabase.getNote(noteID);
        noteInfo.setStatus(2);
        noteInfo.setInNotebook(0);
        noteInfo.setNotebookId(0);
        // The reminder fields get the current moment's parts, and Calendar.MONTH is zero-based, so
        // a note archived in March stores 2.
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
        Drawable icon = res.getDrawable(R.drawable.ic_action_content_archive);
        String text = res.getString(R.string.tst_note_archive);
        activity.showToast(icon, text, 2);
        // A non-empty query means the list is showing search results, so those results are rebuilt
        // for this notebook instead of the full list.
        if (NotebookNotesActivity.searchQuery.length() > 0) {
            NotebookNotesActivity.searchNotes(activity.notebookId, NotebookNotesActivity.searchQuery);
        } else {
            activity.refreshNotes();
        }
    }
}
