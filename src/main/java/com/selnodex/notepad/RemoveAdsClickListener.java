package com.selnodex.notepad;

import android.preference.Preference;

/**
 * The host activity must be a SettingsActivity, or the cast throws ClassCastException.
 */
class RemoveAdsClickListener implements Preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	RemoveAdsClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		((SettingsActivity) fragment.getActivity()).buyRemoveAds();
		return true;
	}
}
