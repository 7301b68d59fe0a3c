/*
 * Handles a tap in the reminders color grid. It ticks the tapped cell and stores the chosen color
 * as the fragment default and on the current note. It then stamps the note's modified date and
 * reminder fields with the current time and saves the note through the shared store. Finally it
 * refreshes the grid and closes the color dialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.ColorItem;

import java.text.DateFormat;
import java.util.Calendar;

class RemindersColorItemClickListener implements AdapterView.OnItemClickListener {

    final RemindersFragment owner;

    // Constructor
    RemindersColorItemClickListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Select Color
        v.findViewById(R.id.image_tick).setVisibility(View.VISIBLE);
        owner.colorAdapter.selectPosition(position);
        // The tap position indexes colorItems directly, and each entry is cast to ColorItem to
        // read its color.
        owner.defaultColor = ((ColorItem) owner.colorItems.get(position)).getColor();

        owner.note.setColor(owner.defaultColor);

        // Update Note's Details
        Calendar calendar = Calendar.getInstance();
        String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        owner.note.setModifiedDate(currentDate);
        owner.note.setReminderYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so a March date stores 2 here.
        owner.note.setReminderMonth(calendar.get(Calendar.MONTH));
        owner.note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        owner.note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        owner.note.setReminderMinute(calendar.get(Calendar.MINUTE));

        RemindersFragment.noteStore.updateNote(owner.note);

        owner.refreshGrid();
        owner.colorDialog.dismiss();
    }
}
