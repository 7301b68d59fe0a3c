/*
 * Preference click handler that opens the owner's color dialog and returns true so the click
 * counts as handled.
 */
package com.selnodex.notepad;

import android.preference.Preference;

class ShowColorDialogClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	ShowColorDialogClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
        owner.showColorDialog();
		return true;
	}
}
