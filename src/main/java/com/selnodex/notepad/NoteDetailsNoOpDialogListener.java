/*
 * Dialog button handler with an empty click; the stored activity is never read or changed.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NoteDetailsNoOpDialogListener implements DialogInterface.OnClickListener {
	final NoteDetailsActivity activity;
	
	NoteDetailsNoOpDialogListener(NoteDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Do not do anything
	}
}
