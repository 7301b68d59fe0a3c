/*
 * Dialog button handler whose click leaves all state unchanged; the stored activity is never read.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NoteCreateIgnoreDialogListener implements DialogInterface.OnClickListener {
	final NoteCreateActivity activity;
	
	NoteCreateIgnoreDialogListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Do not do anything
	}
}
