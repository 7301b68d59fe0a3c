/*
 * Negative-button handler for the delete-note confirmation dialog; onClick does nothing, so the
 * dialog just closes by default.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    final TrashFragment fragment;

    DeleteCancelClickListener(TrashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
