/*
 * Negative-button handler for the empty-trash dialog; onClick does nothing, so the dialog closes
 * by default and no note changes.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class EmptyTrashCancelClickListener implements DialogInterface.OnClickListener {
    final TrashFragment fragment;

    EmptyTrashCancelClickListener(TrashFragment emptyTrashDialogFragment) {
        this.fragment = emptyTrashDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
