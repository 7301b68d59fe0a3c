package com.selnodex.notepad;

import android.util.Log;

import com.selnodex.billing.util.IabResult;
import com.selnodex.billing.util.Purchase;
import com.selnodex.billing.util.PurchaseListener;

/**
 * On success, only the remove-ads SKU leads to consumeItem; any other SKU is ignored without
 * logging. Logs use the SettingsActivity tag.
 */
class PurchaseFinishedListener implements PurchaseListener {

	final SettingsActivity activity;

	PurchaseFinishedListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {

		if (result.isFailure()) {
			Log.d("com.selnodex.notepad.SettingsActivity", "In-app Billing:: OnIabPurchaseFinishedListener FAILED");
		} else if (purchase.getSku().equals("com.example.notepad.sku.remove_ads")) {
			activity.consumeItem();
			Log.d("com.selnodex.notepad.SettingsActivity", "In-app Billing:: OnIabPurchaseFinishedListener");
		}
	}
}
