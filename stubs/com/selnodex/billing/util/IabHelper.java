// Stand-in for the in-app billing helper (com.selnodex.billing.util is not served). It answers
// unpaid: setup reports billing unavailable, a purchase fails, the inventory holds no purchase and
// nothing can be consumed. Only a test may change that, by calling setOwnedSkuForTest. Every
// listener is called at once, on the caller's thread.
package com.selnodex.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // The SKU a test declares bought; null (unpaid) unless a test sets it.
    private static String testOwnedSku;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: makes billing available and the given SKU owned, so it can be bought,
     * found in the inventory and consumed. null restores the unpaid answers.
     */
    public static void setOwnedSkuForTest(String sku) {
        testOwnedSku = sku;
    }

    private static IabResult result(boolean ok, String operation) {
        if (ok) {
            return new IabResult(BILLING_RESPONSE_RESULT_OK, operation + ": OK");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                operation + ": Billing service unavailable on device.");
    }

    public void startSetup(SetupListener listener) {
        listener.onSetupFinished(result(testOwnedSku != null, "Setup"));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            PurchaseListener listener) {
        boolean owned = sku.equals(testOwnedSku);
        listener.onPurchaseFinished(result(owned, "Purchase"), owned ? new Purchase(sku) : null);
    }

    public void queryInventoryAsync(ConsumeListener listener) {
        Inventory inventory = new Inventory();
        if (testOwnedSku != null) {
            inventory.addPurchase(new Purchase(testOwnedSku));
        }
        IabResult result = result(testOwnedSku != null, "Query inventory");
        listener.onQueryInventoryFinished(result, inventory);
    }

    public void consumeAsync(Purchase purchase, QueryListener listener) {
        boolean owned = purchase != null && purchase.getSku().equals(testOwnedSku);
        listener.onConsumeFinished(purchase, result(owned, "Consume"));
    }

    /**
     * No purchase flow starts an activity here, so no result belongs to the helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
