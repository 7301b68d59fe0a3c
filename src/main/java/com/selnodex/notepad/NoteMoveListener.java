/*
 * Moves the details screen's current note into the notebook tapped in the move dialog. It sets the
 * note's notebook fields from the chosen item, stamps the modified date and reminder fields with
 * the current time, saves the note, shows a toast and closes the dialog.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.Notebook;

import java.text.DateFormat;
import java.util.Calendar;

/** Note move listener for category items. */
class NoteMoveListener implements AdapterView.OnItemClickListener {

    final NoteDetailsActivity activity;

    NoteMoveListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Position indexes activity.notebooks directly, so the list must be in the same order as
        // the adapter's items.
        Notebook notebook = (Notebook) activity.notebooks.get(position);

        // A notebook id of 0 sets inNotebook to 0; any other id sets it to 1. Choosing id 5, for
        // example, gives inNotebook 1 and notebookId 5.
        if (notebook.getId() == 0) {
            activity.note.setInNotebook(0);
        } else {
            activity.note.setInNotebook(1);
        }

        activity.note.setNotebookId(notebook.getId());

        // As in the delete listeners, the reminder fields are overwritten with the current moment,
        // and the month is zero-based.
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String dateStamp = dateFormat.format(Calendar.getInstance().getTime());

        activity.note.setModifiedDate(dateStamp);
        activity.note.setReminderYear(calendar.get(Calendar.YEAR));
        activity.note.setReminderMonth(calendar.get(Calendar.MONTH));
        activity.note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        activity.note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        activity.note.setReminderMinute(calendar.get(Calendar.MINUTE));

        // The in-memory note held by the activity is saved, so any unsaved changes on it are
        // written too.
        activity.database.updateNote(activity.note);

        Resources resources = activity.getResources();
        Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_content_move);
        String title = resources.getString(R.string.tst_note_moved);
        activity.showToast(iconDrawable, title, 2);

        // The dialog closes only after the save and the toast.
        activity.moveDialog.dismiss();
    }
}
