/*
 * Archives the note shown by NoteDetailsActivity once the dialog button is pressed. It reloads the
 * note by the activity's noteId, sets its status to 2 and clears its notebook link. It then stamps
 * the modified date and reminder fields with the current time, saves the note, shows a toast and
 * finishes the activity.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.model.NoteRecord;

import java.text.DateFormat;
import java.util.Calendar;

/** OnClick listener for record archive dialog. */
class NoteDetailsArchiveConfirmListener implements DialogInterface.OnClickListener {

    final NoteDetailsActivity activity;

    NoteDetailsArchiveConfirmListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The note is fetched again by id, so the update below starts from the stored record
        // rather than from the screen's copy.
        NoteRecord note = activity.database.getNote(activity.noteId);

        note.setStatus(2);
        note.setInNotebook(0);
        note.setNotebookId(0);

        // The date text and the reminder fields both come from the time of the click; for example,
        // a click at 14:05 sets hour 14 and minute 5, and MONTH is zero-based.
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String dateStamp = dateFormat.format(Calendar.getInstance().getTime());

        note.setModifiedDate(dateStamp);
        note.setReminderYear(calendar.get(Calendar.YEAR));
        note.setReminderMonth(calendar.get(Calendar.MONTH));
        note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        note.setReminderMinute(calendar.get(Calendar.MINUTE));

        activity.database.updateNote(note);

        Resources resources = activity.getResources();
        Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_content_archive);
        String title = resources.getString(R.string.tst_note_archive);
        activity.showToast(iconDrawable, title, 2);

        activity.finish();
    }
}
