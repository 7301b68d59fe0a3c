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
		// Row 0 opens the gallery and row 1 the camera. Any row still closes imagePickerDialog.
		switch(position) {
		case 0:
			activity.openGallery();
			break;
		case 1:
			activity.openCamera();
			break;
		}
		activity.imagePickerDialog.dismiss();
	}
}
