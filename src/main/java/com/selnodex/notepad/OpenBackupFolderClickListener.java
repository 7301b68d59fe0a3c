/*
 * On a preference tap, starts BackupFolderChooserActivity from the owner for a result. The result
 * comes back to the owner's onActivityResult under request code 1.
 */
package com.selnodex.notepad;

import android.content.Intent;
import android.preference.Preference;

class OpenBackupFolderClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	OpenBackupFolderClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(owner.context, BackupFolderChooserActivity.class);
		owner.startActivityForResult(intent, 1); // request code 1
		
		return true;
	}	
}
