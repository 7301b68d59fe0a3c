package com.selnodex.notepad;

import android.view.View;

/**
 * removeImageDialog must already be built before the first click.
 */
class ShowDialogClickListener implements View.OnClickListener {
	final NoteCreateActivity activity;
	
	ShowDialogClickListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeImageDialog.show();
	}
}
