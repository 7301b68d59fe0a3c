/*
 * Confirms deletion of the selected notebook. It reloads the notebook from the store and sets its
 * status to 2. It stamps the modified date and reminder fields with the current time, saves the
 * record, shows a toast and refreshes the list. A non-empty searchQuery reruns searchNotebooks so
 * the active search is kept; otherwise loadNotebooks reloads the full list.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.model.Notebook;

import java.text.DateFormat;
import java.util.Calendar;

class NotebookDeleteConfirmListener implements DialogInterface.OnClickListener {

    final NotebooksFragment fragment;

    NotebookDeleteConfirmListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // A fresh record is fetched by id instead of editing selectedNotebook in place, so the
        // fields saved below start from what the store holds.
        Notebook selectedRecord = fragment.notebookStore.getNotebook(fragment.selectedNotebook.getId());
        selectedRecord.setStatus(2);

        Calendar calendar = Calendar.getInstance();
        String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        selectedRecord.setModifiedDate(currentDate);

        selectedRecord.setReminderYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so a deletion made in March stores 2 here.
        selectedRecord.setReminderMonth(calendar.get(Calendar.MONTH));
        selectedRecord.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        selectedRecord.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        selectedRecord.setReminderMinute(calendar.get(Calendar.MINUTE));

        fragment.notebookStore.updateNotebook(selectedRecord);

        Resources resources = fragment.getResources();
        Drawable toastIcon = resources.getDrawable(R.drawable.ic_action_content_discard);
        String toastText = resources.getString(R.string.tst_notebook_deleted);
        fragment.showToast(toastIcon, toastText, 2);

        if (fragment.searchQuery.length() > 0) {
            fragment.searchNotebooks(fragment.searchQuery);
        } else {
            fragment.loadNotebooks();
        }
    }
}
