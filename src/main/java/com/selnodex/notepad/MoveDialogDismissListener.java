/*
 * Closes the activity's notebook chooser dialog on any button click, whichever button it was,
 * without moving any note.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class MoveDialogDismissListener implements DialogInterface.OnClickListener {

    MoveDialogDismissListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.notebookChooserDialog.dismiss();
    }
}
