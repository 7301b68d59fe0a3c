/*
 * A long press maps the row position to a note id through the static notes list, loads that note
 * from the database into host.selectedNote for the option handlers, and shows the note options;
 * returning true consumes the press.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class ArchiveListItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ArchiveFragment host;

	ArchiveListItemLongClickListener(ArchiveFragment mainActivity) {
		host = mainActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int noteId = ArchiveFragment.notes.get(position).getId();
		host.selectedNote = ArchiveFragment.noteDatabase.getNote(noteId);
		host.showNoteOptions();
		return true;
	}
}
