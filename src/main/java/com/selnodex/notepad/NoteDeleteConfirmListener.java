/*
 * Confirm button of the archive fragment's delete dialog. It rereads the selected note by id and
 * sets its status to 3. It stamps the modified date and reminder fields with the current time and
 * saves the note. It then cancels an active reminder, refreshes the list and trims the trash to
 * its limit.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

class NoteDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ArchiveFragment host;

	NoteDeleteConfirmListener(ArchiveFragment archiveFragment) {
		host = archiveFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int id = host.selectedNote.getId();
		// The record is read fresh from the database by id, so the update writes that record
		// rather than host.selectedNote's object.
		NoteRecord noteRecord = ArchiveFragment.noteDatabase.getNote(id);
		noteRecord.setStatus(3);
		Calendar now = Calendar.getInstance();
		String lastModifiedDate = DateFormat.getDateTimeInstance().format(
				Calendar.getInstance().getTime());
		noteRecord.setModifiedDate(lastModifiedDate);
		// Reminder fields are overwritten with the current time fields. Calendar.MONTH counts from
		// 0, so March is stored as 2.
		noteRecord.setReminderYear(now.get(Calendar.YEAR));
		noteRecord.setReminderMonth(now.get(Calendar.MONTH));
		noteRecord.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
		noteRecord.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
		noteRecord.setReminderMinute(now.get(Calendar.MINUTE));
		ArchiveFragment.noteDatabase.updateNote(noteRecord);

		Resources res = host.getResources();
		Drawable drawable = res
				.getDrawable(R.drawable.ic_action_content_discard);
		String tst = res.getString(R.string.tst_note_deleted);
		host.showCustomToast(drawable, tst, 2);

		// The reminder is cancelled only when the saved record's reminder flag is 1, using both
		// its note id and reminder id.
		if (noteRecord.getReminder() == 1) {
			host.cancelReminder(noteRecord.getId(), noteRecord.getReminderId());
		}

		// A non-empty search text reruns the search so the refreshed list keeps the current
		// filter; otherwise all notes reload.
		if (ArchiveFragment.searchText.length() > 0) {
			ArchiveFragment.search(ArchiveFragment.searchText);
		} else {
			host.loadNotes();
		}
		// Keep the trash within its configured size
		if (host.deleteTrashNotes) {
			int nDeletedNotes = ArchiveFragment.noteDatabase.getTrashedNotes().size();
			// Only a count above the limit purges anything: with a limit of 50 and 53 trashed
			// notes, purgeTrashedNotes receives 3, while exactly 50 purges nothing.
			if (nDeletedNotes > host.trashNotesLimit) {
				int extras = nDeletedNotes - host.trashNotesLimit;
				ArchiveFragment.noteDatabase.purgeTrashedNotes(extras);
			}

		}
	}
}
