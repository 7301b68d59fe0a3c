/*
 * Preference click handler that opens the owner's animation dialog and returns true so the click
 * counts as handled.
 */
package com.selnodex.notepad;

import android.preference.Preference;

class ShowAnimationDialogClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	ShowAnimationDialogClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showAnimationDialog();
		
		return true;
	}
}
