/*
 * Handles a long press on a notebook row by loading that notebook from the store into
 * selectedNotebook and showing the options dialog. Returning true marks the long press as
 * consumed, so the row's ordinary click handling does not also run.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.Notebook;

class NotebookItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final NotebooksFragment fragment;

    NotebookItemLongClickListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

        int recordId = ((Notebook) fragment.notebooks.get(position)).getId();
        fragment.selectedNotebook = fragment.notebookStore.getNotebook(recordId);
        fragment.showOptionsDialog();

        return true;
    }
}
