/*
 * Click handler that asks the bound NotebooksFragment to show its create dialog when the view is
 * tapped.
 */
package com.selnodex.notepad;

import android.view.View;

class NotebookActionClickListener implements View.OnClickListener {

    final NotebooksFragment fragment;

    NotebookActionClickListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public void onClick(View v) {
        fragment.showCreateDialog();
    }
}
