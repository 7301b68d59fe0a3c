package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Item is clicked
 * Set selection indicator visibility
 * Select position
 * Get selected color
 * Set selected color
 * Set date, rest of the fields
 * Save note content
 * Refresh notes
 * Dismiss dialog
 */
class NoteListColorItemClickListener implements AdapterView.OnItemClickListener {
    final NotesFragment owner;

    NoteListColorItemClickListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Update only the selection indicator
        view.findViewById(R.id.image_tick).setVisibility(View.VISIBLE);

        // Update selected index, select the position
        owner.colorAdapter.selectPosition(position);

        // Update default color
        owner.defaultColor = owner.colorItems.get(position).getColor();

        // Set selected color
        owner.currentNote.setColor(owner.defaultColor);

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

        // Refresh list
        owner.refreshNotes();

        // Dismiss dialog
        owner.colorDialog.dismiss();
    }
}
