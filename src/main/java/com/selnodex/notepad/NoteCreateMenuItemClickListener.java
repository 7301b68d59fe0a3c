package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class NoteCreateMenuItemClickListener implements AdapterView.OnItemClickListener {
	final NoteCreateActivity activity;
	
	NoteCreateMenuItemClickListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Row 0 opens the camera and row 1 the gallery. Any row still closes photoOptionsDialog.
		switch(position) {
		case 0:
			activity.dispatchTakePicture();
			break;
		case 1:
			activity.startPickImageIntent();
			break;
		}
		activity.photoOptionsDialog.dismiss();
	}
}
