package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.model.Notebook;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Get text entered
 * Check length of the text
 * Get notebook id
 * Get data for the notebook
 * Get current date
 * Set title, modified date, rest of the fields
 * Use notebook store to save notebook
 * Hide the input method / keyboard
 * Dismiss dialog
 * Display prompt
 * Refresh notebooks
 */
class NotebookRenameClickListener implements View.OnClickListener {
    final NotebooksFragment owner;
    private final EditText noteText;
    private final InputMethodManager inputMethodManager;

    NotebookRenameClickListener(NotebooksFragment owner,
                                   EditText noteText,
                                   InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.noteText = noteText;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View view) {
        // Get the notebook entered
        String note = noteText.getText().toString().trim();

        // Check the length of the notebook
        if(note.length() > 0) {
            // Get notebook id
            int noteID = owner.selectedNotebook.getId();

            // Get data for a notebook
            Notebook notebook = NotebooksFragment.notebookStore.getNotebook(noteID);

            Calendar now = Calendar.getInstance();

            // Get current date
            String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

            notebook.setTitle(note);
            notebook.setModifiedDate(modifiedDate);
            notebook.setReminderYear(now.get(Calendar.YEAR));
            notebook.setReminderMonth(now.get(Calendar.MONTH));
            notebook.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
            notebook.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
            notebook.setReminderMinute(now.get(Calendar.MINUTE));
            NotebooksFragment.notebookStore.updateNotebook(notebook);

            // Hide the keyboard
            inputMethodManager.hideSoftInputFromWindow(noteText.getWindowToken(), 0);

            // Dismiss the dialog
            owner.renameDialog.dismiss();

            // Display prompt
            Resources resources = owner.getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_action_done);
            String message = resources.getString(R.string.tst_note_saved);
            owner.showToast(icon, message, 2);

            // Refresh the list
            if(NotebooksFragment.searchQuery.length() > 0) {
                NotebooksFragment.searchNotebooks(NotebooksFragment.searchQuery);
            }
            else {
                owner.loadNotebooks();
            }
        }
        else {
            Resources resources = owner.getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_toast_error);
            String message = resources.getString(R.string.tst_notebook_title_empty);
            owner.showToast(icon, message, 4);
        }
    }
}
