/*
 * Cancel path of the notebook rename dialog on NotebooksFragment. Pending flags on the fragment
 * are cleared first, then the keyboard opened for the title field is hidden, and then renameDialog
 * is dismissed. The notebook keeps its old title.
 */
package com.selnodex.notepad;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Reset transient state flags
 * Hide the input method / keyboard
 * Dismiss dialog
 */
class NotebookRenameCancelListener implements View.OnClickListener {
    final NotebooksFragment owner;
    private final InputMethodManager inputMethodManager;
    private final EditText noteText;

    NotebookRenameCancelListener(NotebooksFragment owner,
                                         InputMethodManager inputMethodManager,
                                         EditText noteText) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
        this.noteText = noteText;
    }

    @Override
    public void onClick(View view) {
        owner.resetPendingFlags();
        // The title field's window token tells the input method manager which window's keyboard to
        // hide; flag 0 asks for no special hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(noteText.getWindowToken(), 0);
        owner.renameDialog.dismiss();
    }
}
