// Stand-in for the in-app billing helper's setup callback (com.selnodex.billing.util is not
// served).
package com.selnodex.billing.util;

public interface SetupListener {

    void onSetupFinished(IabResult result);
}
