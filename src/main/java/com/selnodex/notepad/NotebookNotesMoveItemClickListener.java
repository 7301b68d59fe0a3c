/*
 * Notebook chooser handler that moves the current note. A tapped notebook with a nonzero id
 * receives the note; an entry whose id is 0 takes the note out of every notebook. It then stamps
 * the current time, saves the note, shows a moved toast, refreshes the list and closes
 * notebookChooserDialog.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.Notebook;

import java.text.DateFormat;
import java.util.Calendar;

class NotebookNotesMoveItemClickListener implements AdapterView.OnItemClickListener {

    NotebookNotesMoveItemClickListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowID) {
        // position indexes notebookList directly, so the chooser rows must be in the same order as
        // that list.
        Notebook noteDetails = activity.notebookList.get(position);
        // Id 0 marks the no-notebook entry: inNotebook becomes 0 and notebookId is stored as 0;
        // any other id sets inNotebook to 1 and stores that id.
        if (noteDetails.getId() == 0) {
            activity.currentNote.setInNotebook(0);
        } else {
            activity.currentNote.setInNotebook(1);
        }
        activity.currentNote.setNotebookId(noteDetails.getId());
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String modifiedDate = dateFormat.format(Calendar.getInstance().getTime());
        activity.currentNote.setModifiedDate(modifiedDate);
        activity.currentNote.setReminderYear(calendar.get(Calendar.YEAR));
        activity.currentNote.setReminderMonth(calendar.get(Calendar.MONTH));
        activity.currentNote.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        activity.currentNote.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        activity.currentNote.setReminderMinute(calendar.get(Calendar.MINUTE));
        // Unlike the delete handler, this saves the in-memory currentNote as it is, without
        // reloading it from the database first.
        NotebookNotesActivity.noteDatabase.updateNote(activity.currentNote);
        Resources res = activity.getResources();
        Drawable icon = res.getDrawable(R.drawable.ic_action_content_move);
        String text = res.getString(R.string.tst_note_moved);
        activity.showToast(icon, text, 2);
        activity.refreshNotes();
        activity.notebookChooserDialog.dismiss();
    }
}
