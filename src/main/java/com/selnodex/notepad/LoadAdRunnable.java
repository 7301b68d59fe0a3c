/*
 * Each run builds a default ad request and loads a new banner into the notebooks fragment's ad
 * view.
 */
package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

/**
 * Load new banner ad
 */
class LoadAdRunnable implements Runnable {
    final NotebooksFragment owner;

    LoadAdRunnable(NotebooksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adView.loadAd(new AdRequest.Builder().build());
    }
}
