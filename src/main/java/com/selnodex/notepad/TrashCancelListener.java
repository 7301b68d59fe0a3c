/*
 * Dialog button handler for TrashNoteDetailsActivity whose onClick body is empty. Clicking the
 * button runs nothing beyond what the dialog does by itself.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class TrashCancelListener implements DialogInterface.OnClickListener {

	final TrashNoteDetailsActivity host;

	TrashCancelListener(TrashNoteDetailsActivity noteDetailsActivity) {
		host = noteDetailsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
