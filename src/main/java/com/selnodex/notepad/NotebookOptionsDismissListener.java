/*
 * Dialog button handler for dismissing the notebook options dialog; its callback performs no work
 * and changes no state.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NotebookOptionsDismissListener implements DialogInterface.OnClickListener {

    final NotebooksFragment fragment;

    NotebookOptionsDismissListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
