package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class NoteCreateOptionsClickListener implements AdapterView.OnItemClickListener {
	final NoteCreateActivity activity;
	
	NoteCreateOptionsClickListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Row 0 attaches an image and row 1 a file. Any row still closes optionsDialog.
		switch(position) {
		case 0:
			activity.attachImage();
			break;
		case 1:
			activity.attachFile();
			break;
		}
		activity.optionsDialog.dismiss();
	}
}
