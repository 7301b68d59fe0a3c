/*
 * Dialog button handler that only dismisses the owner's fontSizeDialog; the dialog and which
 * arguments are not used.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class DismissFontSizeDialogListener implements DialogInterface.OnClickListener {
	final SettingsFragment owner;

	DismissFontSizeDialogListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fontSizeDialog.dismiss();
    }
}
