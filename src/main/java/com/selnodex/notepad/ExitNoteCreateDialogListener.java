/*
 * Confirm handler for leaving the note editor. It hides the keyboard tied to titleEdit's window,
 * then finishes NoteCreateActivity without saving anything itself.
 */
package com.selnodex.notepad;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class ExitNoteCreateDialogListener implements DialogInterface.OnClickListener {
	final NoteCreateActivity activity;
	
	ExitNoteCreateDialogListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// titleEdit is used only for its window token; any attached view of the activity window
		// would serve.
		imm.hideSoftInputFromWindow(activity.titleEdit.getWindowToken(), 0);
		activity.finish();
	}
}
