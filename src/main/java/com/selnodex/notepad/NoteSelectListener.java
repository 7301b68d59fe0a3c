/*
 * Opens a tapped note in the archive list. It loads the note by the id of the list entry at that
 * position. A locked note sets pendingOpenDetails and asks for the password; any other note opens
 * its details at once.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class NoteSelectListener implements AdapterView.OnItemClickListener {

	final ArchiveFragment host;

	NoteSelectListener(ArchiveFragment mainActivity) {
		host = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes ArchiveFragment.notes directly, so that list must be in the same order
		// as the adapter's rows.
		int noteId = ArchiveFragment.notes.get(position).getId();
		// The note is read fresh from the database and kept as host.selectedNote, which later menu
		// and password actions act on.
		host.selectedNote = ArchiveFragment.noteDatabase.getNote(noteId);

		if (host.selectedNote.getLocked() == 1) {
			host.resetPendingFlags();
			host.pendingOpenDetails = true;
			host.requestVerifyPassword();
		} else {
			host.openNoteDetails();
		}
	}
}
