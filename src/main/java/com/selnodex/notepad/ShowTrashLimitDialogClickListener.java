/*
 * Preference click handler that opens the owner's trash-limit dialog and returns true so the click
 * counts as handled.
 */
package com.selnodex.notepad;

import android.preference.Preference;

class ShowTrashLimitDialogClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	ShowTrashLimitDialogClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.showTrashLimitDialog();
		
		return true;
	}
}
