// Stand-in for the in-app billing helper's inventory (com.selnodex.billing.util is not served):
// the owned purchases by SKU.
package com.selnodex.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /**
     * Returns the purchase of the given SKU, or null if it is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
