/*
 * Dialog button handler that only dismisses the owner's animationDialog; the dialog and which
 * arguments are not used.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class DismissAnimationDialogListener implements DialogInterface.OnClickListener {
	final SettingsFragment owner;

	DismissAnimationDialogListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.animationDialog.dismiss();
    }
}
