/*
 * Dialog button handler for dismissing a delete prompt; its callback performs no work and changes
 * no notebook or fragment state.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NotebookDeleteDismissListener implements DialogInterface.OnClickListener {

    final NotebooksFragment fragment;

    NotebookDeleteDismissListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
