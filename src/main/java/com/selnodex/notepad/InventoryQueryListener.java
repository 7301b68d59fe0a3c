package com.selnodex.notepad;

import android.util.Log;

import com.selnodex.billing.util.ConsumeListener;
import com.selnodex.billing.util.IabResult;
import com.selnodex.billing.util.Inventory;
import com.selnodex.billing.util.Purchase;

/**
 * Handles the inventory-query result. On success it passes the remove-ads purchase straight to
 * consumeAsync, and activity.queryListener receives the consume outcome. A failure is only logged.
 */
class InventoryQueryListener implements ConsumeListener {

	final SettingsActivity activity;

	InventoryQueryListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

		if (result.isFailure()) {
			Log.d("com.selnodex.notepad.SettingsActivity", "In-app Billing:: onQueryInventoryFinished  FAILED");
		} else {
			Log.d("com.selnodex.notepad.SettingsActivity", "In-app Billing:: onQueryInventoryFinished");
			Purchase premiumPurchase = inventory.getPurchase("com.example.notepad.sku.remove_ads");
			activity.billing.consumeAsync(premiumPurchase, activity.queryListener);
		}
	}
}
