/*
 * Dialog button listener whose click does nothing, so the dialog just closes and no note is
 * changed.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class ArchiveListDeleteCancelListener implements DialogInterface.OnClickListener {

	final ArchiveFragment host;

	ArchiveListDeleteCancelListener(ArchiveFragment archiveFragment) {
		host = archiveFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
