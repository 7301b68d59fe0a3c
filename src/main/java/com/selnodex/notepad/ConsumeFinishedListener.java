package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.util.Log;

import com.selnodex.billing.util.IabResult;
import com.selnodex.billing.util.Purchase;
import com.selnodex.billing.util.QueryListener;

/**
 * After a successful consume, the remove-ads flag is stored and the settings row is updated. A
 * failure leaves both unchanged.
 */
class ConsumeFinishedListener implements QueryListener {

	final SettingsActivity activity;

	ConsumeFinishedListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(Purchase itemInfo, IabResult result) {

		if (result.isSuccess()) {
			Log.d("com.selnodex.notepad.SettingsActivity", "In-app Billing:: onConsumeFinished");
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putBoolean("pref_key_remove_ads", true);
			// commit writes synchronously, so the flag is saved before the row changes.
			editor.commit();
			// This is a static call. A SettingsFragment must have run onCreate first, or the
			// fields it uses are still null.
			SettingsFragment.updateRemoveAdsPref();
		}
	}
}
