/*
 * Dialog button listener that ignores the press. Its handler has no statements and never uses the
 * stored fragment.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener {

    final RemindersFragment owner;

    // Constructor
    IgnoreDialogListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No Operation
    }
}
