/*
 * Closes the activity's move dialog whichever button was pressed. The which argument is ignored
 * and no note is changed.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

/** Dismiss dialog listener for category items. */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final NoteDetailsActivity activity;

    DismissDialogListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.moveDialog.dismiss();
    }
}
