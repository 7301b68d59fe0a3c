/*
 * Each run sends a new default ad request to the about screen's banner ad view.
 */
package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

/**
 * Load new banner ad
 */
class AboutLoadAdRunnable implements Runnable {
    final AboutActivity owner;

    AboutLoadAdRunnable(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adView.loadAd(new AdRequest.Builder().build());
    }
}
