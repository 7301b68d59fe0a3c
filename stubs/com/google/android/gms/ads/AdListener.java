// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads is not served): the ad
// callbacks, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
