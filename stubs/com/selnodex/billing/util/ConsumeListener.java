// Stand-in for the in-app billing helper's inventory-query callback (com.selnodex.billing.util is
// not served). The name is the one the app's callers use (InventoryQueryListener implements it);
// IabHelper.queryInventoryAsync takes it.
package com.selnodex.billing.util;

public interface ConsumeListener {

    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
