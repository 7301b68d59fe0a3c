package com.selnodex.notepad;

import android.preference.Preference;

class OpenSourceLicensesClickListener implements Preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	OpenSourceLicensesClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		fragment.showOpenSourceLicenses();
		// Returning true marks the click as handled by this listener.
		return true;
	}
}
