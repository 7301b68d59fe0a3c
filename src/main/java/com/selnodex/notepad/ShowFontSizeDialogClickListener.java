/*
 * Preference click handler that opens the owner's font-size dialog and returns true so the click
 * counts as handled.
 */
package com.selnodex.notepad;

import android.preference.Preference;

class ShowFontSizeDialogClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	ShowFontSizeDialogClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showFontSizeDialog();
		
		return true;
	}
}
