// Stand-in for the in-app billing helper's consume callback (com.selnodex.billing.util is not
// served). The name is the one the app's callers use (ConsumeFinishedListener implements it);
// IabHelper.consumeAsync takes it.
package com.selnodex.billing.util;

public interface QueryListener {

    void onConsumeFinished(Purchase purchase, IabResult result);
}
