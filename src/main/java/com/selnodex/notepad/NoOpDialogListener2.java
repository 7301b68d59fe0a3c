package com.selnodex.notepad;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {

	final ArchiveFragment host;

	NoOpDialogListener2(ArchiveFragment archiveFragment) {
		host = archiveFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
