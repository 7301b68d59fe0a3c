package com.selnodex.notepad;

import android.view.View;

/**
 * Collapses the static fabMenu, then starts note creation on obj.
 */
class NoteListNewReminderNoteListener implements View.OnClickListener {

	final NotesFragment obj;
	
	NoteListNewReminderNoteListener(NotesFragment obj) {
		this.obj = obj;
	}
	
	@Override
	public void onClick(View view) {
		NotesFragment.fabMenu.collapse();
		obj.startNoteCreation(50, "");
	}
}
