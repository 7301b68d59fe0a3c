/*
 * Positive-button handler for the archive dialog. It reads the radio choice, rewrites the stored
 * note and closes the details screen. The note is loaded by activity.noteId and given status 2. It
 * is taken out of any notebook and stamped with the current time. It is then saved through
 * updateNote, and a toast is shown before finish.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

class ArchiveNoteDialogListener implements DialogInterface.OnClickListener {
	final NoteDetailsActivity activity;
	private final RadioGroup radioGroup;
	
	ArchiveNoteDialogListener(NoteDetailsActivity activity, RadioGroup radioGroup) {
		this.activity = activity;
		this.radioGroup = radioGroup;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		int selectedRadioId = radioGroup.getCheckedRadioButtonId();
		int archiveState = 1;
		// The unlocked radio gives 0; the locked radio, no selection (getCheckedRadioButtonId
		// returns -1) or any other id gives 1.
		switch(selectedRadioId) {
		case R.id.notes_status_unlocked:
			archiveState = 0;
			break;
		case R.id.notes_status_locked:
			archiveState = 1;
			break;
		default:
			archiveState = 1;
			break;
		}
		// The note is loaded fresh from the database, so fields not set below keep their stored
		// values.
		NoteRecord info = activity.database.getNote(activity.noteId);
		info.setStatus(2);
		info.setInNotebook(0);
		info.setNotebookId(0);
		info.setLocked(archiveState);
		// The reminder fields receive this moment; Calendar.MONTH is zero-based, so March is
		// stored as 2.
		Calendar calendar = Calendar.getInstance();
		DateFormat format = DateFormat.getDateTimeInstance();
		String dateModified = format.format(Calendar.getInstance().getTime());
		info.setModifiedDate(dateModified);
		info.setReminderYear(calendar.get(Calendar.YEAR));
		info.setReminderMonth(calendar.get(Calendar.MONTH));
		info.setReminderDay(calendar.get(Calendar.DATE));
		info.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
		info.setReminderMinute(calendar.get(Calendar.MINUTE));
		activity.database.updateNote(info);	
		Resources res = activity.getResources();
		Drawable archiveToast = res.getDrawable(R.drawable.ic_action_content_archive);
		String noteMovedMsg = res.getString(R.string.tst_note_archive);
		activity.showToast(archiveToast, noteMovedMsg, 2);
		activity.finish();
	}
}
