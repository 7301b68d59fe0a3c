package com.selnodex.notepad;

import android.preference.Preference;

class TogglePasswordPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	TogglePasswordPreferenceClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
    	// Check that password is already set or not.
    	if (owner.sharedPrefs.getString("pref_key_set_change_password", 
    			"029").equalsIgnoreCase("029")) {
    		// Open the dialog to set a new password.
    		owner.openSetPasswordDialog();
    	}
    	else {
    		// Open the dialog to change the existing password.
    		owner.openChangePasswordDialog();
    	}
    	
		return true;
	}	
}
