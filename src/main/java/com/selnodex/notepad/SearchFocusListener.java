/*
 * Clears the shared static searchQuery when the watched view loses focus, so the archive and
 * delete listeners then refresh the full list instead of rerunning the search.
 */
package com.selnodex.notepad;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    SearchFocusListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            NotebookNotesActivity.searchQuery = "";
        }
    }
}
