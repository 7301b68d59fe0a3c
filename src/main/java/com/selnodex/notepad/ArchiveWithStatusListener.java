/*
 * Archive confirmation that also applies a lock choice taken from a radio group in the dialog.
 * When confirm is pressed, the checked button is read and mapped to a locked value. The record is
 * then written with status 2, notebook membership cleared, the lock value set, and the modified
 * date and reminder fields set to the current time. After saving, it shows a toast and refreshes
 * the list the same way as the plain archive confirmation.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

class ArchiveWithStatusListener implements DialogInterface.OnClickListener {

    final RemindersFragment owner;

    private final RadioGroup statusGroup;

    // Constructor
    ArchiveWithStatusListener(RemindersFragment fragment, RadioGroup group) {
        owner = fragment;
        statusGroup = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int status;
        // Locked maps to 1 and unlocked to 0. Any other id falls to the default of 1, so the note
        // ends up locked; this includes the id reported when nothing is checked.
        switch (statusGroup.getCheckedRadioButtonId()) {
            case R.id.notes_status_locked:
                status = 1;
                break;
            case R.id.notes_status_unlocked:
                status = 0;
                break;
            default:
                status = 1;
                break;
        }

        // Fetch Note
        int noteId = owner.note.getId();
        // The record is fetched again by id, and the status, notebook, lock and time fields below
        // are written onto that stored copy before updateNote saves it.
        NoteRecord noteRecord = RemindersFragment.noteStore.getNote(noteId);

        // Update Note
        noteRecord.setStatus(2);
        noteRecord.setInNotebook(0);
        noteRecord.setNotebookId(0);
        noteRecord.setLocked(status);

        Calendar calendar = Calendar.getInstance();
        noteRecord.setModifiedDate(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
        noteRecord.setReminderYear(calendar.get(Calendar.YEAR));
        noteRecord.setReminderMonth(calendar.get(Calendar.MONTH));
        noteRecord.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        noteRecord.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        noteRecord.setReminderMinute(calendar.get(Calendar.MINUTE));

        RemindersFragment.noteStore.updateNote(noteRecord);

        Resources res = owner.getResources();
        Drawable icon = res.getDrawable(R.drawable.ic_action_content_archive);
        String text = res.getString(R.string.tst_note_archive);
        owner.showToast(icon, text, 2);

        // Refresh GridView
        if (RemindersFragment.query.length() > 0) {
            RemindersFragment.filterNotes(RemindersFragment.query);
        } else {
            owner.refreshGrid();
        }
    }
}
