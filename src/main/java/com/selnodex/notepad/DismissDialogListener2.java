package com.selnodex.notepad;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final RemindersFragment owner;

    // Constructor
    DismissDialogListener2(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.notebookDialog.dismiss();
    }
}
