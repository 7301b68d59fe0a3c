/*
 * Dialog button handler whose onClick runs no code, so any effect of the click comes from the
 * dialog itself.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final SettingsFragment owner;

	NoOpDialogClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
