/*
 * Dialog button handler that only dismisses the owner's trashLimitDialog; the dialog and which
 * arguments are not used.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class DismissTrashLimitDialogListener implements DialogInterface.OnClickListener {
	final SettingsFragment owner;

	DismissTrashLimitDialogListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.trashLimitDialog.dismiss();
    }
}
