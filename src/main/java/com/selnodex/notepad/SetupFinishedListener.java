package com.selnodex.notepad;

import android.util.Log;

import com.selnodex.billing.util.IabResult;
import com.selnodex.billing.util.SetupListener;

/**
 * Only logs the setup outcome. Neither branch changes any state.
 */
class SetupFinishedListener implements SetupListener {

	final SettingsActivity activity;

	SetupFinishedListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(IabResult result) {

		if (!result.isSuccess()) {
			Log.d("com.selnodex.notepad.SettingsActivity", "In-app Billing setup failed: " + result);
		} else {
			Log.d("com.selnodex.notepad.SettingsActivity", "In-app Billing is set up OK");
		}
	}
}
