/*
 * Handles a choice in the archive note's option menu. For a locked note, each action except lock
 * toggling clears the pending flags, sets its own flag and asks for the password;
 * NotePasswordUnlockListener then runs the flagged action. Unlocked notes run the action at once.
 * Entries 2, 3, 4, 6 and 7 also notify the list widget.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

import com.selnodex.notepad.widget.ListWidgetProvider;

class NoteMenuClickListener implements DialogInterface.OnClickListener {

	final ArchiveFragment host;

	NoteMenuClickListener(ArchiveFragment archiveFragment) {
		host = archiveFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Locked notes ask for the password before the chosen action runs
		switch (host.noteOptionIds[which]) {
		case 1:
			if (host.selectedNote.getLocked() == 1) {
				// Clearing the flags before setting one leaves exactly one flag set, so the unlock
				// listener's else-if chain picks this action.
				host.resetPendingFlags();
				host.pendingEdit = true;
				host.requestVerifyPassword();
			} else {
				host.openNoteEditor();
			}
			break;
		case 2:
			if (host.selectedNote.getLocked() == 1) {
				host.resetPendingFlags();
				host.pendingDelete = true;
				host.requestVerifyPassword();
			} else {
				host.showDeleteDialog();
			}
			// The widget is notified right after this, even when the action is still waiting for
			// the password.
			ListWidgetProvider.notifyListChanged(ArchiveFragment.context);
			break;
		case 3:
			if (host.selectedNote.getLocked() == 1) {
				host.resetPendingFlags();
				host.pendingRestore = true;
				host.requestVerifyPassword();
			} else {
				host.unarchiveNote();
			}
			ListWidgetProvider.notifyListChanged(ArchiveFragment.context);
			break;
		case 4:
			if (host.selectedNote.getLocked() == 1) {
				host.resetPendingFlags();
				host.pendingColorChange = true;
				host.requestVerifyPassword();
			} else {
				host.showColorPicker();
			}
			ListWidgetProvider.notifyListChanged(ArchiveFragment.context);
			break;
		case 5:
			if (host.selectedNote.getLocked() == 1) {
				host.resetPendingFlags();
				host.pendingShare = true;
				host.requestVerifyPassword();
			} else {
				host.shareNote();
			}
			break;
		case 6:
			// Lock toggling always sets its pending flag and goes through ensurePasswordAccess,
			// whether or not the note is locked.
			host.resetPendingFlags();
			host.pendingLockToggle = true;
			host.ensurePasswordAccess();
			ListWidgetProvider.notifyListChanged(ArchiveFragment.context);
			break;
		case 7:
			if (host.selectedNote.getLocked() == 1) {
				host.resetPendingFlags();
				host.pendingReminder = true;
				host.requestVerifyPassword();
			} else {
				// An unlocked note with reminder flag 1 gets the reminder options; otherwise a new
				// reminder starts at the date picker.
				if (host.selectedNote.getReminder() == 1) {
					host.showReminderOptions();
				} else {
					host.showDatePicker();
				}
			}
			ListWidgetProvider.notifyListChanged(ArchiveFragment.context);
			break;
		}

	}
}
