/*
 * Acts on a choice in a trash note's options dialog, mapping the chosen row through noteOptionIds.
 * Id 1 restores the note and id 2 leads to a delete confirmation. If the note is locked, the
 * matching after-password flag is set and the password is requested instead.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

import com.selnodex.notepad.widget.ListWidgetProvider;

class TrashListOptionsClickListener implements DialogInterface.OnClickListener {

	final TrashFragment host;

	TrashListOptionsClickListener(TrashFragment trashFragment) {
		host = trashFragment;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		// Any id other than 1 or 2 does nothing.
		switch (host.noteOptionIds[which]) {
		case 1:
			if (host.selectedNote.getLocked() == 1) {
				host.resetPendingActions();
				host.restoreNoteAfterPassword = true;
				host.promptPassword();
			} else {
				host.restoreNote();
			}
			// The list widget is notified even when the restore is still waiting for the password.
			ListWidgetProvider.notifyListChanged(TrashFragment.context);
			break;
		case 2:
			if (host.selectedNote.getLocked() == 1) {
				host.resetPendingActions();
				host.deleteNoteAfterPassword = true;
				host.promptPassword();
			} else {
				host.showDeleteConfirmDialog();
			}
			break;
		}
	}
}
