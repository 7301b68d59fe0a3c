/*
 * Applies a color picked in the host's color dialog to host.selectedNote: it ticks the tapped row,
 * records the choice in the adapter and in defaultNoteColor, stamps the note with the current
 * time, saves it through the shared static noteDatabase, reloads the list and closes the dialog.
 * selectedNote, colorItems and colorDialog must be set on the host before a row can be tapped.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import java.text.DateFormat;
import java.util.Calendar;

class ArchiveListColorItemClickListener implements AdapterView.OnItemClickListener {

	final ArchiveFragment host;

	ArchiveListColorItemClickListener(ArchiveFragment archiveFragment) {
		host = archiveFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View tickImage = view
				.findViewById(R.id.image_tick);
		tickImage.setVisibility(View.VISIBLE);

		host.colorAdapter.selectPosition(position);
		host.defaultNoteColor = host.colorItems.get(position).getColor();

		host.selectedNote.setColor(host.defaultNoteColor);

		Calendar now = Calendar.getInstance();
		String lastModifiedDate = DateFormat.getDateTimeInstance().format(
				Calendar.getInstance().getTime());

		host.selectedNote.setModifiedDate(lastModifiedDate);
		// The reminder fields are overwritten with the current time, the same stamp the
		// set-password listener writes when it locks a note.
		host.selectedNote.setReminderYear(now.get(Calendar.YEAR));
		host.selectedNote.setReminderMonth(now.get(Calendar.MONTH));
		host.selectedNote.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
		host.selectedNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
		host.selectedNote.setReminderMinute(now.get(Calendar.MINUTE));
		ArchiveFragment.noteDatabase.updateNote(host.selectedNote);
		host.loadNotes();
		host.colorDialog.dismiss();
	}
}
