/*
 * Cancel button of the move-to-notebook dialog; it only dismisses the fragment's notebookDialog,
 * so the note stays where it is.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class RemindersMoveCancelListener implements DialogInterface.OnClickListener {

    final RemindersFragment owner;

    // Constructor
    RemindersMoveCancelListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.notebookDialog.dismiss();
    }
}
