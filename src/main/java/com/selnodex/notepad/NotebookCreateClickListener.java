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
 * Get note entered
 * Check length of the note
 * Get current date
 * Instantiate a notebook object
 * Set title, status, color, date & rest of the fields
 * Use notebook store to save notebook
 * Refresh notebooks
 * Hide the input method / keyboard
 * Dismiss dialog
 * Display prompt
 */
class NotebookCreateClickListener implements View.OnClickListener {
    final NotebooksFragment owner;
    private final EditText noteText;
    private final InputMethodManager inputMethodManager;

    NotebookCreateClickListener(NotebooksFragment owner,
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
            Calendar now = Calendar.getInstance();

            // Get current date
            String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

            Notebook notebook = new Notebook();
            notebook.setTitle(note);
            notebook.setStatus(1);
            notebook.setColor(owner.defaultColor);
            notebook.setCreatedDate(modifiedDate);
            notebook.setModifiedDate(modifiedDate);
            notebook.setLocked(0);
            notebook.setReminderYear(now.get(Calendar.YEAR));
            notebook.setReminderMonth(now.get(Calendar.MONTH));
            notebook.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
            notebook.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
            notebook.setReminderMinute(now.get(Calendar.MINUTE));
            NotebooksFragment.notebookStore.insertNotebook(notebook);

            // Refresh the list
            owner.loadNotebooks();

            // Hide the keyboard
            inputMethodManager.hideSoftInputFromWindow(noteText.getWindowToken(), 0);

            // Dismiss the dialog
            owner.createDialog.dismiss();

            // Display prompt
            Resources resources = owner.getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_action_done);
            String message = resources.getString(R.string.tst_note_saved);
            owner.showToast(icon, message, 2);
        }
        else {
            Resources resources = owner.getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_toast_error);
            String message = resources.getString(R.string.tst_notebook_title_empty);
            owner.showToast(icon, message, 4);
        }
    }
}
