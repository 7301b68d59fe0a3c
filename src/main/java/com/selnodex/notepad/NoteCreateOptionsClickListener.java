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
		// Row 0 changes the date and time and row 1 clears the reminder. Any row still closes reminderDialog.
		switch(position) {
		case 0:
			activity.showDatePicker();
			break;
		case 1:
			activity.cancelReminder();
			break;
		}
		activity.reminderDialog.dismiss();
	}
}
