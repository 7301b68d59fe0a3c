/*
 * Confirm button of the trash details delete dialog. It loads the note at host.noteId and sets its
 * status to 4. It stamps the modified date and reminder fields with the current time and saves the
 * note. It then shows the deleted toast and closes the activity.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

class TrashDeleteConfirmListener implements DialogInterface.OnClickListener {

	final TrashNoteDetailsActivity host;

	TrashDeleteConfirmListener(TrashNoteDetailsActivity deleteNoteActivity) {
		host = deleteNoteActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		NoteRecord noteRecord = host.noteDb.getNote(host.noteId);
		noteRecord.setStatus(4);
		Calendar now = Calendar.getInstance();
		String lastModifiedDate = DateFormat.getDateTimeInstance().format(
				Calendar.getInstance().getTime());
		noteRecord.setModifiedDate(lastModifiedDate);
		// Reminder fields take the current time parts; Calendar.MONTH is zero-based, so March
		// becomes 2.
		noteRecord.setReminderYear(now.get(Calendar.YEAR));
		noteRecord.setReminderMonth(now.get(Calendar.MONTH));
		noteRecord.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
		noteRecord.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
		noteRecord.setReminderMinute(now.get(Calendar.MINUTE));
		host.noteDb.updateNote(noteRecord);
		Resources res = host.getResources();
		Drawable drawable = res
				.getDrawable(R.drawable.ic_action_content_discard);
		String tst = res.getString(R.string.tst_note_deleted);
		host.showToast(drawable, tst, 2);
		// finish comes after the update and toast, so the activity closes only once the record has
		// been written.
		host.finish();

	}

}
