/*
 * Preference click handler that opens the owner's font-style dialog and returns true so the click
 * counts as handled.
 */
package com.selnodex.notepad;

import android.preference.Preference;

class ShowFontStyleDialogClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	ShowFontStyleDialogClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showFontStyleDialog();
		
		return true;
	}
}
