/*
 * Color picker item handler for a note inside a notebook. It shows the tapped swatch's tick and
 * records that color as the activity's default. It applies the color to currentNote, stamps the
 * current time into the note, and saves it through the shared noteDatabase. Finally it refreshes
 * the list and closes colorDialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import java.text.DateFormat;
import java.util.Calendar;

class NotebookNotesColorItemClickListener implements AdapterView.OnItemClickListener {

    NotebookNotesColorItemClickListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final NotebookNotesActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowID) {
        view.findViewById(R.id.image_tick).setVisibility(View.VISIBLE);
        // The adapter is told the selected position so that it, not just this one row, knows which
        // color is chosen.
        activity.colorAdapter.selectPosition(position);
        activity.defaultColor = activity.colorList.get(position).getColor();
        activity.currentNote.setColor(activity.defaultColor);
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String modifiedDate = dateFormat.format(Calendar.getInstance().getTime());
        activity.currentNote.setModifiedDate(modifiedDate);
        activity.currentNote.setReminderYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so a note changed in March stores 2 here.
        activity.currentNote.setReminderMonth(calendar.get(Calendar.MONTH));
        activity.currentNote.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        activity.currentNote.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        activity.currentNote.setReminderMinute(calendar.get(Calendar.MINUTE));
        // The note is stored before refreshNotes so the reload comes after the new color is saved.
        NotebookNotesActivity.noteDatabase.updateNote(activity.currentNote);
        activity.refreshNotes();
        activity.colorDialog.dismiss();
    }
}
