/*
 * Handles a tap on a notebook row. The row position picks the notebook from the fragment's list,
 * and a fresh copy is loaded from the store into selectedNotebook. A locked value of 1 clears the
 * pending flags, sets pendingOpen and asks for the password; any other value opens the notebook at
 * once.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.Notebook;

class NotebookItemClickListener implements AdapterView.OnItemClickListener {

    final NotebooksFragment fragment;

    NotebookItemClickListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        int recordId = ((Notebook) fragment.notebooks.get(position)).getId();
        fragment.selectedNotebook = fragment.notebookStore.getNotebook(recordId);
        int recordStatus = fragment.selectedNotebook.getLocked();
        if (recordStatus == 1) {
            fragment.resetPendingFlags();
            fragment.pendingOpen = true;
            fragment.promptVerifyPassword();
        } else {
            fragment.openNotebook();
        }
    }
}
