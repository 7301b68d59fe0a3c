/*
 * When the clear-password preference is tapped, this opens the owner's clear-password dialog and
 * returns true so the click counts as handled.
 */
package com.selnodex.notepad;

import android.preference.Preference;

class ClearPasswordPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	ClearPasswordPreferenceClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.openClearPasswordDialog();
    	
		return true;
	}	
}
