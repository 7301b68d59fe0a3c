// Stand-in for the in-app billing helper's purchase callback (com.selnodex.billing.util is not
// served).
package com.selnodex.billing.util;

public interface PurchaseListener {

    void onPurchaseFinished(IabResult result, Purchase purchase);
}
