/*
 * Routes a tap in the archive fragment's reminder options list. Position 0 opens the date picker
 * and position 1 removes the reminder.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

class ListOptionClickListener implements AdapterView.OnItemClickListener {

	final ArchiveFragment host;

	ListOptionClickListener(ArchiveFragment archiveFragment) {
		host = archiveFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			host.showDatePicker();
			break;
		case 1:
			host.removeReminder();
			break;
		}
		// This sits after the switch, so a tap at any position, matched or not, still closes the
		// reminder dialog.
		host.reminderDialog.dismiss();
	}
}
