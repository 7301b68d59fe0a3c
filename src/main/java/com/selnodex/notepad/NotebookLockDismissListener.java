/*
 * Dialog button handler for the lock prompt's dismiss action; its callback does no work and
 * changes no fragment state.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NotebookLockDismissListener implements DialogInterface.OnClickListener {

    final NotebooksFragment fragment;

    NotebookLockDismissListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
